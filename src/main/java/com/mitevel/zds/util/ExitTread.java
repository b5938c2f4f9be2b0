/*
 * Logs the user out on a background thread. It wipes stored preferences but writes back the user
 * name, password and two authentication-prompt flags, and marks the user as logged out and not
 * first-run. It then clears the JPush alias and tags, finishes all activities, and sends message 1
 * to the given Handler after 100 ms.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.mitevel.zds.config.AppActivityManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 退出登录线程
 */
public class ExitTread extends Thread{
    private Handler mHandler;
    private Activity mContext;
    private SharedPreferencesUtils sharedPreUtil;

    public ExitTread(Activity context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        sharedPreUtil = new SharedPreferencesUtils(mContext);
    }

    @Override
    public void run() {
        super.run();
        // Read before clearSharedPreference, because the clear would lose these values.
        boolean successShown = sharedPreUtil.getSuccessShowAuthentication();
        boolean failureShown = sharedPreUtil.getFailureShowAuthentication();
        String mobile = sharedPreUtil.getUserName();
        String password = sharedPreUtil.getPassword();
        // 清除本地固定信息
        sharedPreUtil.clearSharedPreference();
        // 保存非首次登录
        sharedPreUtil.saveIsLogin(false);
        sharedPreUtil.saveIsFirst(false);
        sharedPreUtil.saveUserName(mobile);
        sharedPreUtil.savePassword(password);
        sharedPreUtil.saveSuccessShowAuthentication(successShown);
        sharedPreUtil.saveFailureShowAuthentication(failureShown);
        //退出的时候清空设置别名
        Set<String> set = new HashSet<>();
        // An empty alias and an empty tag set remove this device's push alias and tags.
        JPushInterface.setAliasAndTags(mContext, "", set, null);
        AppActivityManager.getInstance().finishAllActivity(mContext);
        // What message 1 does is decided by the caller's Handler.
        mHandler.sendEmptyMessageDelayed(1,100);
    }

}
