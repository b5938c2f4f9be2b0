// Stand-in for the push SDK's builder of message ab.
package cn.jpush.a.a;

public final class ac {

    static ac access$4500() {
        return new ac();
    }

    public final ac a(ab prototype) {
        return this;
    }
}
