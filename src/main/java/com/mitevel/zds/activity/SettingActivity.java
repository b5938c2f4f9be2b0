/*
 * Runs the settings screen: cache clearing, update check, an about page and logout. The cache size
 * is read when the screen is built and again after each clear. One MaterialDialog instance is
 * reconfigured for both the clear-cache and logout confirmations. Logout starts ExitTread with
 * mHandler, whose message 1 opens LoginActivity and closes this screen. Download progress comes as
 * broadcasts on the update action, which UpdateBroadcastReceiver turns into a percentage dialog;
 * the receiver is registered in initViewById and unregistered in onDestroy, so those two calls
 * must stay paired.
 */
package com.mitevel.zds.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.AboutUsActivity;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.AppUtils;
import com.mitevel.zds.util.DataCleanManager;
import com.mitevel.zds.util.ExitTread;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;

//系统设置
public class SettingActivity extends BaseActivity {
    private UpdateManager updateManager;
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private LinearLayout clearCacheLl;
    private TextView cacheSizeTv;
    private LinearLayout checkOutUpdateLl;
    private TextView versionTv;
    private LinearLayout aboutUsLl;
    private Button exitLogoutBtn;
    private ProgressDialog proDia;
    /**
     * Shared by exitDialog and clearCache; each call resets message and buttons, so the dialog
     * shows whichever was set last.
     */
    private MaterialDialog materialDoalog;
    private UpdateBroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Only what == 1 is handled; other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
//                    跳转到登录界面
                    startActivity(LoginActivity.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        clearCacheLl = (LinearLayout) findViewById(R.id.clear_cache_ll);
        clearCacheLl.setOnClickListener(this);
        cacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        checkOutUpdateLl = (LinearLayout) findViewById(R.id.check_out_update_ll);
        checkOutUpdateLl.setOnClickListener(this);
        versionTv = (TextView) findViewById(R.id.version_tv);
        String versionName = AppUtils.getAppVersionName(this);
        versionTv.setText("V " + versionName);
        aboutUsLl = (LinearLayout) findViewById(R.id.about_us_ll);
        aboutUsLl.setOnClickListener(this);
        exitLogoutBtn = (Button) findViewById(R.id.exit_logout_btn);
        exitLogoutBtn.setOnClickListener(this);
        updateManager = new UpdateManager(this);
        receiver = new UpdateBroadcastReceiver();
        // This action string must match the one checked in UpdateBroadcastReceiver, or progress
        // broadcasts are dropped.
        intentFilter = new IntentFilter("com.mitevel.store.download.update");
        // Registered here rather than in onResume, so broadcasts keep arriving while the screen is
        // paused until onDestroy.
        registerReceiver(receiver, intentFilter);
        getCacheSize();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.system_setting);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.clear_cache_ll:
                clearCache();
                break;
            case R.id.check_out_update_ll:
                updateManager.checkUpdate(true);
                break;
            case R.id.about_us_ll:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.exit_logout_btn:
                exitDialog();
                break;
        }
    }

    //    退出账号确认提示框
    private void exitDialog() {
        // Created lazily on first use and kept for later dialogs.
        if (materialDoalog == null) {
            materialDoalog = new MaterialDialog(this);
        }
        materialDoalog.setVisibleTitle(false).setMessage("确定退出登录？").setVisibleNegativeButton(true).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                materialDoalog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The exit work runs on its own thread and reports back through mHandler so the
                // screen change happens on the main thread.
                new ExitTread(SettingActivity.this, mHandler).start();
                materialDoalog.dismiss();
            }
        }).show();
    }

    //清除缓存数据
    private void clearCache() {
        if (materialDoalog == null) {
            materialDoalog = new MaterialDialog(this);
        }
        materialDoalog.setVisibleTitle(false).setMessage("您确定要清除缓存数据吗？为节省流量建议使用wifi接入").setVisibleNegativeButton(true).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                materialDoalog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears app data, the cache and the image directory, then rereads the size so the
                // label shows the result.
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                DataCleanManager.clearAllCache(SettingActivity.this);
                DataCleanManager.delAllFile(StrRes.AOTUMAO_IMAGE_DIR);
                getCacheSize();
                materialDoalog.dismiss();
            }
        }).show();
    }

    //    获取缓存数据大小
    private void getCacheSize() {
        try {
            String fileSize = DataCleanManager.getTotalCacheSize(SettingActivity.this, StrRes.AOTUMAO_IMAGE_DIR);
            // An empty size string is shown as (0.0M) instead of empty brackets.
            if (!StringUtils.isEmpty(fileSize)) {
                cacheSizeTv.setText("(" + fileSize + ")");
            } else {
                cacheSizeTv.setText("(0.0M)");
            }
        } catch (Exception e) {
            // On failure the label keeps its previous text.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViewById.
        unregisterReceiver(receiver);
    }

    //    更新进度条
    private void dialogProgress(long current, long total) {
        // One ProgressDialog is reused across all broadcasts, and its settings are reapplied on
        // each call.
        if (proDia == null) {
            proDia = new ProgressDialog(this);
        }
        proDia.setCancelable(false);
        proDia.setTitle("提示信息");
        proDia.setMessage("正在下载中，请稍后......");
        proDia.setMax(100);
        proDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        proDia.show();
        // The percent is computed in long before the cast, so large byte counts do not overflow:
        // current 30 of total 120 gives 100 * 30 / 120 = 25. When current reaches total, or both
        // are 0, the dialog closes and no division runs.
        if (current < total) {
            proDia.setProgress((int) (100 * current / total));
        } else {
            proDia.dismiss();
        }
    }

    //    广播接收器接收下载进度数据
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Missing extras default to 0, which makes dialogProgress close the dialog.
                long current = intent.getLongExtra("current", 0);
                long total = intent.getLongExtra("total", 0);
                // Other actions are ignored, so only the update broadcast drives the dialog.
                if (!StringUtils.isEmpty(action) && action.equals("com.mitevel.store.download.update")) {
                    dialogProgress(current, total);
                }
            }
        }
    }
}
