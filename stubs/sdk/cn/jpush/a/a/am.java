// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class am extends com.google.protobuf.jpush.h {
    private static final am a = new am();

    public static am a() {
        return a;
    }
}
