/*
 * Sets a new password in one of two modes chosen by the pwdChange extra. Mode 2 changes the
 * current shop's password and needs the old one. Any other value (default 1) resets it for the id
 * passed in the intent. Confirm validates the input and calls HttpRequestManager, whose result
 * arrives as a message on handler.
 */
package cn.quasavex.zhaideshuang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.controller.HttpRequestManager;
import cn.quasavex.zhaideshuang.controller.HttpStatus;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置新密码：pwdChange 1 找回密码（id），2 修改密码（原密码 + 新密码）
 */
public class NewPwdActivity extends BaseActivity {

    private int pwdChange;
    private String id;
    private String newPwd;
    private EditText ed_old_pwd, ed_new_pwd, ed_new_pwd_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        AppActivityManager.getInstance().addActivity(this);
        pwdChange = getIntent().getIntExtra("pwdChange", 1);
        // Mode 2 uses the stored shop id; other modes take the "id" extra.
        id = pwdChange == 2 ? sharedPreUtil.getShopId() : getIntent().getStringExtra("id");
        initTitle();
        initViewById();
    }

    @Override
    protected void initViewById() {
        ed_old_pwd = (EditText) findViewById(R.id.ed_old_pwd);
        ed_new_pwd = (EditText) findViewById(R.id.ed_new_pwd);
        ed_new_pwd_again = (EditText) findViewById(R.id.ed_new_pwd_again);
        // The old-password field is hidden outside mode 2, and validation ignores it there.
        if (pwdChange != 2) {
            ed_old_pwd.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("");
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(pwdChange == 2 ? "修改密码" : "设置新密码");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.btn_confirm:
                String oldPwd = ed_old_pwd.getText().toString().trim();
                // newPwd is kept in a field because the handler saves it after the reply arrives.
                newPwd = ed_new_pwd.getText().toString().trim();
                // Checks stop at the first failure: old password (mode 2 only), then a non-empty
                // new password, then both new entries equal after trimming.
                if (pwdChange == 2 && oldPwd.equals("")) {
                    ToastUtils.showMessage("请输入原密码！");
                } else if (newPwd.equals("")) {
                    ToastUtils.showMessage("请输入新密码！");
                } else if (!newPwd.equals(ed_new_pwd_again.getText().toString().trim())) {
                    ToastUtils.showMessage("两次输入的密码不一致！");
                } else if (pwdChange == 2) {
                    HttpRequestManager.changePassword(handler, id, oldPwd, newPwd);
                } else {
                    HttpRequestManager.changePassword1(handler, id, newPwd);
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpStatus.STATUS_SUCCESS:
                    // Only mode 2 updates the stored password, matching the shop id used for the
                    // request.
                    if (pwdChange == 2) {
                        sharedPreUtil.savePassword(newPwd);
                    }
                    ToastUtils.showMessage("密码修改成功！");
                    animFinish();
                    break;
                // The server message is read from the message's data under "msg", and the screen
                // stays open for another try.
                case HttpStatus.STATUS_USER_RESET:
                    ToastUtils.showMessage(msg.getData().getString("msg"));
                    break;
                // Any other status is reported as no server response.
                default:
                    ToastUtils.showMessage("服务器无响应");
            }
        }
    };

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
        // Pending handler messages are dropped so no toast or finish runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
