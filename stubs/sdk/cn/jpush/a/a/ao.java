// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class ao extends com.google.protobuf.jpush.h {
    private static final ao a = new ao();

    public static ao a() {
        return a;
    }
}
