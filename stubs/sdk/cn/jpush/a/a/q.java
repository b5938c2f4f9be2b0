// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class q extends com.google.protobuf.jpush.h {
    private static final q a = new q();

    public static q a() {
        return a;
    }
}
