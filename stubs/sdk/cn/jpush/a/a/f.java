// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class f extends com.google.protobuf.jpush.h {
    private static final f a = new f();

    public static f a() {
        return a;
    }
}
