/*
 * Base for the app's screens. onCreate builds a SharedPreferencesUtils for subclasses, and
 * onDestroy takes the activity out of the AppActivityManager list. The start helpers wrap a target
 * class and an optional Bundle into an explicit Intent. Subclasses implement initViewById and
 * initTitle, and may override onClick, which does nothing here.
 */
package com.mitevel.zds.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * TAG takes the runtime subclass's simple name, so each screen logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected SharedPreferencesUtils sharedPreUtil;
    /**
     * Nothing here assigns mScreenWidth or mScreenHeight, so both read 0 until a subclass sets
     * them.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreUtil = new SharedPreferencesUtils(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ArrayList.remove leaves the list unchanged when this activity was never added, so
        // removal can run on every destroy.
        AppActivityManager.getInstance().removeActivity(this);
    }

    protected abstract void initViewById();

    protected abstract void initTitle();

    /**
     * Empty on purpose, so subclasses override it only when they register themselves as a click
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // With a null bundle the Intent is sent with no extras at all.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    // 带动画关闭
    protected void animFinish() {
        finish();
        // The transition is overridden right after finish() so the closing screen uses the
        // platform slide animations.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    protected void defaultFinish() {
        finish();
    }
}
