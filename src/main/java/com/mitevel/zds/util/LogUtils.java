/*
 * Writes info and error lines to the Android log under one fixed tag, but only while
 * AppConfig.isDebug is true. Otherwise each call does nothing.
 */
package com.mitevel.zds.util;

import android.util.Log;

import com.mitevel.zds.config.AppConfig;

public class LogUtils {
    private static final String TAG = "zds";

    public static void i(String msg) {
        if (AppConfig.isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (AppConfig.isDebug) {
            Log.e(TAG, msg);
        }
    }
}
