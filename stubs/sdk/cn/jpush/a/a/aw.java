// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class aw extends com.google.protobuf.jpush.h {
    private static final aw a = new aw();

    public static aw a() {
        return a;
    }
}
