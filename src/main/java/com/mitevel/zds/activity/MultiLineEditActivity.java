/*
 * Lets the user edit a block of text passed in through the launching Intent and submit it through
 * CommonPresenter. The extras supply the screen title, the starting text, a maximum length, an
 * order id and general_type, which picks both the check run before saving and the key used in the
 * result. initViewById reads the extras, builds the toolbar, caps the EditText length and seeds
 * the counter. The save row trims the text and calls loadEdit. The presenter answers through
 * setEdit, which on success returns the text to the caller with RESULT_OK and closes the screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MultiLineEditActivity extends BaseActivity implements CommonView {
    /**
     * Maximum character count from the default_size extra; it drives both the LengthFilter and the
     * counter. Without extras it stays 0, and a LengthFilter of 0 accepts no characters.
     */
    private int default_size;
    private LinearLayout left;
    private TextView tvTitle;
    private LinearLayout rightTvLl;
    private TextView rightTv;
    private TextView multiTvSize;
    private EditText multiMsgEdittext;
    private String title;
    private Bundle bundle;
    /**
     * Selects the behaviour: 101 adds a character check and returns the text as detail_address,
     * and 102 returns it as shop_profile. Any other value is still submitted, but the result
     * Intent then carries no extra.
     */
    private int generalType;
    private String order_id;
    /**
     * Holds the starting text, then the trimmed text last submitted. setEdit reads this field for
     * the result, so onClick must assign it before calling loadEdit.
     */
    private String content;
    private Toolbar toolbar;
    private CommonPresenter presenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_line_edit);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }


    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            generalType = bundle.getInt("general_type");
            title = bundle.getString("title");
            content = bundle.getString("content");
            default_size = bundle.getInt("default_size");
            order_id = bundle.getString("order_id");
        }
        initTitle();

        multiMsgEdittext = (EditText) findViewById(R.id.multi_msg_edittext);
        // The watcher is attached before the setText call below, so seeding the text also fires
        // afterTextChanged. multiTvSize is looked up before that call, so the callback finds it
        // set.
        multiMsgEdittext.addTextChangedListener(new EditTextListener());
        // LengthFilter drops typed or pasted characters past default_size. It also applies to the
        // setText call below.
        multiMsgEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(default_size)});
        multiTvSize = (TextView) findViewById(R.id.multi_tv_size);
        // With starting text the cursor moves to its end and the counter shows its length. For
        // example, 12 characters and a limit of 200 show 12/200.
        if (StringUtils.isEmpty(content)) {
            multiTvSize.setText("0/" + default_size);
        } else {
            multiMsgEdittext.setText(content);
            multiMsgEdittext.setSelection(multiMsgEdittext.getText().length());
            multiTvSize.setText(multiMsgEdittext.getText().length() + "/" + default_size);
        }
        presenter = new CommonPresenterImpl(this, this);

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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                // The text is trimmed before the empty check, so input made only of spaces counts
                // as empty and is not sent.
                content = multiMsgEdittext.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showMessage(getString(R.string.input_content_not_null));
                    return;
                }
                switch (generalType) {
                    case 101:
                        if (RegexUtils.validateChineseEngNumeric(content)) {
                            ToastUtils.showMessage("输入的内容" + getString(R.string.input_chinese_numeric_eng));
                            return;
                        }
                        break;
                }
                // The presenter reports back through setEdit. The screen stays open until that
                // callback finishes it.
                presenter.loadEdit(content, generalType, order_id);
                break;
            default:
                break;
        }

    }

    private class EditTextListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts UTF-16 chars, the same unit LengthFilter limits. For example, 37 characters
            // with a limit of 100 show 37/100.
            multiTvSize.setText(s.length() + "/" + default_size);
        }
    }

    @Override
    public void setEdit(boolean flag, String msg) {
        if (flag) {
            Intent intent = new Intent();
            switch (generalType) {
                case 101:
                    intent.putExtra("detail_address", content);
                    break;
                case 102:
                    intent.putExtra("shop_profile", content);
                    break;
            }
            setResult(RESULT_OK, intent);
            animFinish();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * Builds the same result as a successful setEdit, taking the text straight from the field
     * without a presenter round trip.
     */
    private void save() {
        content = multiMsgEdittext.getText().toString().trim();
        Intent intent = new Intent();
        switch (generalType) {
            case 101:
                intent.putExtra("detail_address", content);
                break;
            case 102:
                intent.putExtra("shop_profile", content);
                break;
        }
        setResult(RESULT_OK, intent);
        animFinish();
    }

    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {

    }

    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {

    }

    @Override
    public void setEditContent(boolean flag, String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //手动统计页面(在统计Activity时，请把Activity名称作为page name)
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }

}
