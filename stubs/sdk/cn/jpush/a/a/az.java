// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class az extends com.google.protobuf.jpush.h {
    private static final az a = new az();

    public static az a() {
        return a;
    }
}
