/*
 * Drives a two-stage, phone-based password recovery screen. Tapping the code button validates the
 * phone number, records it in codePhone, starts a 60-second TimeCount that locks the button, and
 * posts the number from a worker thread through getSecurityCode. The reply reaches handler, which
 * stores the returned code in info or, on error, shows the message and unlocks the button. Tapping
 * next compares the typed code and phone locally against info and codePhone. Only then does
 * checkPhoneRegistered ask the server whether the number has an account while a progress dialog
 * shows, and resultHandler either opens NewPwdActivity with the account id or reports the failure.
 */
package cn.quasavex.zhaideshuang.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.controller.HttpRequestManager;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class PwdChangeActivity extends BaseActivity {
    private Button btn_security_code;

    private EditText ed_phone_number;

    private EditText ed_securityCode;

    /**
     * Shared countdown: it is started when a code is requested, cancelled early by handler when
     * that request fails, and cancelled in onDestroy so no tick touches the button after the
     * screen is gone.
     */
    private TimeCount time;

    private WebView webView;

    private Toolbar toolbar;
    private TextView tv_left_topic;
    public Menu mMenu;
    public MenuItem moreItem;

    private FrameLayout fl_back_to_before;
    private ImageView iv_back_to_before;

    public static void startToPwdChangeActivity(Context mcontext) {
        Intent intent = new Intent(mcontext,PwdChangeActivity.class);
        intent.putExtra("pwdChange", 1);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_change);
        AppActivityManager.getInstance().addActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_pwd_change_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView tv_pwd_change = (TextView) findViewById(R.id.tv_pwd_change);
        tv_pwd_change.setText("找回密码");
        tv_pwd_change.setVisibility(View.VISIBLE);
        ImageView iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        iv_back_to_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ed_phone_number = (EditText) findViewById(R.id.ed_phone_number);
        btn_security_code = (Button) findViewById(R.id.btn_security_code);
        ed_securityCode = (EditText) findViewById(R.id.ed_securityCode);

        // 60000 ms in total with a 1000 ms interval, so the code button stays locked for one
        // minute and its label updates once per second.
        time = new TimeCount(60000, 1000);

        //获取验证码
        btn_security_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, emptiness first and then format via RegexUtils.checkMobile,
                // so a code request goes out only for a number that passes both; each failure
                // returns focus to the phone field.
                if (ed_phone_number.getText().toString().equals("")) {
                    ToastUtils.showMessage("请填写手机号码");
                    getFocus(ed_phone_number);
                } else if (!RegexUtils.checkMobile(ed_phone_number.getText().toString())) {
                    ToastUtils.showMessage("手机号码格式不正确");
                    getFocus(ed_phone_number);
                } else if (!ed_phone_number.getText().toString().equals("")) {
                    // Remembers which number the code was sent to; if the user edits the phone
                    // field afterwards, the next-step check fails even with the right code.
                    codePhone = ed_phone_number.getText().toString();
                    // The countdown starts before the request is sent, so repeated taps are
                    // blocked at once; if the request fails, handler stops the countdown and
                    // restores the button.
                    time.start();
                    requestSecurityCode(ed_phone_number.getText().toString());
                }
            }
        });

        //下一步确认验证码是否输入正确
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ed_phone_number.getText().toString().equals("")) {
                    ToastUtils.showMessage("请填写手机号码！");
                    getFocus(ed_phone_number);
                } else if (!RegexUtils.checkMobile(ed_phone_number.getText().toString())) {
                    ToastUtils.showMessage("手机号码格式不正确！");
                    getFocus(ed_phone_number);
                } else if (ed_securityCode.getText().toString().equals("")) {
                    getFocus(ed_securityCode);
                    ToastUtils.showMessage("请填写验证码！");
                } else if (!ed_securityCode.getText().toString().equals(info)
                        || !ed_phone_number.getText().toString().equals(codePhone)) {
                    // Reached when the typed code differs from the last code the server returned
                    // into info, or when the phone field no longer matches codePhone.
                    getFocus(ed_securityCode);
                    ToastUtils.showMessage("验证码不正确！");
                } else {
                    // The server is asked about registration only after the local match; the
                    // answer comes back as a message on resultHandler.
                    checkPhoneRegistered(resultHandler, ed_phone_number.getText().toString());
                }
            }
        });
    }

    /**
     * Receives the registration check posted by HttpRequestManager.phoneNumberIsExist. For what 0,
     * the id key of the message's Bundle holds the account id; every other what is treated as no
     * response. Each branch closes the progress dialog opened by checkPhoneRegistered.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    // A non-null, non-empty id means the number belongs to an account; a null or
                    // empty id is reported as unregistered.
                    if (bundle.getString("id") != null && !("").equals(bundle.getString("id"))) {
                        // 已注册，跳转到设置新密码页面
                        Intent i = new Intent(PwdChangeActivity.this,NewPwdActivity.class);
                        i.putExtra("id", bundle.getString("id"));
                        i.putExtra("pwdChange", 1);
                        startActivity(i);
                        closerogressDialog();
                    }else {
                        ToastUtils.showMessage("该手机未注册账号！");
                        getFocus(ed_phone_number);
                        closerogressDialog();
                    }
                    break;
                default:
                    ToastUtils.showMessage("服务器无响应");
                    closerogressDialog();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; onPageStart here pairs with onPageEnd in onPause, using the same
        // TAG.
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
    protected void initViewById() {

    }

    @Override
    protected void initTitle() {

    }

    /**
     * Shows the dialog on the calling thread, then runs the network call on a new thread so the UI
     * thread is not blocked; the given handler receives the result and must close the dialog.
     */
    public void checkPhoneRegistered(final Handler handler, final String phoneNumber) {
        showProgressDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpRequestManager.phoneNumberIsExist(handler, phoneNumber);
            }
        }).start();
    }


    /**
     * @param phone 用户输入的手机号
     */
    public void requestSecurityCode(final String phone) {
        new Thread(new Runnable() {
            public void run() {
                getSecurityCode(handler, phone);//获取验证码
            }
        }).start();
    }

    /**
     * Created on the first showProgressDialog call and reused afterwards; closerogressDialog
     * checks for null because it may not exist yet.
     */
    private ProgressDialog progressDialog;


    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在处理，请稍后···");
            // Lets the user dismiss the dialog by tapping outside it; the background request keeps
            // running and resultHandler still acts on its reply.
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
    }

    public void closerogressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Makes the field focusable in both normal and touch mode before requestFocus, so the request
     * is not ignored.
     */
    private void getFocus(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.findFocus();
    }


    // 时间计时器内部类
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's label, clickability and primary colour; handler also calls
            // this directly after cancel, so a failed request unlocks the button without waiting
            // out the minute.
            btn_security_code.setText("获取验证码");
            btn_security_code.setClickable(true);
            btn_security_code.setTextColor(ContextCompat.getColor(PwdChangeActivity.this,R.color.colorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_security_code.setClickable(false);
            // Shows whole seconds left by integer division, e.g. 45300 ms remaining shows 45秒;
            // clickability is switched off again on every tick.
            btn_security_code.setText(millisUntilFinished / 1000 + "秒");
            btn_security_code.setTextColor(ContextCompat.getColor(PwdChangeActivity.this,R.color.color_999999));
        }
    }

    /**
     * @param resId 图片资源id
     * @return 获取OOM 图片
     */
    public Bitmap readBitMap(int resId) {
        // Decodes a raw resource as RGB_565, which stores two bytes per pixel and no alpha, half
        // of ARGB_8888. The stream is closed in finally whether decoding returns or throws; a
        // failure to close is only printed.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        fl_back_to_before.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    public void initUI() {

    }

    //启用menu图标下拉菜单
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Applies only to the action bar's menu when its runtime class is MenuBuilder. It calls
        // that class's non-public setOptionalIconsVisible(true) by reflection so overflow items
        // show their icons. A missing method is only printed; any other reflection failure is
        // rethrown as a RuntimeException.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    // 让overflow按钮始终显示
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(mMenu);

    }


    /**
     * Posts the phone number via OkHttpUtils and turns the outcome into a message on the given
     * handler. A JSON code of 0 yields what 0 with the code text. Any other outcome yields what 3
     * with an error text, taken from the server's msg or set for a network failure or a parsing
     * exception.
     */
    public void getSecurityCode(final Handler handler, String phoneNumber) {
        String url = "http://api.example/webapi/index.php?controller=telephone_code&action=add_";
        Map<String, String> map = new HashMap<>();
        map.put("telephone", phoneNumber);
        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = handler.obtainMessage();
                message.obj = "获取验证码失败，请检查网络";
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    int code = JsonUtils.getCode(response);
                    if (code == 0) {//请求成功
                        String info = JsonUtils.getInfo(response, "info");
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = info;
                        handler.sendMessage(message);
                    } else {//请求失败
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.obj = msg;
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.obj = "获取验证码失败";
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Last verification code received in a what-0 message; the next-step listener compares the
     * typed code with it.
     */
    String info = "";

    String codePhone = "";

    /**
     * Handles getSecurityCode results. Because it is created on the UI thread, handleMessage runs
     * there and may update views. what 0 stores the code, what 3 shows the error and unlocks the
     * button, and other values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                    info = (String) msg.obj;
                    break;
                case 3:
                    String strmsg = (String) msg.obj;
                    Toast.makeText(PwdChangeActivity.this, strmsg, Toast.LENGTH_SHORT).show();
                    // CountDownTimer.cancel does not call onFinish, so onFinish is invoked
                    // directly to restore the button at once.
                    time.cancel();
                    time.onFinish();
                    break;
            }
        }
    };

    public Bundle parseSecurityCodeJSONObjectSucceed(String result) {
        JSONObject jsonObject;
        JSONObject ob;
        Bundle b = null;
        try {
            jsonObject = new JSONObject(result);
            ob = jsonObject.getJSONObject("data");
            String info = ob.getString("info");
            String msg = ob.getString("msg");
            b = new Bundle();
            b.putString("info", info);
            b.putString("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops messages already queued on both handlers, so those replies
        // are not handled after the activity is destroyed.
        time.cancel();
        handler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
