/*
 * Registers an account with a phone number, an SMS code and a password, plus an optional inviter.
 * One TextWatcher class is attached to the phone, code and password fields. It copies each field
 * into telphone, verificationCode or password, and it enables the register button only while all
 * three are non-empty. The get-code button asks the RegisterPresenter for a code, and on success a
 * 60-second TimeCount locks the button. The register button sends the stored fields; on success,
 * push alias, tag and seller id are read from the reply and saved, and the main screen opens.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.jpush.android.api.JPushInterface;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.config.AppConfig;
import com.mitevel.zds.mvp.presenter.RegisterPresenter;
import com.mitevel.zds.mvp.presenter.impl.RegisterPresenterImpl;
import com.mitevel.zds.mvp.view.RegisterView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * 手机号码注册
 */

public class RegisterActivity extends BaseActivity implements RegisterView {
    private EditText telphone_til;
    private EditText code_til;
    private EditText password_til;
    private CheckBox checkPwd_cb;
    private Button verication_btn;
    private Button register_btn;
    private EditText inviter_til;
    private RegisterPresenter presenter;
    private Toolbar toolbar;
    /**
     * Hold the trimmed field contents, updated by TextChange on every edit; each one is null until
     * its field is first edited.
     */
    private String telphone;
    private String password;
    private String verificationCode;
    /**
     * The running timer for the code button, kept so onDestroy can cancel it; a new one is made on
     * each successful code request.
     */
    private TimeCount timeCount;
    private String inviter;
    private TextView title;
    private LinearLayout protocol_ll;
    private LinearLayout left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        telphone_til = (EditText) findViewById(R.id.textInput_layout_telphone);
        telphone_til.addTextChangedListener(new TextChange(telphone_til));
        verication_btn = (Button) findViewById(R.id.get_code_btn);
        verication_btn.setOnClickListener(this);
        code_til = (EditText) findViewById(R.id.textInput_layout_verification_code);
        code_til.addTextChangedListener(new TextChange(code_til));
        inviter_til = (EditText) findViewById(R.id.textInput_layout_invite);
        password_til = (EditText) findViewById(R.id.textInput_layout_password);
        password_til.addTextChangedListener(new TextChange(password_til));
        checkPwd_cb = (CheckBox) findViewById(R.id.check_pwd_cb);
        checkPwd_cb.setOnClickListener(this);
        protocol_ll = (LinearLayout) findViewById(R.id.registration_protocol_ll);
        protocol_ll.setOnClickListener(this);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        presenter = new RegisterPresenterImpl(this, this);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.telphone_register);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.register_btn:
                registerUser();
                break;
            case R.id.get_code_btn:
                getCode();
                break;
            case R.id.check_pwd_cb:
                // Checked shows the password as plain text and unchecked masks it. The cursor is
                // then moved to the end of the text, so it stays after the last character when the
                // display mode changes.
                if (checkPwd_cb.isChecked()) {
                    password_til.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    password_til.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                password_til.setSelection(password_til.getText().length());
                break;
            case R.id.registration_protocol_ll: //跳转注册协议
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.registration_protocol));
                // Passes a relative link path; WebViewActivity receives the title, the path and
                // the mosaic value from this bundle.
                bundle.putString("linkUrl", "index.php?controller=registration_agreement&action=registration_agreements");
                bundle.putInt("mosaic", 2);
                startActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void registerUser() {
        // The inviter is read at click time instead of being watched, so it is optional and never
        // affects whether the register button is enabled.
        inviter = inviter_til.getText().toString().trim();
        presenter.getRegister(telphone, verificationCode, inviter, password);//注册
    }

    private void getCode() {
        // Sends the number as TextChange last copied it, which is null if the phone field was
        // never edited.
        presenter.getVerificationCode(telphone);//获取验证码
    }

    @Override
    public void setVerificationView(boolean isSucceed, String message) {
        if (isSucceed) {
            // 60,000 ms in steps of 1,000 ms gives about sixty ticks. The button is also disabled
            // here, so a second tap cannot go through before the first tick.
            timeCount = new TimeCount(60000, 1000);
            timeCount.start();
            verication_btn.setEnabled(false);
            verication_btn.setText(R.string.get_code);
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void setRegister(boolean isSucceed, String message) {
        if (isSucceed) {
            // Preferences are cleared before the new account is stored, so nothing from an earlier
            // login remains.
            sharedPreUtil.clearSharedPreference();
            JPushInterface.init(this);
            JPushInterface.resumePush(this);
            JPushInterface.setDebugMode(AppConfig.isDebug);
            // On success the message carries the alias, the single tag and seller_id, and
            // JsonUtils reads each one out by key.
            String jpushAlist = JsonUtils.getJpushAndSellerId(message, "alias");
            String jpushTags = JsonUtils.getJpushAndSellerId(message, "tag");//tags
            Set<String> tags = new HashSet<>();
            tags.add(jpushTags);
            // The callbacks are null, so the push results are not reported back to this screen.
            JPushInterface.setAlias(this, jpushAlist, null);//设置别名
            JPushInterface.setTags(this, tags, null);//设置标签
            String sellerId = JsonUtils.getJpushAndSellerId(message, "seller_id");//shop_id
            sharedPreUtil.saveShopId(sellerId);
            sharedPreUtil.saveUserName(telphone);
            sharedPreUtil.savePassword(password);
            sharedPreUtil.saveIsLogin(true);
            // Finishing after starting MainActivity removes the registration screen from the back
            // stack.
            startActivity(MainActivity.class);
            finish();
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested; cancelling stops later onTick and onFinish calls
        // on a destroyed screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code button's cooldown. Each tick shows the whole seconds left in grey and keeps
     * the button disabled; the finish re-enables it, restores the primary colour and offers a new
     * request.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verication_btn.setEnabled(false);
            // Integer division drops the fraction, so 45,300 ms left shows as 45 seconds.
            verication_btn.setText(millisUntilFinished / 1000 + "秒");
            verication_btn.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.color_999999));
        }

        @Override
        public void onFinish() {
            verication_btn.setEnabled(true);
            verication_btn.setText(R.string.get_code_again);
            verication_btn.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorPrimary));
        }
    }

    /**
     * 文本输入框监听器
     */
    private class TextChange implements TextWatcher {
        private EditText editText = null;

        public TextChange(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The id of the watched EditText picks which field to refresh, so one class serves all
            // three inputs.
            switch (editText.getId()) {
                case R.id.textInput_layout_telphone:
                    telphone = telphone_til.getText().toString().trim();
                    break;
                case R.id.textInput_layout_verification_code:
                    verificationCode = code_til.getText().toString().trim();
                    break;
                case R.id.textInput_layout_password:
                    password = password_til.getText().toString().trim();
                    break;
                default:
                    break;
            }
            // Checked again after every edit of any watched field, so the button follows the
            // latest state of all three values, not just the one that changed.
            if (!StringUtils.isEmpty(telphone) && !StringUtils.isEmpty(verificationCode)
                    && !StringUtils.isEmpty(password)) {
                register_btn.setEnabled(true);
                register_btn.setBackgroundResource(R.drawable.custom_button_shape_nor);
            } else {
                register_btn.setEnabled(false);
                register_btn.setBackgroundResource(R.drawable.custom_disable_button);
            }
        }
    }
}
