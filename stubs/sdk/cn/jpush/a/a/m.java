// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class m extends com.google.protobuf.jpush.h {
    private static final m a = new m();

    public static m a() {
        return a;
    }
}
