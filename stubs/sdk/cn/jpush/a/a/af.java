// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class af extends com.google.protobuf.jpush.h {
    private static final af a = new af();

    public static af a() {
        return a;
    }
}
