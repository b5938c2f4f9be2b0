/*
 * Shows a seller's fund-flow report page in a WebView, loading a URL built from the stored shop id
 * and a token derived from the stored password. onCreate reads both credentials from shared
 * preferences, configures the WebView, connects the progress bar to both clients, loads the page
 * and then sets up the toolbar. The toolbar's back area steps back through the page history before
 * it finishes the activity. onResume and onPause start and stop the analytics page tracking and
 * the WebView as a pair, and onDestroy detaches and destroys the WebView.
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

public class StockStreamActivity extends BaseActivity implements View.OnClickListener {
	private Toolbar toolbar;
	public Menu mMenu;
	public MenuItem moreItem;
	private WebView webView;
	private ProgressBar progressBar;
	private FrameLayout fl_back_to_before;
	private TextView tv_left_topic;
	private SharedPreferencesUtils sharedPreferencesUtil;
	private String password;
	private String uid;

	public static void sStartToCloudMallActivity(Context mcontext) {
		Intent intent = new Intent(mcontext, CloudMallActivity.class);
		mcontext.startActivity(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_mall);
		AppActivityManager.getInstance().addActivity(this);
		sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
		uid = sharedPreferencesUtil.getShopId();
		password = sharedPreferencesUtil.getPassword();
		webView = (WebView) findViewById(R.id.wb_cloud_mall);
		progressBar = (ProgressBar) findViewById(R.id.mProgress);

		// Webview
		WebSettings ws = webView.getSettings();

		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("ISO-8859-1");
		ws.setSavePassword(true);
		ws.setSaveFormData(true);

		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);

		// The same progress bar is handed to this client and to the chrome client below, which
		// sets it to each loading percentage from 0 to 100.
		webView.setWebViewClient(new ProgressWebViewClient(progressBar));

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}
		});
		// The token is MD5Util.MD5 of the password, then "_" and the uid, passed through
		// MD5Util.MD5ToUp. For uid 42 the outer call therefore receives the password hash followed
		// by "_42". The same uid is also sent as seller_id.
		webView.loadUrl("http://mall.example/seller/index.php?controller=reporting&action=asset&seller_id=" + uid
				+ "&token=" + MD5Util.MD5ToUp(MD5Util.MD5(password) + "_" + uid));
		// This runs after setContentView because initToolbar looks up its views in that layout.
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
		MobclickAgent.onPageStart("StockStreamActivity");
		MobclickAgent.onResume(this);
		webView.onResume(); 
		// resumeTimers and pauseTimers act on every WebView in the process. Pairing them in
		// onResume and onPause keeps JavaScript timers running only while this screen is in front.
		webView.resumeTimers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StockStreamActivity");
		MobclickAgent.onPause(this);
		webView.onPause(); 
		webView.pauseTimers();
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent and its child views are cleared before destroy().
		// super.onDestroy() runs last, so the view is torn down while the activity is still alive.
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

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.tb_cloud_mall_toolbar);
		fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		tv_left_topic = (TextView) findViewById(R.id.tv_cloud_mall);
		tv_left_topic.setVisibility(View.VISIBLE);
		tv_left_topic.setText("资金流水");
		fl_back_to_before.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_back_to_before:
			// A back tap first moves back through the page history, and the activity closes only
			// when there is no earlier page.
			if (webView.canGoBack()) {
				webView.goBack();
			}else{
				finish();
			}
			break;
		}

	}
}
