/*
 * Shows the saved withdrawal account and lets the user pass it on for editing. onCreate sets the
 * layout, registers the activity with AppActivityManager and binds views through initViewById,
 * which first sets up the title bar through initTitle. The form has two field groups: type01 for
 * 支付宝 or 微信支付 accounts and type02 for bank cards. onClick reads whichever group matches the
 * account type text into a Bundle and opens AccountActivity. Network results reach the UI only
 * through handler, and onDestroy drops any of its messages still queued.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Request;

public class WithDrawCashActivity extends BaseActivity {
    private TextView title_tv;
    private LinearLayout left, rightTvLl;
    private TextView rightTv;

    // handler中的信息
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int EXCEPTION = 2;


    /**
     * Its text decides in onClick which field group is read, by exact comparison with the strings
     * 支付宝 and 微信支付.
     */
    private TextView accountTypeTv;

    /**
     * Fields for wallet accounts (支付宝, 微信支付): account number, holder name and mobile.
     */
    private LinearLayout type01;
    private TextView accountNumberEt;
    private TextView nameEt01;
    private TextView mobileEt01;

    /**
     * Fields for bank-card accounts, read whenever the type text is anything other than the two
     * wallet names, including empty text.
     */
    private LinearLayout type02;
    private TextView bankBranchEt;
    private TextView cardNoEt;
    private TextView nameEt02;
    private TextView mobileEt02;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViewById, because every findViewById there searches
        // this content view.
        setContentView(R.layout.activity_withdraw_cash);
        // 加入集合
        AppActivityManager.getInstance().addActivity(this);

        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();

        accountTypeTv= (TextView)findViewById(R.id.account_type_tv);

        type01 = (LinearLayout)findViewById(R.id.type01);
        accountNumberEt = (TextView)findViewById(R.id.account_number_et);
        nameEt01 = (TextView)findViewById(R.id.name_et01);
        mobileEt01 = (TextView)findViewById(R.id.mobile_et01);

        type02 = (LinearLayout)findViewById(R.id.type02);
        bankBranchEt = (TextView)findViewById(R.id.bank_branch_et);
        cardNoEt = (TextView)findViewById(R.id.card_no_et);
        nameEt02 = (TextView)findViewById(R.id.name_et02);
        mobileEt02 = (TextView)findViewById(R.id.mobile_et02);

    }

    @Override
    protected void initTitle() {
        // 返回
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        // The activity itself listens for clicks, and onClick dispatches on the view id.
        left.setOnClickListener(this);
        // 标题
        title_tv = (TextView) findViewById(com.yongchun.library.R.id.title);
        title_tv.setText(R.string.set_cash_account);
        // 编辑
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);

        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.edit);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the activity. HTTP callbacks post here so that Toasts are shown on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A SUCCESS message does no work.
                case SUCCESS:
                    break;
                case FAILURE:
                    Toast.makeText(WithDrawCashActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    // An EXCEPTION message carries its display text in obj, set by getDataFromNet
                    // from JsonUtils.getMsg.
                    String content = (String) msg.obj;
                    Toast.makeText(WithDrawCashActivity.this, content, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从网络加载数据
     */
    private void getDataFromNet() {
        String url = "";
        OkHttpUtils.Param params = new OkHttpUtils.Param();
        // Neither callback touches views directly; each only posts a message code to handler.
        OkHttpUtils.getInstance().httpPost(this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String resultJson) {
                try {
                    if (JsonUtils.getCode(resultJson) == 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        handler.obtainMessage(EXCEPTION, JsonUtils.getMsg(resultJson)).sendToTarget();
                    }
                } catch (Exception e) {
                    String content = JsonUtils.getMsg(resultJson);
                    Message message = handler.obtainMessage();
                    message.obj = content;
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        }, params);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left://直接返回
                animFinish();
                break;
            case R.id.right_tv_ll://编辑
                Bundle bundle=new Bundle();
                // accountType is always put into the Bundle, so the receiver can tell which set of
                // keys follows.
                String accountType=accountTypeTv.getText().toString();
                bundle.putString("accountType",accountType);
                // Any type text other than these two exact strings takes the bank-card branch.
                // Both branches use the key mobile, but the holder name goes under name here and
                // under personName for cards.
                if ("支付宝".equals(accountType)||"微信支付".equals(accountType)) {
                    String accountNumber = accountNumberEt.getText().toString();
                    String name = nameEt01.getText().toString();
                    String mobile = mobileEt01.getText().toString();
                    bundle.putString("accountNumber",accountNumber);
                    bundle.putString("name",name);
                    bundle.putString("mobile",mobile);
                }else {
                    String bankName = bankBranchEt.getText().toString();
                    String cardNo = cardNoEt.getText().toString();
                    String personName = nameEt02.getText().toString();
                    String mobile = mobileEt02.getText().toString();
                    bundle.putString("bankName",bankName);
                    bundle.putString("cardNo",cardNo);
                    bundle.putString("personName",personName);
                    bundle.putString("mobile",mobile);

                }
                // The fixed withdrawcash entry is added whichever branch ran.
                bundle.putString("withdrawcash","withdrawcash");
                startActivity(AccountActivity.class, bundle);
                // This screen finishes right after launching AccountActivity, so it does not stay
                // on the back stack.
                animFinish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the inherited TAG. onPageStart here pairs with onPageEnd in onPause.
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
        // Passing null removes every message still queued, so a Toast already posted is not shown
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
