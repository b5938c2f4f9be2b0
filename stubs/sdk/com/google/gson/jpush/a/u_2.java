// Stand-in for the push SDK's copy of Gson's JsonReaderInternalAccess.
package com.google.gson.jpush.a;

public abstract class u_2 {

    // Turns the reader's pending name into a string value.
    public abstract void a(com.google.gson.jpush.c.a reader);
}
