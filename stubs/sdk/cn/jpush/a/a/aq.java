// Stand-in for a push SDK protobuf message, empty as it stands.
package cn.jpush.a.a;

public final class aq extends com.google.protobuf.jpush.h {
    private static final aq a = new aq();

    public static aq a() {
        return a;
    }
}
