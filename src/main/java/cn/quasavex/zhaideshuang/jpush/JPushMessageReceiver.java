/*
 * Ignores the intent's contents and calls updateSelected(1) on the static
 * MainActivity.mMainActivity, so that field must be set whenever a broadcast arrives.
 */
package cn.quasavex.zhaideshuang.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitevel.zds.activity.MainActivity;

/**
 * 新消息广播：主页面切到消息页
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.mMainActivity.updateSelected(1);
    }
}
