// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class h extends com.google.protobuf.jpush.h {
    private static final h a = new h();

    public static h a() {
        return a;
    }
}
