/*
 * Lets the user pick a payout account type and fill in either a wallet panel (account, name,
 * mobile) or a bank panel (branch, card number, name, mobile). Opening from the withdraw screen
 * preselects the type and shows the saved details as hints. Choosing a type in PopupAccountType
 * calls getSelcetDate, which clears both panels and swaps which one is visible. The title-bar
 * button checks the visible panel's fields in order and toasts the first empty one. Network
 * replies are turned into handler messages; on success the handler records the account and moves
 * on to WithDrawCashActivity.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.popupwindow.PopupAccountType;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Request;

/**
 * 设置收款账户
 */

public class AccountActivity extends BaseActivity implements PopupAccountType.SelectDateCallBack{

    private LinearLayout left;
    private Toolbar toolbar;
    private TextView title;
    private LinearLayout rightTvLl;
    private TextView rightTv;
    private TextView accountTypeTv;
    private EditText accountNumberEt;
    private EditText nameEt01;
    private EditText mobileEt01;
    private EditText bankBranchEt;
    private EditText cardNoEt;
    private EditText nameEt02;
    private EditText mobileEt02;
    private LinearLayout type01;
    private LinearLayout type02;
    /**
     * Created in initViewById with this activity as its callback, so a chosen type arrives in
     * getSelcetDate.
     */
    private PopupAccountType popup;
    /**
     * Set only from the launching bundle; the type that is validated and submitted is read back
     * from accountTypeTv instead.
     */
    private String accountType;

    /**
     * Message codes for the handler below; the network callbacks post these codes and the handler
     * does all the view and toast work.
     */
    private final int ERROR = 1;
    private final int SUCCESS = 0;
    private final int EXCEPTION = 3;
    /**
     * Gates the save button: true once the screen was opened from the withdraw flow or a type was
     * picked in the popup, otherwise the button only asks for a type.
     */
    private boolean isSelectAccount = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        accountTypeTv = (TextView) findViewById(R.id.account_type_tv);
        accountTypeTv.setOnClickListener(this);
        type01 = (LinearLayout) findViewById(R.id.type01);
        accountNumberEt = (EditText) findViewById(R.id.account_number_et);
        nameEt01 = (EditText) findViewById(R.id.name_et01);
        mobileEt01 = (EditText) findViewById(R.id.mobile_et01);
        type02 = (LinearLayout) findViewById(R.id.type02);
        bankBranchEt = (EditText) findViewById(R.id.bank_branch_et);
        cardNoEt = (EditText) findViewById(R.id.card_no_et);
        nameEt02 = (EditText) findViewById(R.id.name_et02);
        mobileEt02 = (EditText) findViewById(R.id.mobile_et02);
        popup = new PopupAccountType(this);
        popup.setCallback(this);
        // Runs last because it writes into the views looked up above.
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String bundleString;
        // Only a bundle whose "withdrawcash" entry equals that same string counts as coming from
        // the withdraw screen; any other launch leaves the type unselected.
        if (bundle != null) {
            bundleString = bundle.getString("withdrawcash");
            if ("withdrawcash".equals(bundleString)) {
                isSelectAccount = true;
                accountType = bundle.getString("accountType");
                accountTypeTv.setText(accountType);
                // Either wallet label shows the single-account panel; any other value, including
                // null when the key is absent, falls through to the bank panel.
                if ("支付宝".equals(accountType) || "微信支付".equals(accountType)) {
                    type01.setVisibility(View.VISIBLE);
                    type02.setVisibility(View.GONE);
                    String accountNumber = bundle.getString("accountNumber", "");
                    String name = bundle.getString("name", "");
                    String mobile = bundle.getString("mobile", "");
                    // Saved values are shown as hints, not text, so the fields stay empty and the
                    // save check still asks the user to type them in.
                    accountNumberEt.setHint(accountNumber);
                    nameEt01.setHint(name);
                    mobileEt01.setHint(mobile);
                } else {
                    type01.setVisibility(View.GONE);
                    type02.setVisibility(View.VISIBLE);
                    String bankName = bundle.getString("bankName", "");
                    String cardNo = bundle.getString("cardNo", "");
                    String personName = bundle.getString("personName", "");
                    String mobile = bundle.getString("mobile", "");
                    bankBranchEt.setHint(bankName);
                    cardNoEt.setHint(cardNo);
                    nameEt02.setHint(personName);
                    mobileEt02.setHint(mobile);
                }
            }
        }
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the toolbar's own title; the screen title goes on the separate title TextView
        // below.
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.set_cash_account);
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setOnClickListener(this);
        rightTvLl.setVisibility(View.VISIBLE);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.success);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.account_type_tv:
                popup.show(findViewById(R.id.parent));
                break;
            case R.id.right_tv_ll:
                if (isSelectAccount) {
                    String type = accountTypeTv.getText().toString();
                    if ("支付宝".equals(type) || "微信支付".equals(type)) {
                        // Only the first empty field is reported, and text is trimmed so
                        // whitespace counts as empty; e.g. with the account filled but the name
                        // blank, just the name toast appears.
                        if (accountNumberEt.getText() == null || accountNumberEt.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写账号", Toast.LENGTH_SHORT).show();
                        } else if (nameEt01.getText() == null || nameEt01.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                        } else {
                            submitToNet();
                        }
                    } else {
                        // Bank fields are checked in order branch, card number, name, mobile,
                        // stopping at the first blank one.
                        if (bankBranchEt.getText() == null || bankBranchEt.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写开户行地址", Toast.LENGTH_SHORT).show();
                        } else if (cardNoEt.getText() == null || cardNoEt.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写银行卡卡号", Toast.LENGTH_SHORT).show();
                        } else if (nameEt02.getText() == null || nameEt02.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                        } else if (mobileEt02.getText() == null || mobileEt02.getText().toString().trim().length() <= 0) {
                            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                        } else {
                            submitToNet();
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择账户类型", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the trimmed values of whichever panel is visible, choosing by visibility rather than
     * the type label; initData and getSelcetDate keep the two in step.
     */
    private void submitToNet() {
        String url = "";
        String accountType = accountTypeTv.getText().toString().trim();
        OkHttpUtils.Param params = new OkHttpUtils.Param();
        if (type01.getVisibility() == View.VISIBLE) {
            String accountStr = accountNumberEt.getText().toString().trim();
            String nameStr = nameEt01.getText().toString().trim();
            String telStr = mobileEt01.getText().toString().trim();
        } else {
            String bankStr = bankBranchEt.getText().toString().trim();
            String cardNoStr = cardNoEt.getText().toString().trim();
            String nameStr = nameEt02.getText().toString().trim();
            String telStr = mobileEt02.getText().toString().trim();
        }
        // Maps the request outcome onto handler codes: a transport failure becomes ERROR, a reply
        // with code 0 becomes SUCCESS.
        OkHttpUtils.getInstance().httpPost(AccountActivity.this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onSuccess(String response) {
                // Any other code, like a failure to post SUCCESS, shows the server's message
                // (JsonUtils.getMsg) through EXCEPTION instead.
                try {
                    if (JsonUtils.getCode(response) == 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        handler.obtainMessage(EXCEPTION, JsonUtils.getMsg(response)).sendToTarget();
                    }
                } catch (Exception e) {
                    String desc = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.obj = desc;
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        }, params);
    }

    /**
     * Built during field setup on the UI thread, so the no-argument constructor ties it to that
     * thread's looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Toast.makeText(AccountActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Records that an account now exists, then opens the withdraw screen and
                    // closes this one.
                    sharedPreUtil.saveAccount(true);
                    startActivity(WithDrawCashActivity.class);
                    animFinish();
                    break;
                case ERROR:
                    Toast.makeText(AccountActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    String desc = (String) msg.obj;
                    Toast.makeText(AccountActivity.this, desc, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void getSelcetDate(String selectDate) {
        accountTypeTv.setText(selectDate);
        isSelectAccount = true;
        // Both panels are cleared and their default hints restored, not just the visible one, so
        // switching type never carries old input or saved-account hints across.
        bankBranchEt.setText("");
        cardNoEt.setText("");
        nameEt02.setText("");
        mobileEt02.setText("");
        accountNumberEt.setText("");
        nameEt01.setText("");
        mobileEt01.setText("");
        bankBranchEt.setHint(R.string.bank_address);
        cardNoEt.setHint(R.string.please_input_bank_number);
        nameEt02.setHint(R.string.please_input_bank_uesr_name);
        mobileEt02.setHint(R.string.please_input_bank_uesr_mobile);
        accountNumberEt.setHint(R.string.please_input_account);
        nameEt01.setHint(R.string.please_input_account_name);
        mobileEt01.setHint(R.string.please_input_account_mobile);

        // Same two wallet labels as in initData decide which panel is shown; every other choice
        // gets the bank panel.
        if ("支付宝".equals(selectDate) || "微信支付".equals(selectDate)) {
            type01.setVisibility(View.VISIBLE);
            type02.setVisibility(View.GONE);
        } else {
            type02.setVisibility(View.VISIBLE);
            type01.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPause under the same TAG so each visit is counted from
        // resume to pause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
