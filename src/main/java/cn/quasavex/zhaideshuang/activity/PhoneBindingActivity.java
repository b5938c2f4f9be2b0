/*
 * Runs the first step of changing the account's bound phone number: the user confirms the current
 * number, requests an SMS code and then moves on to NewPhoneBindingActivity. The number being
 * checked is read from SharedPreferencesUtils, and the "tel" and "code" intent extras can prefill
 * the two fields. Tapping the code button starts a 60-second TimeCount and calls getSecurityCode.
 * That method posts the number, parses the reply on a worker thread and sends a Message to the
 * main-thread handler. The handler either stores the returned code in info or shows the error and
 * resets the timer. The change button moves on only when the typed code equals info.
 */
package cn.quasavex.zhaideshuang.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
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

public class PhoneBindingActivity extends BaseActivity{

    private Intent intent;
    /**
     * Number forwarded to the next screen; it starts as the "tel" extra and is replaced by the
     * trimmed field text each time a code is requested.
     */
    private String tel;
    /**
     * Expected verification code that the change button compares against; it starts as the "code"
     * extra and is overwritten by handler message 0 after a successful request.
     */
    private String info;

    Toolbar tb_phone_binding;
    ImageView iv_back_to_before;
    FrameLayout fl_back_to_before;
    TextView tv_phone_binding;
    TextView tv_phone_exist;

    EditText ed_phone_new,ed_security;

    Button btn_security;
    Button btn_change_binding;

    /**
     * Current account number from preferences; both buttons require the typed number to match it
     * exactly.
     */
    String phone="";

    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        AppActivityManager.getInstance().addActivity(this);
        SharedPreferencesUtils sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());

        intent = getIntent();
        // If the activity was started without extras, tel and info stay null and both fields start
        // empty.
        if (intent != null) {
            tel = intent.getStringExtra("tel");
            info = intent.getStringExtra("code");
        }

        tb_phone_binding = (Toolbar) findViewById(R.id.tb_phone_binding);
        iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);

        tb_phone_binding.setTitle("");
        setSupportActionBar(tb_phone_binding);
        fl_back_to_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_phone_binding = (TextView) findViewById(R.id.tv_phone_binding);
        tv_phone_binding.setText("更换手机号");
        tv_phone_binding.setVisibility(View.VISIBLE);

        // The mask keeps the first three and last four characters, e.g. "12345678901" becomes
        // "123****8901"; numbers of four characters or fewer leave the view unchanged.
        phone = sharedPreferencesUtil.getUserName();
        tv_phone_exist = (TextView) findViewById(R.id.tv_phone_exist);
        if (phone.length()>4){
            String phoneEnd = phone.substring(phone.length() - 4, phone.length());
            String phoneStart = phone.substring(0, 3);
            tv_phone_exist.setText(phoneStart+"****"+phoneEnd);
        }

        ed_phone_new = (EditText) findViewById(R.id.ed_phone_new);
        ed_phone_new.setText(tel);

        btn_security = (Button) findViewById(R.id.btn_security);
        ed_security = (EditText) findViewById(R.id.ed_security);
        ed_security.setText(info);
        btn_change_binding = (Button) findViewById(R.id.btn_change_binding);

        // Must come after btn_security is looked up, because TimeCount reads that button's text
        // colors when it is constructed.
        time = new TimeCount(60000, 1000);

        btn_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ed_phone_new.getText().toString().equals("")) {
                    ToastUtils.showMessage("请填写手机号码");
                    getFocus(ed_phone_new);
                    return;
                }

                // The code is only sent to the number already stored for this account, so a
                // different number is rejected before any request.
                if (!ed_phone_new.getText().toString().equals(phone)){
                    ToastUtils.showMessage("号码不一致，请输入正确号码");
                    return;
                }

                if (!ed_phone_new.getText().toString().equals("")) {
                    tel = ed_phone_new.getText().toString().trim();
                    // The countdown starts before the request, so the button is locked at once; a
                    // failure reported through message 3 unlocks it again.
                    time.start();
                    getSecurityCode(handler, ed_phone_new.getText().toString());
                }
            }
        });

        btn_change_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String security = ed_security.getText().toString().trim();
                // An empty entry is refused even if info is also empty, so a missing code can
                // never pass.
                if (!security.equals("") && security.equals(info)) {
                    // The number is checked again here because the field may have been edited
                    // after the code was requested.
                    if (ed_phone_new.getText().toString().equals(phone)) {
                        Intent intent = new Intent(PhoneBindingActivity.this,NewPhoneBindingActivity.class);
                        intent.putExtra("tel",tel);
                        intent.putExtra("code",info);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showMessage("手机号码不正确！");
                        getFocus(ed_phone_new);
                    }
                } else {
                    getFocus(ed_security);
                    ToastUtils.showMessage("验证码不正确！");
                    return;
                }
            }
        });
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
        MobclickAgent.onPageStart("PhoneBindingActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneBindingActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from touching the button after the activity is
        // gone.
        time.cancel();
        super.onDestroy();
    }

    private class TimeCount extends CountDownTimer {
        /**
         * Captured once at construction so onFinish can restore the button's original colors after
         * the gray countdown style.
         */
        private final ColorStateList defaultColors = btn_security.getTextColors();

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs each second; millisUntilFinished / 1000 is integer division, so 45800 ms is
            // shown as "45秒".
            btn_security.setClickable(false);
            btn_security.setText(millisUntilFinished / 1000 + "秒");
            btn_security.setTextColor(ContextCompat.getColor(PhoneBindingActivity.this,R.color.color_999999));
        }

        @Override
        public void onFinish() {
            // Restores the label, color and clickability; message 3 in handler also calls this
            // directly to end the lockout early.
            btn_security.setText("获取验证码");
            btn_security.setTextColor(defaultColors);
            btn_security.setClickable(true);
        }
    }

    /**
     * Making the field focusable in touch mode before requestFocus lets the request succeed when
     * the user is navigating by touch.
     */
    private void getFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * parsing thread are handled on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    // Stores the code returned by the server, which the change button then expects
                    // the user to type.
                    info = bundle.getString("info");
                    String msg2 = bundle.getString("msg");
                    break;
                case 3:
                    ToastUtils.showMessage(bundle.getString("msg"));
                    // cancel() alone does not call onFinish, so onFinish is invoked by hand to
                    // unlock the button at once.
                    time.cancel();
                    time.onFinish();
                    break;
            }
        }
    };

    // 获取验证码
    public void getSecurityCode(final Handler handler, String tell) {
        // Posts the number as the body field "tell"; the result only comes back through handler
        // messages 0 (success) and 3 (any error).
        final HttpUtils httpUtils = new HttpUtils();

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("tell", tell);//手机号码

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://shop.example/api1/Public/demo/?service=User.sellerSms",//链接
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {

                        // Parsing runs on a new thread, and its result reaches the UI only through
                        // handler.sendMessage.
                        new Thread() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                // 解析想要获得的数据
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);


                                    int code;

                                    // A null or absent "code" becomes 100, which falls into the
                                    // default branch and is treated as an error.
                                    if (jsonObject.getJSONObject("data").isNull("code")) {
                                        code = 100;
                                    } else {
                                        code = jsonObject.getJSONObject("data").getInt("code");
                                    }

                                    switch (code) {
                                        case 0:

                                            //当code等于0的时候，表示正确取得数据
                                            Bundle successBundle = parseSecurityCodeJSONObjectSucceed(jsonObject.toString());

                                            // Message 0 carries the "info" and "msg" values pulled
                                            // out by parseSecurityCodeJSONObjectSucceed.
                                            message.what = 0;
                                            message.setData(successBundle);

                                            if (handler != null) {
                                                handler.sendMessage(message);
                                            } else {
                                                Log.e("http", "成功,依赖的上下文handler已经死亡");
                                            }

                                            break;


                                        default:
                                            //这里就把msg传递过去

                                            message.what = 3;
                                            Bundle bundle = new Bundle();
                                            // The server's own "msg" text is shown to the user; if
                                            // it is missing, the JSONException path sends the
                                            // generic failure text instead.
                                            String msg = jsonObject.getJSONObject("data").getString("msg");
                                            bundle.putString("msg", msg);
                                            message.setData(bundle);

                                            if (handler != null) {
                                                handler.sendMessage(message);
                                            } else {
                                                Log.e("http", "成功,依赖的上下文handler已经死亡");
                                            }

                                            break;
                                    }

                                } catch (JSONException e) {
                                    // Malformed JSON, a missing "data" object or a missing field
                                    // all end here and are reported as message 3.
                                    e.printStackTrace();
                                    sendSecurityCodeError(handler);
                                }
                            }
                        }.start();


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network or HTTP failures use the same message 3 path as server errors,
                        // so the countdown is cancelled and the button unlocked.
                        LogUtils.e("这次的请求 响应异常:error---" + error + " || msg---" + msg);
                        sendSecurityCodeError(handler);
                    }
                });
    }

    /**
     * Builds message 3 with a fixed failure text; it sends nothing when handler is null.
     */
    private void sendSecurityCodeError(Handler handler) {
        Message message = new Message();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("msg", "获取验证码失败");
        message.setData(bundle);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    // 解析成功的数据
    public Bundle parseSecurityCodeJSONObjectSucceed(String Json) {
        try {
            // Reparses the JSON string so it can pull the "info" and "msg" strings from the "data"
            // object.
            JSONObject rootJsonObject = new JSONObject(Json);
            JSONObject dataObject = rootJsonObject.getJSONObject("data");

            String info = dataObject.getString("info");
            String msg = dataObject.getString("msg");

            Bundle bundle = new Bundle();
            bundle.putString("info", info);
            bundle.putString("msg", msg);

            return bundle;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any parse error leads here, so callers get null instead of a Bundle.
        return null;
    }
}
