// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class b extends com.google.protobuf.jpush.h {
    private static final b a = new b();

    public static b a() {
        return a;
    }
}
