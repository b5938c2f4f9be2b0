/*
 * Shows one text field prefilled or hinted from the starting intent's extras and lets the user
 * save its value through CommonPresenter. When the save succeeds, it returns the saved text to the
 * calling screen. Control runs from onCreate through initViewById, which reads the extras and then
 * wires the toolbar in initTitle. A tap on the save button checks the text is non-empty and calls
 * presenter.loadEdit. The presenter then reports back through setEdit, which builds the result
 * Intent and closes the screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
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
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SingleLineEditActivity extends BaseActivity implements CommonView{
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView tvTitle,rightTv;
    private EditText edit;
    private Bundle bundle;
    /**
     * Comes from the "general_type" extra. It is sent to the presenter with the text and also
     * picks the result extra key in setEdit.
     */
    private int generalType;
    private String title;
    private String hint;
    private String content;
    /**
     * Maximum text length in characters. Bundle.getInt yields 0 for a missing key, so an absent
     * "default_size" extra leaves the field unlimited.
     */
    private int default_size = 0;
    private CommonPresenter presenter;
    private LinearLayout rightTvLl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Without extras every field keeps its default, which means a null title, hint and
        // content, and a size of 0.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            generalType = bundle.getInt("general_type");
            title = bundle.getString("title");
            hint = bundle.getString("hint");
            content = bundle.getString("content");
            default_size = bundle.getInt("default_size");
        }
        // Must run after the extras are read, because initTitle shows the title field.
        initTitle();
        edit = (EditText) findViewById(R.id.edit);
        if (default_size != 0) {
            // For example, default_size 20 caps input at 20 characters. setFilters replaces any
            // filters the layout already set.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(default_size)});
        }
        // With no content the hint is shown. Otherwise the text is filled in and the cursor moves
        // to its end, so "abc" puts the cursor at index 3.
        if (StringUtils.isEmpty(content)) {
            edit.setHint(hint);
        } else {
            edit.setText(content);
            edit.setSelection(edit.getText().length());
        }
        // The activity is passed as both context and CommonView, so the presenter's results come
        // back to setEdit.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                // Overwrites content with what was typed, so setEdit returns and stores exactly
                // the submitted text.
                content = edit.getText().toString();
                if (StringUtils.isEmpty(content)){
                    ToastUtils.showMessage(getString(R.string.input_content_not_null));
                }else {
                    presenter.loadEdit(content,generalType,"");
                }
                break;
        }
    }

    @Override
    public void setEdit(boolean flag, String msg) {
        if (flag){
            Intent intent = new Intent();
            // Type 11 returns the text as "shopname" and also saves it through sharedPreUtil. Type
            // 12 returns it as "shop_welcome". Any other type still returns RESULT_OK, but with no
            // extra.
            switch (generalType) {
                case 11:
                    intent.putExtra("shopname",content);
                    sharedPreUtil.saveShopName(content);
                    break;
                case 12:
                    intent.putExtra("shop_welcome",content);
                    break;
            }
            setResult(RESULT_OK,intent);
            animFinish();
        }else {
            // On failure the screen stays open and shows the presenter's message.
            ToastUtils.showMessage(msg);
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
        // Hides the soft keyboard whenever the screen is paused, so it does not stay open after
        // leaving.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * This method and the two below are required by CommonView and do nothing on this screen.
     */
    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {
    }

    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {
    }

    @Override
    public void setEditContent(boolean flag, String msg) {
    }
}
