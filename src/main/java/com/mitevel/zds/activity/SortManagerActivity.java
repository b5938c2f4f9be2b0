/*
 * Shows the shop's categories in a list whose groups are always open, and reloads them from the
 * server each time the screen resumes. onCreate binds the views and reads the shop id. onResume
 * then calls getSortInfo, whose callback refills mList and posts GET_SORT_INFO_SUCCESS to
 * mUiHandler. On that message the handler builds a new SortManagerListAdapter in edit mode and
 * expands every group. mUiHandler is also passed to the adapter, and a DELET_SORT_SUCCESS message
 * on it starts another fetch.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.SortManagerListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.XDFenLeiBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.CategoryUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 分类管理界面
 */
public class SortManagerActivity extends BaseActivity {

    /**
     * Public so that code holding mUiHandler can post it; on receipt the handler reloads the whole
     * list instead of patching it.
     */
    public static final int DELET_SORT_SUCCESS = 102;
    private static final int GET_SORT_INFO_SUCCESS = 101;
    /**
     * Shared between the network callback, which clears and refills it, and mUiHandler, which
     * hands the same instance to a fresh adapter.
     */
    private List<XDFenLeiBean.InfoBean> mList = new ArrayList<>();
    private SharedPreferencesUtils sharePreUtils;
    private String mSellerId;
    private LinearLayout mBackBtn;
    private LinearLayout mAddFirstSort;
    private TextView mCompleteBtn;
    private TextView mTitleTv;
    private ExpandableListView mSortExlv;
    private SortManagerListAdapter mAdapter;
    private LinearLayout rightTvLl;

    /**
     * Handler() with no looper binds to the thread that creates the activity, so adapter and list
     * work happens there whichever thread the network callback runs on.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SORT_INFO_SUCCESS:
                    // A new adapter is built on every successful fetch rather than refreshing the
                    // old one, so group expansion state is rebuilt below.
                    mAdapter = new SortManagerListAdapter(SortManagerActivity.this, mList, SortManagerListAdapter.TYPE_EDIT, mUiHandler);
                    mSortExlv.setAdapter(mAdapter);
                    // Every group is expanded once; because the group click listener swallows
                    // clicks, they then stay open.
                    for (int i = 0; i < mList.size(); i++) {
                        mSortExlv.expandGroup(i);
                    }
                    break;
                case DELET_SORT_SUCCESS:
                    // 删除成功后，重新获取分类信息
                    getSortInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_sort_manager);
        initViewById();
    }

    @Override
    protected void onResume() {
        // 获取分类信息
        getSortInfo();
        super.onResume();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mAddFirstSort = ((LinearLayout) findViewById(R.id.add_first_level_layout));
        mAddFirstSort.setOnClickListener(this);
        mSortExlv = (ExpandableListView) findViewById(R.id.sort_el);
        // 屏蔽ExpandableListView的点击事件
        mSortExlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups cannot be collapsed by tapping
                // them.
                return true;
            }
        });
        sharePreUtils = new SharedPreferencesUtils(this);
        // Read once during creation; onResume always runs after onCreate, so getSortInfo sees it
        // set.
        mSellerId = sharePreUtils.getShopId();
    }

    @Override
    protected void initTitle() {
        mBackBtn = (LinearLayout) findViewById(R.id.left);
        mBackBtn.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(getString(R.string.sort_manage));
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setOnClickListener(this);
        rightTvLl.setVisibility(View.VISIBLE);
        mCompleteBtn = (TextView) findViewById(R.id.right_tv);
        mCompleteBtn.setText(R.string.complete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
            // Back and the complete button share one path, and both report RESULT_OK to the
            // caller.
            case R.id.right_tv_ll:
                setResult(RESULT_OK);
                animFinish();
                break;
            case R.id.add_first_level_layout:
                // 添加一级分类
                Intent intent = new Intent(this, SortEditActivity.class);
                // Only the add-first-level type is passed; no parent category is sent along.
                intent.putExtra("type", SortEditActivity.TYPE_ADD_FIRST);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求，获取分类信息
     */
    private void getSortInfo() {
        Map<String, String> params = new HashMap<>();
        // seller_id is the only parameter, so the server decides which categories belong to the
        // shop.
        params.put("seller_id", mSellerId);

        OkHttpUtils.getInstance().httpPost(this,
                "http://mall.example/webapi/index.php?controller=seller_category&action=getCategory", params,
                new OkHttpUtils.RequestCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showMessage("网络异常，请重试");
                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        try {
                            XDFenLeiBean xdfl = gson.fromJson(response,
                                    XDFenLeiBean.class);
                            int code = xdfl.getCode();
                            // Only code 0 updates the list; any other code leaves the old contents
                            // and shows nothing.
                            if (code == 0) {
                                mList.clear();
                                // The list is cleared before the sorted server data is added, so a
                                // reload replaces entries rather than appending duplicates.
                                mList.addAll(CategoryUtils.sortFlList(xdfl.getInfo()));
                                mUiHandler.sendEmptyMessage(GET_SORT_INFO_SUCCESS);
                            }
                        } catch (Exception e) {
                            ToastUtils.showMessage("数据解析异常，请重试");
                        }
                    }
                });
    }
}
