// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class u_2 extends com.google.protobuf.jpush.h {
    private static final u_2 a = new u_2();

    public static u_2 a() {
        return a;
    }
}
