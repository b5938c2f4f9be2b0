/*
 * Login screen that prefills the last saved mobile number and password, sends the typed
 * credentials to a presenter, and handles the result in the LoginView callback. On success it
 * stores the account's shop, profile and push identifiers in shared preferences and registers the
 * push alias and tag. It then opens the guide on first use and the main screen otherwise. Any edit
 * to the mobile field clears the password field.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.PwdChangeActivity;
import cn.jpush.android.api.JPushInterface;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.UserData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.LoginPresenter;
import com.mitevel.zds.mvp.presenter.impl.LoginPresenterImpl;
import com.mitevel.zds.mvp.view.LoginView;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录之后根据是否从来没有登录过进入initGuide
 */

public class LoginActivity extends BaseActivity implements LoginView{
    private EditText mobileEt;
    private EditText pwdEt;
    private Button loginBtn;
    private TextView registerBtn;
    private TextView findPwdTv;

    private LoginPresenter presenter;

    private String mobile;
    private String password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppActivityManager.getInstance().addActivity(LoginActivity.this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mobileEt = (EditText) findViewById(R.id.mobile_et);
        mobileEt.addTextChangedListener(new TextChange());
        pwdEt = (EditText) findViewById(R.id.pwd_et);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        registerBtn = (TextView) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        findPwdTv = (TextView) findViewById(R.id.find_pwd_tv);
        findPwdTv.setOnClickListener(this);

        // The presenter reports back by calling login on this view.
        presenter = new LoginPresenterImpl(this,this);

        mobile = sharedPreUtil.getUserName();
        password = sharedPreUtil.getPassword();

        // The mobile number is set before the password because setting it fires TextChange, which
        // empties the password field. The reverse order would wipe the restored password.
        if (!StringUtils.isEmpty(mobile)){
            mobileEt.setText(mobile);
        }

        if (!StringUtils.isEmpty(password)){
            pwdEt.setText(password);
        }
    }
    
    @Override
    protected void initTitle() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.login_btn:
                // Kept in fields because login later saves exactly these typed values, not
                // anything returned by the server.
                mobile = mobileEt.getText().toString().trim();
                password = pwdEt.getText().toString().trim();
                presenter.login(mobile,password);
                break;
            case R.id.register_btn:
                startActivity(RegisterActivity.class);
                break;
            case R.id.find_pwd_tv:
                startActivity(PwdChangeActivity.class);
                break;
        }
    }

    @Override
    public void login(boolean flag, String msg, UserData userData) {
        // A successful result with null userData does nothing: nothing is saved and no screen
        // opens.
        if (flag){
            if (userData != null){
                sharedPreUtil.saveShopId(userData.seller_id);
                sharedPreUtil.saveUserName(mobile);
                sharedPreUtil.savePassword(password);
                sharedPreUtil.savePortrait(userData.userImg);
                sharedPreUtil.saveShopName(userData.shop_name);
                sharedPreUtil.saveJPushAlias(userData.alias);
                sharedPreUtil.saveJPushTag(userData.tag);
                // The logged-in flag is saved only after all account fields have been stored.
                sharedPreUtil.saveIsLogin(true);

                // Null callbacks are passed, so the outcome of registering the alias and tag is
                // not observed.
                JPushInterface.setAlias(LoginActivity.this, userData.alias, null);
                // The single tag is wrapped in a one-element set for setTags.
                Set<String> set=new HashSet<>();
                set.add(userData.tag);
                JPushInterface.setTags(LoginActivity.this, set, null);

                // getIsFirst decides between the first-run guide and the main screen.
                if (sharedPreUtil.getIsFirst()){
                    startActivity(InitGuideActivity.class);
                }else {
                    startActivity(MainActivity.class);
                }
            }
        }else {
            // On failure only the presenter's message is shown.
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the password whenever the mobile text changes, including through setText, so a saved
     * password is not left next to a different number.
     */
    private class TextChange implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pwdEt.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
