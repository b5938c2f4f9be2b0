// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class d extends com.google.protobuf.jpush.h {
    private static final d a = new d();

    public static d a() {
        return a;
    }
}
