/*
 * Shows short toasts from any code through a Context that init stores once.
 */
package com.mitevel.zds.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类，Context由BaseApplication设置
 */
public class ToastUtils {
    /**
     * init must run before any showMessage call. It keeps the application context, so no Activity
     * is held.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void showMessage(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }
}
