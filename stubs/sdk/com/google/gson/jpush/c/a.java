// Stand-in for the push SDK's copy of Gson's JsonReader: its peeked token and position only.
package com.google.gson.jpush.c;

public class a {
    // peeked token, 0 = none yet
    int i;
    int line;
    int column;
    String path = "$";

    // doPeek(): this stand-in reads no input, so the token is the one already peeked.
    static int access$5800(a reader) {
        return reader.i;
    }

    // getLineNumber()
    static int access$6600(a reader) {
        return reader.line + 1;
    }

    // peek()
    public int f() {
        return access$5800(this);
    }

    // getColumnNumber()
    public int u() {
        return column + 1;
    }

    // getPath()
    public String q() {
        return path;
    }
}
