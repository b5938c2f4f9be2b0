/*
 * Holds one process-wide debug flag, false until setIsDebug changes it.
 */
package com.mitevel.zds.config;

public class AppConfig {
    public static boolean isDebug = false;

    public static void setIsDebug(boolean isDebug) {
        AppConfig.isDebug = isDebug;
    }
}
