// Stand-in for the push SDK's copy of Gson's JsonTreeReader.
package com.google.gson.jpush.a.a;

public final class h extends com.google.gson.jpush.c.a {

    // promoteNameToValue(): this stand-in holds no tree, so there is no name to promote.
    public void o() {
    }
}
