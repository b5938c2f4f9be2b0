// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class s extends com.google.protobuf.jpush.h {
    private static final s a = new s();

    public static s a() {
        return a;
    }
}
