/*
 * Opens a web page inside the app, building its address from intent extras and the stored shop
 * login. The "mosaic" extra picks how linkUrl becomes the final URL. loadWebView then configures
 * the WebView, drives the progress bar and lets page titles replace the header text. Back, from
 * the header button or the key, steps through the page history before finishing the activity.
 * Lifecycle callbacks pause and resume the WebView and tear it down on destroy.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.util.MD5Util;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.widget.view.ProgressWebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 商城链接
 */
public class WebViewActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title_tv;
    private Bundle bundle;
    private String title, linkUrl, seller_id, password;
    private int mosaic;
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    /**
     * Only appended to, once in initViewById, so the URL is built a single time per activity.
     */
    private StringBuilder url = new StringBuilder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (null != bundle) {
            title = bundle.getString("title");
            linkUrl = bundle.getString("linkUrl");
            // Defaults to 0 when missing, and it stays 0 when there are no extras at all.
            mosaic = bundle.getInt("mosaic", 0);
        }

        initTitle();
        webView = (WebView) findViewById(R.id.webView_html);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);
        seller_id = sharedPreUtil.getShopId();
        password = sharedPreUtil.getPassword();
        // Mode 1 adds seller_id and a token built by passing MD5Util.MD5 of the password, joined
        // with "_" and the shop id, through MD5Util.MD5ToUp.
        if (mosaic == 1) {
            url.append("http://mall.example/").append(linkUrl).append("&").append("seller_id")
                    .append("=").append(seller_id).append("&").append("token").append("=")
                    .append(MD5Util.MD5ToUp((MD5Util.MD5(password)) + "_" + seller_id));

        } else if (mosaic == 2) {
            // Mode 2 prefixes the mall host, mode 3 uses linkUrl unchanged, and mode 4 appends the
            // shop id right after linkUrl, so linkUrl must end where the id belongs. Any other
            // value leaves url empty.
            url.append("http://mall.example/").append(linkUrl);
        } else if (mosaic == 3) {
            url.append(linkUrl);
        } else if (mosaic == 4) {
            url.append("http://mall.example/").append(linkUrl).append(seller_id);
        }
        loadWebView();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                // The header back button walks the page history first and only closes the screen
                // when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    animFinish();
                }
                break;
        }
    }

    private void loadWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Zoom support is turned off, so the built-in zoom controls enabled here have nothing to
        // act on.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page-level events go to ProgressWebViewClient, which gets the same progress bar that
        // onProgressChanged updates.
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        // 进度条的颜色加载效果
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title overwrites the header text set from the extra, while the toolbar
                // keeps the extra's title.
                title_tv.setText(title);
            }
        });

        webView.loadUrl(url.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        webView.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not just this one.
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
        super.onDestroy();
        if (this.webView != null) {
            ViewParent parent = webView.getParent();
            // Teardown only runs while the WebView is still attached to a ViewGroup. It loads a
            // blank page, stops loading, detaches both clients and destroys the view before
            // clearing the reference.
            if (parent instanceof ViewGroup) {
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key it goes back in history or finishes, then returns false; every other
        // key goes to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();// 返回前一个页面
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
