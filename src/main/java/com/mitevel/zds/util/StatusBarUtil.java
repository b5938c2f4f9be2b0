/*
 * Colors the window's status bar on API 21 and higher, and does nothing on older systems.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {
    // 设置状态栏颜色
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent-status flag must be cleared and the system-bar-backgrounds flag set,
            // otherwise setStatusBarColor has no visible effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
