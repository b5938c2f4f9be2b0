// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class ak extends com.google.protobuf.jpush.h {
    private static final ak a = new ak();

    public static ak a() {
        return a;
    }
}
