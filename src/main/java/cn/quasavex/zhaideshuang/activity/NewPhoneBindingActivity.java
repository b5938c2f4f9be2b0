/*
 * Binds a new phone number to the shop through one post helper in three steps. First it checks
 * that the number is not registered, then requests a binding code, then submits the code to bind.
 * The code button validates the number format and starts a 60-second countdown at once. The
 * existence reply chains into the code request, whose reply stores the expected code in info. The
 * bind button checks the typed code against info before posting. A successful bind saves the
 * number as the user name and closes the screen.
 */
package cn.quasavex.zhaideshuang.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.controller.HttpURL;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新手机号
 */
public class NewPhoneBindingActivity extends BaseActivity {

    /**
     * Step tags passed through post to onReply to tell which request a reply belongs to.
     */
    private static final int STEP_EXIST = 0, STEP_CODE = 1, STEP_BIND = 2;
    private EditText ed_phone_new, ed_security;
    private Button btn_security;
    /**
     * The currently bound number from the "tel" extra, shown read-only.
     */
    private String tel;
    /**
     * The code returned by the code step; null until that step succeeds, so the bind check fails
     * before then.
     */
    private String info;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        AppActivityManager.getInstance().addActivity(this);
        tel = getIntent().getStringExtra("tel");
        initTitle();
        initViewById();
    }

    @Override
    protected void initViewById() {
        ((TextView) findViewById(R.id.tv_phone_exist)).setText(tel);
        ed_phone_new = (EditText) findViewById(R.id.ed_phone_new);
        ed_security = (EditText) findViewById(R.id.ed_security);
        btn_security = (Button) findViewById(R.id.btn_security);
        btn_security.setOnClickListener(this);
        findViewById(R.id.btn_change_binding).setOnClickListener(this);
        // 60-second countdown ticking each second; created once and restarted by each code
        // request.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_phone_binding);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView tv_phone_binding = (TextView) findViewById(R.id.tv_phone_binding);
        tv_phone_binding.setText("绑定新手机号");
        tv_phone_binding.setVisibility(View.VISIBLE);
        findViewById(R.id.fl_back_to_before).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read on every click. Each request carries the number typed at that moment,
        // and the replies use that copy rather than the field.
        String phone = ed_phone_new.getText().toString().trim();
        RequestParams params = new RequestParams();
        switch (v.getId()) {
            case R.id.fl_back_to_before:
                finish();
                break;
            case R.id.btn_security:
                if (!RegexUtils.checkMobile(phone)) {
                    ToastUtils.showMessage("手机号码格式不正确");
                    return;
                }
                // The countdown starts before any reply, so the button stays disabled while the
                // checks run.
                time.start();
                params.addBodyParameter("tell", phone);
                post(HttpURL.URL_PHONE_NUMBER_EXIST, params, STEP_EXIST, phone);
                break;
            case R.id.btn_change_binding:
                String code = ed_security.getText().toString().trim();
                // Empty input or a mismatch with info is rejected locally, without a request.
                if (code.equals("") || !code.equals(info)) {
                    ToastUtils.showMessage("验证码不正确！");
                    return;
                }
                params.addBodyParameter("id", sharedPreUtil.getShopId());
                params.addBodyParameter("tell", phone);
                params.addBodyParameter("code", code);
                post(HttpURL.URL_PHONE_BINDING, params, STEP_BIND, phone);
                break;
        }
    }

    private void post(String url, RequestParams params, final int step, final String phone) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Only the data object is read; a missing code falls back to 100, which
                    // onReply treats as non-zero.
                    JSONObject data = new JSONObject(responseInfo.result).getJSONObject("data");
                    onReply(step, data.optInt("code", 100), data, phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("请求失败，请稍后重试");
                    // For the exist and code steps, the countdown is cancelled and onFinish is
                    // called by hand to restore the button, because cancel alone does not run
                    // onFinish. A bind failure leaves the timer alone.
                    if (step != STEP_BIND) {
                        time.cancel();
                        time.onFinish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("这次的请求 响应异常:error---" + error + " || msg---" + msg);
                ToastUtils.showMessage("请求失败，请稍后重试");
                if (step != STEP_BIND) {
                    time.cancel();
                    time.onFinish();
                }
            }
        });
    }

    private void onReply(int step, int code, JSONObject data, String phone) {
        if (step == STEP_EXIST) {
            JSONObject user = data.optJSONObject("info");
            // The number counts as taken only with code 0 and an info object with a non-empty id.
            // Any other reply, including a missing code, goes on to request a code.
            if (code == 0 && user != null && !user.optString("id").equals("")) {
                ToastUtils.showMessage("该手机号已被注册！");
                time.cancel();
                time.onFinish();
            } else {
                // 发送绑定验证码
                RequestParams params = new RequestParams();
                params.addBodyParameter("id", sharedPreUtil.getShopId());
                params.addBodyParameter("tell", phone);
                // The code request posts id and tell without a code; the bind request adds the
                // typed code.
                post(HttpURL.URL_PHONE_BINDING, params, STEP_CODE, phone);
            }
        } else if (code != 0) {
            ToastUtils.showMessage(data.optString("msg"));
            if (step == STEP_CODE) {
                time.cancel();
                time.onFinish();
            }
        } else if (step == STEP_CODE) {
            // info now holds the code the user must type before binding.
            info = data.optString("info");
        } else {
            sharedPreUtil.saveUserName(phone);
            ToastUtils.showMessage("手机号绑定成功！");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the activity is
        // gone.
        time.cancel();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again and shows whole seconds left; 45500 ms remaining
            // shows "45秒".
            btn_security.setClickable(false);
            btn_security.setText(millisUntilFinished / 1000 + "秒");
            btn_security.setTextColor(ContextCompat.getColor(NewPhoneBindingActivity.this, R.color.color_999999));
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and primary color; also called directly after
            // cancel.
            btn_security.setText("获取验证码");
            btn_security.setClickable(true);
            btn_security.setTextColor(ContextCompat.getColor(NewPhoneBindingActivity.this, R.color.colorPrimary));
        }
    }
}
