/*
 * Shows the shop's withdrawal records page in a WebView, with the URL built from the stored shop
 * id and a token derived from the stored password. The page's load progress drives a ProgressBar.
 * The activity's lifecycle methods pause and resume both the WebView and the page analytics, and
 * onDestroy detaches and destroys the WebView. The toolbar's back control steps back through the
 * page history before it closes the activity.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.util.MD5Util;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.widget.view.ProgressWebViewClient;
import com.umeng.analytics.MobclickAgent;

public class PickUpNotesActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FrameLayout fl_back_to_before;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tv_left_topic;
    private SharedPreferencesUtils sharedPreferencesUtil;

    /**
     * Static launcher that opens CloudMallActivity rather than this class.
     */
    public static void startToCloudMallActivity(Context mcontext) {
        Intent intent = new Intent(mcontext, CloudMallActivity.class);
        mcontext.startActivity(intent);
    }

    private String uid;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout that holds wb_cloud_mall, mProgress, the toolbar and tv_cloud_mall,
        // which this activity looks up.
        setContentView(R.layout.activity_cloud_mall);
        AppActivityManager.getInstance().addActivity(this);

        webView = (WebView) findViewById(R.id.wb_cloud_mall);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);

        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        // The shop id and password are read once at creation, so later changes to them only take
        // effect when the activity is recreated.
        uid = sharedPreferencesUtil.getShopId();
        password = sharedPreferencesUtil.getPassword();

        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(true);               //是否显示缩放按钮，默认false
        ws.setDefaultTextEncodingName("ISO-8859-1");//设置文本编码
        ws.setSavePassword(true);                      //设置webview保存密码
        ws.setSaveFormData(true);                      //设置webview保存表单数据
        ws.setJavaScriptEnabled(true);                 //是否允许执行js，默认为false
        ws.setGeolocationEnabled(true);                //启用地理定位

        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        ws.setDomStorageEnabled(true);


        webView.setWebViewClient(new ProgressWebViewClient(progressBar));


        // Each progress report from the page sets the bar to newProgress, a value from 0 to 100.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                progressBar.setProgress(newProgress);
            }

        });

        // The token is MD5Util.MD5 of the password joined with "_" and the uid, then passed
        // through MD5Util.MD5ToUp; both values go into the query string without URL encoding.
        webView.loadUrl("http://shop.example/seller/index.php?controller=withdraw&action=withdrawals_list&seller_id="+ uid +"&token="+ MD5Util.MD5ToUp(MD5Util.MD5(password)+"_"+ uid));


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

        super.onResume();
        MobclickAgent.onPageStart("PickUpNotesActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // resumeTimers undoes the pauseTimers call in onPause, which affects the JavaScript timers
        // of every WebView in the app.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PickUpNotesActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);

        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {

        // The WebView is removed from its parent before destroy() so that a destroyed view is no
        // longer attached to the layout.
        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    // 初始化toolbar
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb_cloud_mall_toolbar);
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        tv_left_topic = (TextView) findViewById(R.id.tv_cloud_mall);
        tv_left_topic.setVisibility(View.VISIBLE);
        tv_left_topic.setText("提现记录");

        // This activity is the listener, so onClick must switch on view ids to dispatch clicks.
        fl_back_to_before.setOnClickListener(this);
    }


    public MenuItem moreItem;
    public Menu mMenu;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back_to_before:

                // The back control steps back through the page history first and closes the
                // activity only when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

                break;
        }
    }


}
