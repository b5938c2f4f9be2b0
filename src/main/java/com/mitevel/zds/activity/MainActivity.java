/*
 * Hosts the app's three-tab main screen: a ViewPager of home, message and personal fragments
 * driven by a bottom TabLayout whose tabs use custom views from MyBottomTabAdapter. updateSelected
 * is the one place that highlights a tab, recolors the status bar and moves the pager. It is
 * reached from tab selection, from startup, and from intents carrying the "jpush" extra. For its
 * whole lifetime the activity keeps two broadcast receivers, one showing update-download progress
 * in a dialog and one for JPush messages. Leaving the app takes two back presses within five
 * seconds.
 */
package com.mitevel.zds.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.jpush.JPushMessageReceiver;
import cn.jpush.android.api.JPushInterface;

import com.mitevel.zds.adapter.MyBottomTabAdapter;
import com.mitevel.zds.base.BaseFragmentActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.fragment.HomePageFragment;
import com.mitevel.zds.fragment.MessgaeFragment;
import com.mitevel.zds.fragment.PersonalFragment;
import com.mitevel.zds.util.PermissionUtils;
import com.mitevel.zds.util.StatusBarUtil;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyBottomTabAdapter adapter;
    /**
     * Points at the most recently created instance; set in onCreate and cleared in onDestroy.
     */
    public static MainActivity mMainActivity;
    private List<Fragment> fragmentList;
    /**
     * Unselected icon resources in tab order; updateSelected sets the selected icons and
     * onTabUnselected puts these back.
     */
    private int[] imageArray;
    private List<String> titleList;
    private UpdateBroadcastReceiver receiver;
    private IntentFilter intentFilter;
    /**
     * Created on the first progress broadcast and reused for every later one.
     */
    private ProgressDialog progressDialog;
    private UpdateManager updateManager;
    private JPushMessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppActivityManager.getInstance().addActivity(this);
        mMainActivity = this;
        String[] perssions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Asks for camera and storage write access with request code 100, the code checked in
        // onRequestPermissionsResult; setup goes on without waiting for the answer.
        PermissionUtils.requestPermissions(this, perssions, PermissionUtils.REQUST_MULTIPLE_PERMISSIONS);
        initViewById();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a push opened while this activity already exists switch to the message tab.
        handlerIntent(intent);
    }

    /**
     * 接收定义通知消息
     *
     * @param intent
     */
    private void handlerIntent(Intent intent) {
        if (intent != null) {
            // Only an explicit true "jpush" extra selects tab 1 (messages); a missing extra
            // defaults to false and keeps the current tab.
            boolean flag = intent.getBooleanExtra("jpush", false);
            if (flag) {
                updateSelected(1);
            }
        }
    }

    @Override
    protected void initViewById() {
        updateManager = new UpdateManager(this);
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        tabLayout = (TabLayout) findViewById(R.id.bottom_tab);
        adapter = new MyBottomTabAdapter(getSupportFragmentManager(), this);
        // Must run before the adapter setters below, since it builds the title, icon and fragment
        // lists they receive.
        initViewPager();
        adapter.setTitleList(titleList);
        adapter.setImageList(imageArray);
        adapter.setFragmentList(fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's default view with the adapter's custom one; updateSelected and
        // onTabUnselected look up bottom_tab_iv and bottom_tab_tv inside it, so this loop must
        // finish before either runs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = adapter.getTabView(i);
                tab.setCustomView(customView);
            }
        }
        tabLayout.setOnTabSelectedListener(tabSelected);
        // Applies the home-tab highlight directly, because setupWithViewPager already selected tab
        // 0 before the listener was attached.
        updateSelected(0);
        registerMessageReceiver();  // used for receive msg
        // Runs after the tabs are fully built, so a launch intent with the "jpush" extra can
        // switch straight to the message tab.
        handlerIntent(getIntent());
        updateManager.checkUpdate(false);
        receiver = new UpdateBroadcastReceiver();
        // Same action string that UpdateBroadcastReceiver checks; both receivers registered in
        // this method are unregistered in onDestroy.
        intentFilter = new IntentFilter("com.mitevel.store.download.update");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void initTitle() {

    }

    private void initViewPager() {
        //tab标题
        titleList = new ArrayList<>();
        titleList.add(getString(R.string.home_page));
        titleList.add(getString(R.string.message));
        titleList.add(getString(R.string.personal));
        //tab图片
        imageArray = new int[]{R.mipmap.home_nor, R.mipmap.message_nor, R.mipmap.user_nor};
        //fragment
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomePageFragment());
        fragmentList.add(new MessgaeFragment());
        fragmentList.add(new PersonalFragment());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Selection goes through updateSelected. Unselection resets the label to color_333333 and the
     * icon to its normal resource, finding the index by comparing the tab object with the tab at
     * each position. Reselection does nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.bottom_tab_tv);
            tv.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.color_333333));
            ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.bottom_tab_iv);
            if (tab == tabLayout.getTabAt(0)) {
                img.setImageResource(R.mipmap.home_nor);
            } else if (tab == tabLayout.getTabAt(1)) {
                img.setImageResource(R.mipmap.message_nor);
            } else if (tab == tabLayout.getTabAt(2)) {
                img.setImageResource(R.mipmap.user_nor);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Highlights the tab at position and shows its page: the label turns colorPrimary and the icon
     * switches to its selected resource. The status bar is set to color_ffffff for every tab, then
     * overridden with color_ff9933 for tab 2 only. If no tab exists at position, nothing is
     * highlighted but the pager is still moved.
     */
    public void updateSelected(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View view = tab.getCustomView();
            ImageView img = (ImageView) view.findViewById(R.id.bottom_tab_iv);
            TextView tv = (TextView) view.findViewById(R.id.bottom_tab_tv);
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_ffffff));
            switch (position) {
                case 0:
                    img.setImageResource(R.mipmap.home);
                    break;
                case 1:
                    img.setImageResource(R.mipmap.message);
                    break;
                case 2:
                    StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_ff9933));
                    img.setImageResource(R.mipmap.user);
                    break;
            }
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * True for five seconds after the first back press; a second press while it is set exits the
     * app.
     */
    private boolean isExit = false;
    /**
     * Any message clears isExit; exit() posts the only one, delayed by 5000 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void registerMessageReceiver() {
        mMessageReceiver = new JPushMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects delivery order for ordered broadcasts with this action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("cn.quasavex.zhaideshuang.MESSAGE_RECEIVED_ACTION");
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes JPush each time the screen comes to the front; the MobclickAgent calls are
        // paired with those in onPause under the same TAG.
        JPushInterface.resumePush(this);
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
        // Both receivers are registered once in initViewById, so each is unregistered once here.
        unregisterReceiver(receiver);
        unregisterReceiver(mMessageReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mMainActivity == this) {
            mMainActivity = null;
        }
    }

    /**
     * 广播接收器
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Missing extras read as 0, which makes current < total false, so the dialog is
                // dismissed without any division.
                long current = intent.getLongExtra("current", 0);
                long total = intent.getLongExtra("total", 0);
                if (!StringUtils.isEmpty(action)) {
                    if (action.equals("com.mitevel.store.download.update")) {
                        dialogProgress(current, total);
                    }
                }
            }
        }
    }

    /**
     * 显示正度下载进度
     */
    private void dialogProgress(long current, long total) {
        // Every broadcast reapplies the dialog settings and calls show(). Progress is an integer
        // percent computed in long before the cast: current 300 of total 1200 gives 100 * 300 /
        // 1200 = 25. Once current reaches total, the dialog is dismissed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setTitle("\u63d0\u793a\u4fe1\u606f");
        progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e......");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        if (current < total) {
            progressDialog.setProgress((int) (100 * current / total));
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key never reaches super.onKeyDown, so leaving is left entirely to exit(); other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showMessage(getString(R.string.app_exit));
            // After 5000 ms the handler clears isExit, so a second press later than that starts
            // over with another toast.
            mHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            // A second press inside the five-second window hands off to AppActivityManager to
            // close the app.
            AppActivityManager.getInstance().AppExit(this);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 100 matches the request made in onCreate; other codes fall through.
            case PermissionUtils.REQUST_MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                }
                return;
            default:
                break;
        }
    }
}
