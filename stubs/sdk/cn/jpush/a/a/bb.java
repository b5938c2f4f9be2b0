// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class bb extends com.google.protobuf.jpush.h {
    private static final bb a = new bb();

    public static bb a() {
        return a;
    }
}
