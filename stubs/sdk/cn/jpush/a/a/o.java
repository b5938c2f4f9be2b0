// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class o extends com.google.protobuf.jpush.h {
    private static final o a = new o();

    public static o a() {
        return a;
    }
}
