/*
 * Withdrawal screen. The user types an amount, and every keystroke checks it against the
 * withdrawable amount shown on screen. The check rejects a second decimal point or a leading one,
 * and enables or disables the withdraw button by comparing the amount with that limit. Network
 * callbacks never touch views; they post what codes to handler, which runs on the UI thread and
 * shows toasts or a confirm dialog. The OK button of that dialog disables the withdraw button.
 * onDestroy drops pending messages so nothing is shown after the activity is gone.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Request;

public class CanDrawCaseActivity extends BaseActivity {


    private TextView title;

    private LinearLayout left;
    // 账户类型
    private TextView account_type_tv;
    // 账户号码
    private TextView account_number_tv;
    //可提现金额
    private TextView can_draw_case_num_tv;
    //输入的提现输入金额
    private EditText draw_cash_num_et;
    // 立即提现
    private Button btn_draw_cash;
    //提现提交成功
    private final int SUBMIT_SUCCESS = 3;
    //获取数据请求成功
    private final int SUCCESS=0;
    //失败的结果
    private final int FAILURE = 1;
    //异常的结果
    private final int EXCEPTION = 2;

    /**
     * Created on the main thread, so handleMessage runs there; the request callbacks only post
     * what codes here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    showMyDialog();
                    break;
                case SUBMIT_SUCCESS:
                    Toast.makeText(CanDrawCaseActivity.this, "提现提交成功", Toast.LENGTH_SHORT).show();
                    break;
                case FAILURE:
                    Toast.makeText(CanDrawCaseActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    // EXCEPTION messages carry the server's msg text in obj, filled in by the
                    // catch blocks of the request callbacks.
                    String text = (String) msg.obj;
                    Toast.makeText(CanDrawCaseActivity.this, text, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示对话框
     */
    private void showMyDialog() {
        MaterialDialog mMaterialDialog = new MaterialDialog(CanDrawCaseActivity.this);
        mMaterialDialog
                .setVisibleTitle(true)
                .setTitle(R.string.comfirm_message)
                .setMessage(R.string.comfirm_message_coutent)
                .setVisiblePositiveButton(true)

                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After confirming, the button stays disabled until the amount text
                        // changes and the watcher re-evaluates it.
                        btn_draw_cash.setFocusable(false);
                        btn_draw_cash.setEnabled(false);
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_draw_case);
        initViewById();
    }


    @Override
    protected void initViewById() {
        initTitle();
        account_type_tv = (TextView) findViewById(R.id.account_type_tv);
        account_number_tv = (TextView) findViewById(R.id.account_number_tv);
        can_draw_case_num_tv = (TextView) findViewById(R.id.can_draw_case_num_tv);
        draw_cash_num_et = (EditText) findViewById(R.id.draw_cash_num_et);
        btn_draw_cash = (Button) findViewById(R.id.btn_draw_cash);

        //设置实时输入监听器
        draw_cash_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Rechecks on every change by reading both the input field and the limit label,
            // parsing the limit as a float before the checks below.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //获取文本框内容
                String cashNum = draw_cash_num_et.getText().toString();
                //获取最大提现金额
                String canCaseNum = can_draw_case_num_tv.getText().toString();
                //转换为浮点型
                float canCaseNumF = 0;
                try {
                    canCaseNumF = Float.parseFloat(canCaseNum);
                } catch (NumberFormatException e) {
                    canCaseNum = "";
                }
                //判断是否符合要求
                if (cashNum != null && canCaseNum.length() > 0) {

                    // Handles a second dot after the first character. The characters just typed
                    // are removed again, so "1.2." gives "1.2", and the cursor moves to the end.
                    if(draw_cash_num_et.getText().toString().indexOf(".")>0 && draw_cash_num_et.getText().toString().lastIndexOf(".") != draw_cash_num_et.getText().toString().indexOf(".")){
                        if (draw_cash_num_et.getText().toString().indexOf(".", draw_cash_num_et.getText().toString().indexOf(".") + 1) > 0) {
                            Toast.makeText(CanDrawCaseActivity.this, "小数点不能重复", Toast.LENGTH_SHORT).show();
                            // setText re-enters this watcher with the shortened text, which then
                            // has a single dot and passes through unchanged.
                            draw_cash_num_et.setText(draw_cash_num_et.getText().toString().substring(0, i) + draw_cash_num_et.getText().toString().substring(i + i2));
                            draw_cash_num_et.setSelection(draw_cash_num_et.getText().toString().length());
                        }
                    }else if (draw_cash_num_et.getText().toString().indexOf(".")==0){
                        // A leading dot such as ".5" clears the whole field.
                        Toast.makeText(CanDrawCaseActivity.this, "小数点不能写在开头", Toast.LENGTH_SHORT).show();
                        draw_cash_num_et.setText("");
                    }
                    else {
                        if (cashNum != null && cashNum.length() > 0) {
                            //判断大小
                            float caseNumF = Float.parseFloat(cashNum);
                            // The input is parsed as a float and compared with the limit. With 100
                            // shown, 80 enables the button and 120 disables it; an empty field
                            // also disables it.
                            if (caseNumF > canCaseNumF) {
                                btn_draw_cash.setFocusable(false);
                                btn_draw_cash.setEnabled(false);
                            } else {
                                btn_draw_cash.setFocusable(true);
                                btn_draw_cash.setEnabled(true);
                            }
                        } else {
                            btn_draw_cash.setFocusable(false);
                            btn_draw_cash.setEnabled(false);
                        }
                    }
                }else{
                    // Reached when the limit label is empty or not a number, which keeps the button disabled.
                    btn_draw_cash.setFocusable(false);
                    btn_draw_cash.setEnabled(false);
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * 获取数据
     */
    private void getDataFromNet() {

        // 请求url
        final String url = "";
        // 请求参数
        OkHttpUtils.Param param = new OkHttpUtils.Param();

        // 发送请求获取数据
        OkHttpUtils.getInstance().httpPost(this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request shows a short "request failed" toast through the handler.
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String json) {
                // Code 0 posts SUCCESS, which opens the confirm dialog; any other code, like the
                // catch path, wraps JsonUtils.getMsg(json) in an EXCEPTION message.
                try {
                    // 发送成功消息
                    if (JsonUtils.getCode(json) == 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        handler.obtainMessage(EXCEPTION, JsonUtils.getMsg(json)).sendToTarget();
                    }
                } catch (Exception e) {
                    String text = JsonUtils.getMsg(json);
                    // 请求成功，但数据请求失败
                    Message msg = handler.obtainMessage();
                    msg.obj = text;
                    msg.what = EXCEPTION;
                    handler.sendMessage(msg);
                }
            }
        }, param);

    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        title.setText("提现");

        // The back area routes through this activity's onClick, which finishes with the exit
        // animation.
        left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every click before the back check.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            default:
                break;
        }
    }


    /**
     * 提现
     */
    private void submitToNet() {

        // 请求url
        final String url = "";
        // 请求参数
        OkHttpUtils.Param param = new OkHttpUtils.Param();

        // 发送请求获取数据
        OkHttpUtils.getInstance().httpPost(this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String json) {
                // Reports through the same handler as getDataFromNet, but posts SUBMIT_SUCCESS for
                // a withdrawal the reply's code 0 confirms.
                try {
                    // 发送成功消息
                    if (JsonUtils.getCode(json) == 0) {
                        handler.sendEmptyMessage(SUBMIT_SUCCESS);
                    } else {
                        handler.obtainMessage(EXCEPTION, JsonUtils.getMsg(json)).sendToTarget();
                    }
                } catch (Exception e) {
                    String text = JsonUtils.getMsg(json);
                    // 请求成功，但数据请求失败
                    Message msg = handler.obtainMessage();
                    msg.obj = text;
                    msg.what = EXCEPTION;
                    handler.sendMessage(msg);
                }
            }
        }, param);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no toast or dialog is shown
        // for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause: MobclickAgent session and page tracking for TAG start here and end
        // there.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the tracking started in onResume, in the reverse order of the calls there.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

}
