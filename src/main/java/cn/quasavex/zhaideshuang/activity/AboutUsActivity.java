/*
 * Shows the app name and installed version name, and has two rows that open WebViewActivity:
 * registration protocol and help center. Each row passes a title, a link from HttpURL and a mosaic
 * value. The back arrow closes the screen with animFinish, and onResume/onPause mark the page for
 * MobclickAgent analytics.
 */
package cn.quasavex.zhaideshuang.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.controller.HttpURL;

import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        AppActivityManager.getInstance().addActivity(this);
        // Both init methods attach their clickable views to this activity's onClick, so they must
        // run after setContentView.
        initTitle();
        initViewById();
    }

    @Override
    protected void initViewById() {
        ((TextView) findViewById(R.id.app_name_tv)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.version_tv)).setText("V " + AppUtils.getAppVersionName(this));
        findViewById(R.id.registration_protocol_ll).setOnClickListener(this);
        findViewById(R.id.help_center_ll).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("");
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the ids handled here.
        super.onClick(v);
        // A fresh Bundle is built on each click; only the two web rows fill it, and the back case
        // ignores it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.registration_protocol_ll:
                bundle.putString("title", getString(R.string.registration_protocol));
                bundle.putString("linkUrl", HttpURL.REGISTRATION_PROTOCOL);
                // The two rows differ only in title, link and mosaic value: 2 here, 3 for help
                // center.
                bundle.putInt("mosaic", 2);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.help_center_ll:
                bundle.putString("title", getString(R.string.help_center));
                bundle.putString("linkUrl", HttpURL.HELP_CENTER);
                bundle.putInt("mosaic", 3);
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time this screen is in front for the
        // analytics page report.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
