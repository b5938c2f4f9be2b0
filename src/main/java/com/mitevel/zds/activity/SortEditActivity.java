/*
 * Provides one form for adding or editing a first- or second-level category, with the mode taken
 * from the "type" extra. The mode sets the title, whether the parent-category picker is visible,
 * whether the old name is prefilled, and which endpoint and parameters completeAction posts. The
 * parent picker works on two parallel lists of names and ids from the intent, with mCurrentPos as
 * the shared index. A PopupSingleColumn selection updates that index through getCurrentPos. Every
 * server reply is shown as a toast, and the screen closes only when the code is 0.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.popupwindow.PopupSingleColumn;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SortEditActivity extends BaseActivity implements PopupSingleColumn.PopupSingleColumnCallBack {
    /**
     * Values of the "type" extra. A missing extra means adding a first-level category.
     */
    public static final int TYPE_ADD_FIRST = 1;
    public static final int TYPE_EDIT_FIRST = 2;
    public static final int TYPE_ADD_SECOND = 3;
    public static final int TYPE_EDIT_SECOND = 4;
    private LinearLayout mBackBtn;
    private TextView mTitleTv;
    private TextView mCompleteBtn;
    private EditText mSortNameEt;
    private TextView mBelongSortTv;
    private LinearLayout mBelongSortLayout;

    private int mType;
    private String mOldName;
    private String mGroupName;
    private String mId;
    private String mSellerId;
    /**
     * Index into both mGroupNames and mGroupIds, which must list the same groups in the same
     * order.
     */
    private int mCurrentPos;
    private PopupSingleColumn mPopup;
    private ArrayList<String> mGroupIds;
    private ArrayList<String> mGroupNames;
    private SharedPreferencesUtils sharePreUtils;
    private LinearLayout rightTvLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_sort_edit);
        initViewById();
    }

    @Override
    protected void initViewById() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", TYPE_ADD_FIRST);
        mOldName = intent.getStringExtra("name");
        mId = intent.getStringExtra("id");
        mGroupName = intent.getStringExtra("groupName");
        mGroupIds = intent.getStringArrayListExtra("groupIds");
        mGroupNames = intent.getStringArrayListExtra("groupNames");

        mSortNameEt = (EditText) findViewById(R.id.sort_name_tv);
        // Filters input through RegexUtils' emoji and string filters, then caps the name at 10
        // characters.
        InputFilter[] filters = {RegexUtils.emojiFilter, RegexUtils.stringFilter, new InputFilter.LengthFilter(10)};
        mSortNameEt.setFilters(filters);
        mBelongSortLayout = (LinearLayout) findViewById(R.id.belong_first_category_layout);
        mBelongSortLayout.setOnClickListener(this);
        mBelongSortTv = (TextView) findViewById(R.id.belong_first_category_tv);

        // initTitle must come before initData, which writes the title text into mTitleTv.
        initTitle();
        initData();
    }

    @Override
    protected void initTitle() {
        mBackBtn = (LinearLayout) findViewById(R.id.left);
        mBackBtn.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title);
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setOnClickListener(this);
        rightTvLl.setVisibility(View.VISIBLE);
        mCompleteBtn = (TextView) findViewById(R.id.right_tv);
        mCompleteBtn.setText(R.string.complete);
    }

    private void initData() {
        sharePreUtils = new SharedPreferencesUtils(this);
        mSellerId = sharePreUtils.getShopId();
        switch (mType) {
            case TYPE_ADD_FIRST:
                mTitleTv.setText(getString(R.string.add_first_sort));
                mBelongSortLayout.setVisibility(View.GONE);
                break;
            case TYPE_EDIT_FIRST:
                mTitleTv.setText(getString(R.string.edit_first_sort));
                mBelongSortLayout.setVisibility(View.GONE);
                mOldName = mOldName.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5]", "");
                mSortNameEt.setText(mOldName);
                break;
            case TYPE_ADD_SECOND:
                mTitleTv.setText(getString(R.string.add_second_sort));
                mBelongSortLayout.setVisibility(View.VISIBLE);
                mBelongSortTv.setText(mGroupName);
                // Starts at the passed group's position so the picker preselects it and a submit
                // without picking sends that group's id.
                mCurrentPos = mGroupNames.indexOf(mGroupName);
                break;
            case TYPE_EDIT_SECOND:
                mTitleTv.setText(getString(R.string.edit_second_sort));
                mBelongSortLayout.setVisibility(View.VISIBLE);
                mBelongSortTv.setText(mGroupName);
                mOldName = mOldName.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5]", "");
                mSortNameEt.setText(mOldName);
                mCurrentPos = mGroupNames.indexOf(mGroupName);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                String name = mSortNameEt.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showMessage(getString(R.string.sort_name_unnull));
                    break;
                }
                completeAction(name);
                break;
            case R.id.belong_first_category_layout:
                // The popup is built once with the starting index and reused on later taps.
                if (mPopup == null) {
                    mPopup = new PopupSingleColumn(this, mGroupNames, mCurrentPos);
                    mPopup.setCallback(this);
                }
                mPopup.show(findViewById(R.id.parent));
                break;
        }
    }

    /**
     * 回调选中属性
     */
    @Override
    public void getCurrentPos(int pos) {
        mCurrentPos = pos;
        mBelongSortTv.setText(mGroupNames.get(mCurrentPos));
    }

    /**
     * 完成操作
     */
    private void completeAction(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("category_name", name);
        String url = "";
        switch (mType) {
            case TYPE_ADD_FIRST:
                url = "http://store.example/webapi/index.php?controller=seller_category&action=addCategory";
                // Adding a category sends seller_id, while editing sends only the category id.
                params.put("seller_id", mSellerId);
                break;
            case TYPE_EDIT_FIRST:
                url = "http://store.example/webapi/index.php?controller=seller_category&action=editCategory";
                params.put("id", mId);
                break;
            case TYPE_ADD_SECOND:
                url = "http://store.example/webapi/index.php?controller=seller_category&action=addCategory";
                params.put("seller_id", mSellerId);
                // The parent id is looked up at the selected index in the parallel id list.
                params.put("parent_id", mGroupIds.get(mCurrentPos));
                break;
            case TYPE_EDIT_SECOND:
                url = "http://store.example/webapi/index.php?controller=seller_category&action=editCategory";
                // Editing a second-level category resends parent_id, so changing the parent in the
                // picker moves the category.
                params.put("parent_id", mGroupIds.get(mCurrentPos));
                params.put("id", mId);
                break;
        }
        OkHttpUtils.getInstance().httpPost(this, url, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage(getString(R.string.net_work_exception));
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                String msg = JsonUtils.getMsg(response);
                // The server's message is shown for every reply. Only code 0 closes the screen, so
                // any other code leaves the form open for another try.
                ToastUtils.showMessage(msg);
                if (code == 0) {
                    animFinish();
                }
            }
        });
    }
}
