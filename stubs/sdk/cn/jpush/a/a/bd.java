// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class bd extends com.google.protobuf.jpush.h {
    private static final bd a = new bd();

    public static bd a() {
        return a;
    }
}
