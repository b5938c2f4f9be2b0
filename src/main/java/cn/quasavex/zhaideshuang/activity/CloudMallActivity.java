/*
 * Hosts a WebView that loads a seller page from the mall site, with the shop id and a token
 * derived from the stored password in the URL, plus a toolbar title and a back control. Subclasses
 * reuse it for other pages by assigning page and topic in instance initializers. Those run during
 * construction, before onCreate builds the URL and title. Back steps through web history before
 * closing, and the WebView is paused, resumed and destroyed with the activity.
 */
package cn.quasavex.zhaideshuang.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.util.MD5Util;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.widget.view.ProgressWebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 云商城页面（销售报表、库存对账、微秒杀、店铺公告同用此页面）
 */
public class CloudMallActivity extends BaseActivity {

    /**
     * Query fragment placed after '?' and before seller_id; subclasses override it together with
     * topic, the toolbar text.
     */
    protected String page = "controller=goods_cloud&action=cloud_mall";
    protected String topic = "云商城";

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_mall);
        AppActivityManager.getInstance().addActivity(this);
        String uid = sharedPreUtil.getShopId();
        String password = sharedPreUtil.getPassword();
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
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        // onProgressChanged copies each 0–100 load progress value into progressBar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        // token is MD5(password) + "_" + uid passed through MD5Util.MD5ToUp; with uid 12, the
        // input is the password digest followed by "_12".
        webView.loadUrl("http://mall.example/seller/index.php?" + page + "&seller_id=" + uid + "&token=" + MD5Util.MD5ToUp(MD5Util.MD5(password) + "_" + uid));
        // initTitle runs after loading starts; initViewById stays empty because all views are set
        // up above.
        initTitle();
    }

    @Override
    protected void initViewById() {
    }

    @Override
    protected void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_cloud_mall_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_left_topic = (TextView) findViewById(R.id.tv_cloud_mall);
        tv_left_topic.setVisibility(View.VISIBLE);
        tv_left_topic.setText(topic);
        findViewById(R.id.fl_back_to_before).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // resumeTimers and pauseTimers act on every WebView in the process, so they are paired
        // with this activity's resume and pause.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and emptied before destroy, and super.onDestroy
        // runs after that.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back_to_before:
                // Back returns to the previous web page when one exists, and finishes only at the
                // start of history. onClick does not call super, so only this id is handled.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
