/*
 * Shows the purchase report as a web page inside a WebView, using the shop id and password stored
 * in preferences to build the page address. The token sent with the page request is derived from
 * both stored values, so the page depends on the saved login. The activity pauses and resumes the
 * WebView along with its own lifecycle and tears it down before destroying itself. The back
 * control steps back through the web history before it closes the screen.
 */
package cn.quasavex.zhaideshuang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.util.MD5Util;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.widget.view.ProgressWebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 采购报表页面
 */

public class PurchaseReportActivity extends BaseActivity implements View.OnClickListener {

    public Menu mMenu;
    public MenuItem moreItem;

    private String uid;
    private String password;

    private Toolbar toolbar;
    private TextView tv_left_topic;
    private SharedPreferencesUtils sharedPreferencesUtil;


    private FrameLayout fl_back_to_before;

    private ImageView iv_back_to_before;

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Starts CloudMallActivity, not this screen, from any context.
     */
    public static void startToCloudMallActivity(Context mcontext) {
        Intent intent = new Intent(mcontext, CloudMallActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the cloud-mall layout, so the WebView, progress bar and toolbar ids come from
        // that layout.
        setContentView(R.layout.activity_cloud_mall);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(
                getApplicationContext());
        uid = sharedPreferencesUtil.getShopId();
        password = sharedPreferencesUtil.getPassword();
        webView = (WebView) findViewById(R.id.wb_cloud_mall);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);
        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(true); //支持放大缩小
        ws.setDefaultTextEncodingName("ISO-8859-1");
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true); // 支持js
        ws.setGeolocationEnabled(true);// 启用地理定位
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        ws.setDomStorageEnabled(true);
        // Progress is driven from two places: the client passed the bar, and the chrome client
        // sets the bar to each reported load percentage.
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

        });

        // The token is MD5ToUp applied to MD5(password) joined to the uid with an underscore, and
        // both seller_id and token are appended as query parameters.
        webView.loadUrl("http://shop.example/seller/index.php?controller=sheet&action=report_purchase&seller_id=" + uid + "&token=" + MD5Util.MD5ToUp(MD5Util.MD5(password) + "_" + uid));
        initToolbar();
    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PurchaseReportActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PurchaseReportActivity");
        MobclickAgent.onPause(this);
        webView.onPause();
        // pauseTimers affects every WebView in the process, which is why resumeTimers is called
        // again in onResume.
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy, and this happens before
        // super.onDestroy.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressWarnings("WrongConstant")
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb_cloud_mall_toolbar);
        iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tv_left_topic = (TextView) findViewById(R.id.tv_cloud_mall);
        tv_left_topic.setVisibility(View.VISIBLE);
        tv_left_topic.setText("采购报表");
        fl_back_to_before.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fl_back_to_before:
                // With web history, the back control steps back one page; only on the first page
                // does it close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
        }
    }
}
