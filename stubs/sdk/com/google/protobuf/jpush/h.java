// Stand-in for the push SDK's protobuf message base; as it stands, an empty message.
package com.google.protobuf.jpush;

import java.io.IOException;

public class h {

    protected h() {
    }

    protected h(byte unused) {
    }

    // Writes the message's fields.
    public void a(e output) throws IOException {
    }

    // The message's serialized size.
    public int c() {
        return 0;
    }
}
