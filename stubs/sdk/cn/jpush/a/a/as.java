// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class as extends com.google.protobuf.jpush.h {
    private static final as a = new as();

    public static as a() {
        return a;
    }
}
