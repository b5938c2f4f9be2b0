// Stand-in for the push SDK's protobuf output stream: the two members the decompiled message calls, writing nothing.
package com.google.protobuf.jpush;

public final class e {

    // Writes a message field; nothing is written here.
    public void a(int field, h message) {
    }

    // The size a(field, message) writes.
    public static int b(int field, h message) {
        return 0;
    }
}
