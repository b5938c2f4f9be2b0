/*
 * Single-field editor reached from other settings screens. The caller passes a general_type,
 * title, hint, current content, optional labels, a maximum length and flags, and this screen
 * returns the saved value. Saving goes through CommonPresenter.loadEdit, whose answer arrives in
 * setEdit; on success the value goes into the result Intent under a key chosen by general_type,
 * and the screen closes with RESULT_OK. When isnum is set, the field accepts decimal numbers and
 * the shop's delivery data is fetched, so the free delivery line can be checked against the
 * minimum order fee before it is sent. Blank input, or input equal to the hint, is saved as "0".
 */
package com.mitevel.zds.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.DispatchToHomeBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能介绍：资料修改页
 */

public class SingleEditActivity extends BaseActivity implements CommonView {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView tvTitle;
    private LinearLayout rightTvLl;
    private TextView rightTv;
    /**
     * Extras from the calling Intent; when there are none, every field keeps its default of zero,
     * false or null.
     */
    private Bundle bundle;
    /**
     * Tells the presenter which field is being edited and selects the result key in setEdit, e.g.
     * 11 shop name, 12 welcome text, 202 minimum order fee, 203 delivery fee, 204 free delivery
     * line.
     */
    private int generalType;
    private String title;
    private String hint;//上个页面传过来的，用来显示默认文字
    private String content;//上个页面传过来的，用来显示在edittext中的文字
    private String single_name;
    private String single_instance;
    private EditText edit;
    private CommonPresenter presenter;
    private ProgressDialog dialog;
    /**
     * Delivery data from getInfoFromNet; it is null until that request succeeds, and while it is
     * null, saving the free delivery line sends nothing.
     */
    private DispatchToHomeBean dispatchToHomeBean;
    /**
     * Message codes for handler; FAILURE shows the network error toast and EXCEPTION shows the
     * text it carries.
     */
    private final int EXCEPTION = 4;
    private final int FAILURE = 3;
    private TextView tv_single_name;
    private TextView tv_single;
    /**
     * When true, a save is checked against the minimum order fee held in dispatchToHomeBean.
     */
    private boolean is_free_delivery_line;
    /**
     * Switches the field to decimal input, fetches the delivery data and recolours the save label.
     */
    private boolean isnum;
    /**
     * Maximum input length; 0 means no length filter is set.
     */
    private int default_size = 0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        AppActivityManager.getInstance().addActivity(this);
        // These two labels are bound here, before initViewById, because that method sets their
        // text and visibility.
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
        tv_single = (TextView) findViewById(R.id.tv_single);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            generalType = bundle.getInt("general_type");
            title = bundle.getString("title");
            hint = bundle.getString("hint");
            content = bundle.getString("content");
            single_name = bundle.getString("single_name");
            single_instance = bundle.getString("single_instance");
            isnum = bundle.getBoolean("isnum",false);
            is_free_delivery_line = bundle.getBoolean("is_free_delivery_line",false);
            // getInt returns 0 when the key is missing, which leaves the field without a length
            // limit.
            default_size = bundle.getInt("default_size");
        }
        // initTitle must run before the isnum block below, because that block recolours rightTv,
        // which initTitle binds.
        initTitle();
        edit = (EditText) findViewById(R.id.edit);
        // A LengthFilter of, say, 10 stops input after ten characters; setFilters replaces any
        // filters set by the layout.
        if (default_size != 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(default_size)});
        }
        if (isnum) {
            // Number input with the decimal flag allows digits and a decimal point, so a value
            // like 12.5 can be typed for the later float parsing.
            edit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            getInfoFromNet();
            rightTv.setTextColor(getResources().getColor(R.color.color_ff6347));
        }
        // With no current value the hint is shown; otherwise the value is filled in and the cursor
        // is put at its end, e.g. content "abc" places it at 3.
        if (StringUtils.isEmpty(content)) {
            edit.setHint(hint);
        } else {
            edit.setText(content);
            edit.setSelection(content.length());
        }

        if(!StringUtils.isEmpty(single_name)){
            tv_single_name.setVisibility(View.VISIBLE);
            tv_single_name.setText(single_name);
        }else {
            tv_single_name.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(single_instance)){
            tv_single.setVisibility(View.VISIBLE);
            // The leading spaces indent the explanatory text inside its label.
            tv_single.setText("      "+single_instance);
        }else {
            tv_single.setVisibility(View.GONE);
        }
        // The activity is both the context and the CommonView that receives setEdit.
        presenter = new CommonPresenterImpl(this,this);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(title);
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.save);
    }


    /**
     * Shows the network failure and error toasts; any pending messages are cleared in onDestroy.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FAILURE:
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
                case EXCEPTION:
                    if (msg.obj != null) {
                        ToastUtils.showMessage(msg.obj.toString());
                    } else {
                        ToastUtils.showMessage(R.string.net_work_exception);
                    }
                    break;

            }
        }
    };

    /**
     * 从接口获取配送信息，用来读取起送费
     */
    private void getInfoFromNet(){
        // Posts the shop id from shared preferences. On code 0 the whole response is mapped into
        // DispatchToHomeBean; other codes send an EXCEPTION message carrying the server text.
        String url = "http://mall.example/webapi/index.php?controller=seller_manage&action=getDeliverData";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", sharedPreUtil.getShopId());
        OkHttpUtils.getInstance().httpPost(SingleEditActivity.this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                // Catches parsing errors from JsonUtils and Gson, so a malformed response ends as
                // an EXCEPTION message carrying the exception text instead of an exception thrown
                // from the callback.
                try {
                    int code = JsonUtils.getCode(response);
                    if (code == 0){
                        Gson gson = new Gson();
                        dispatchToHomeBean = gson.fromJson(response,DispatchToHomeBean.class);
                    }else {
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = JsonUtils.getMsg(response);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                // Reads the text at click time; setEdit later returns content to the caller,
                // which is "0" when the text counts as empty.
                content = edit.getText().toString();
                // Free delivery line path: it needs loaded delivery data with a non-blank
                // start_line, and if either is missing the click saves nothing.
                if(is_free_delivery_line){
                    if (dispatchToHomeBean != null){
                        String start_line = dispatchToHomeBean.getInfo().getStart_line();
                        if (start_line != null && start_line.trim().length() > 0){
                            // start_line is parsed as a float; e.g. "20" gives 20.0, so an entered
                            // "15" is stopped with the dialog while "25" is saved.
                            float start_line_value = Float.parseFloat(start_line);
                            // Blank text, or text equal to the hint, counts as empty and is saved
                            // as "0" without the minimum check.
                            if (content != null && content.trim().length() > 0 && !content.equals(hint)){//不为空
                                float entered_limit;
                                try {
                                    entered_limit = Float.parseFloat(content);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                if (entered_limit < start_line_value){
                                    showDiaLog();
                                    return;
                                }
                                presenter.loadEdit(content, generalType, "");
                            }else {
                                content = "0";
                                presenter.loadEdit("0", generalType, "");
                            }
                        }
                    }

                }else {
                    // Other fields follow the same empty rule; non-empty text is saved as typed.
                    if (content != null && content.trim().length() > 0 && !content.equals(hint)){//不为空
                        presenter.loadEdit(content, generalType, "");
                    }else {
                        content = "0";
                        presenter.loadEdit("0", generalType, "");
                    }
                }

                break;
        }
    }

    /**
     * 提示免费配送费不能小于起送费
     */
    private void showDiaLog(){
        // Notice with a single confirm button that only dismisses it; the entered value stays in
        // the field so it can be corrected.
        final MaterialDialog dialog = new MaterialDialog(SingleEditActivity.this);
        dialog.setVisibleTitle(true)
                .setTitle("提醒消息")
                .setMessage("免费配送费不能小于起送费")
                .setVisiblePositiveButton(true)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {
                        mDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Presenter callback for loadEdit. On success the edited content goes into the result under
     * the key for generalType, and type 11 also stores the new shop name in shared preferences;
     * types without a case return an empty Intent. On failure the message is shown and the screen
     * stays open.
     */
    @Override
    public void setEdit(boolean isSuccess, String message) {
        if (isSuccess) {
            Intent intent = new Intent();
            switch (generalType) {
                case 11://店铺名称
                    intent.putExtra("shopname", content);
                    sharedPreUtil.saveShopName(content);
                    break;
                case 12://店铺欢迎语
                    intent.putExtra("shop_welcome", content);
                    break;
                case 202://起送费
                    intent.putExtra("delivery_line", content);
                    break;
                case 203://配送费
                    intent.putExtra("delivery_fee", content);
                    break;
                case 204://免费配送线
                    intent.putExtra("free_delivery_limit", content);
                    break;
            }
            // RESULT_OK is the value the caller checks before it reads the extra.
            setResult(RESULT_OK, intent);
            animFinish();
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the page pauses, so it does not stay up over the next
        // screen.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Left empty; uploadPic, uploadMultiplePic and setEditContent belong to CommonView, but this
     * screen uses only setEdit.
     */
    @Override
    public void uploadPic(boolean success, String avatar_url, String msg) {

    }

    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean success, String msg) {

    }

    @Override
    public void setEditContent(boolean success, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending FAILURE or EXCEPTION messages so none of them run after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
