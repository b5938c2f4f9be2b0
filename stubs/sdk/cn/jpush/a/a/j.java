// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class j extends com.google.protobuf.jpush.h {
    private static final j a = new j();

    public static j a() {
        return a;
    }
}
