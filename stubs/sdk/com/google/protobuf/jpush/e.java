// Stand-in for the push SDK's protobuf output stream: nested message fields in the wire format.
package com.google.protobuf.jpush;

import java.io.IOException;
import java.io.OutputStream;

public final class e {
    private final OutputStream out;

    public e(OutputStream out) {
        this.out = out;
    }

    // Writes a message field: its tag, its length, then the message.
    public void a(int field, h message) throws IOException {
        c(field << 3 | 2);
        c(message.c());
        message.a(this);
    }

    // The size a(field, message) writes.
    public static int b(int field, h message) {
        int size = message.c();
        return d(field << 3) + d(size) + size;
    }

    private void c(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int d(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
