/*
 * Keeps a process-wide list of activities behind a lazily created singleton. addActivity and
 * removeActivity are synchronized, and add skips an activity already listed. finishAllActivity
 * posts to the main thread and finishes every listed activity except the one passed in. AppExit
 * passes null, so all of them finish.
 */
package com.mitevel.zds.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类
 */
public class AppActivityManager {
    private static AppActivityManager instance;
    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Activity does not override equals, so contains compares identity and the same activity
        // is never listed twice.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 结束除activity以外的所有Activity（可在子线程调用）
    public void finishAllActivity(final Activity activity) {
        // Posting to the main looper lets callers use this from any thread, because finish() then
        // runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loops over a copy because finishing leads to onDestroy, which calls
                // removeActivity and would otherwise change the list during the loop.
                for (Activity a : new ArrayList<>(activityList)) {
                    if (a != activity) {
                        a.finish();
                    }
                }
            }
        });
    }

    // 退出应用
    public void AppExit(Context context) {
        // The context is not used, and null matches no activity, so every listed one is finished.
        finishAllActivity(null);
    }
}
