/*
 * Runs a keyword search over the limited-purchase report, as either an order search or a goods
 * search chosen by the launching intent. The search type picks the endpoint in initViewById and
 * picks the parser when a response arrives. A tap on the search text checks the keyword, then
 * posts the seller id, keyword and an optional sort type. Results from either search fill one
 * ListView. Its adapter is created on the first successful parse and only notified after that.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.ReportGoodsListAdapter;
import com.mitevel.zds.adapter.ReportOrderListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ReportGoodsListData;
import com.mitevel.zds.bean.ReportOrderListData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 限购统计搜索界面
 */

public class ReportLimitPurchaseSearchActivity extends BaseActivity {

    /**
     * These values travel in the "searchType" extra. When the extra is absent, the activity falls
     * back to SEARCH_TYPE_ORDER.
     */
    public static final int SEARCH_TYPE_ORDER = 10;
    public static final int SEARCH_TYPE_GOODS = 11;
    private static int mSearchType;
    private static int mSortType;

    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mSearchIcon;
    private TextView mSearchTv;
    private LinearLayout mSearchEditLayout;
    private EditText mSearchEt;

    private ListView mOrderLv;
    /**
     * Both lists are cleared and refilled in place, so each adapter keeps holding the same list
     * object it was built with.
     */
    private List<ReportOrderListData.Data> mOrderList = new ArrayList<>();
    private List<ReportGoodsListData.GoodsInfo> mGoodsList = new ArrayList<>();
    private ReportOrderListAdapter mOrderAdapter;
    private ReportGoodsListAdapter mGoodsAdapter;

    private String mUrl;
    /**
     * Filled from shared preferences on the first search and reused for later searches in the same
     * activity.
     */
    private String mSellerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_report_order_search);
        initViewById();
    }

    @Override
    protected void initViewById() {
        mSearchType = getIntent().getIntExtra("searchType", SEARCH_TYPE_ORDER);
        // A sort type of 0, the default when the extra is missing, means no "type" parameter is
        // sent.
        mSortType = getIntent().getIntExtra("sortType", 0);

        mUrl = "http://api.example/webapi/index.php?controller=limited_purchase&action=xianGouOrderReport";
        // Any value other than SEARCH_TYPE_GOODS keeps the order report endpoint.
        if (mSearchType == SEARCH_TYPE_GOODS)
            mUrl = "http://api.example/webapi/index.php?controller=limited_purchase&action=xianGouGoodsReport";

        initTitle();
        // This single ListView shows the order results or the goods results, depending on the
        // search type.
        mOrderLv = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mBackIv = (ImageView) findViewById(android.support.design.R.id.left);
        mBackIv.setOnClickListener(this);
        mSearchIcon = (ImageView) findViewById(R.id.search_iv);
        mSearchEditLayout = (LinearLayout) findViewById(R.id.search_edit_layout);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mSearchTv.setOnClickListener(this);

        // The title bar is turned into a search bar: the title is hidden, and the edit field and
        // search text are shown.
        mTitleTv.setVisibility(View.GONE);
        mSearchEditLayout.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.GONE);
        mSearchTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.search_tv:
                String key = mSearchEt.getText().toString();
                // A keyword that StringUtils.isEmpty reports as empty stops here with a prompt,
                // and no request is sent.
                if (StringUtils.isEmpty(key)) {
                    ToastUtils.showMessage("请输入关键字");
                    return;
                }
                getData(key);
                break;
        }
    }

    private void getData(String key) {
        Map params = new HashMap<>();
        if (StringUtils.isEmpty(mSellerId))
            mSellerId = sharedPreUtil.getShopId();
        params.put("seller_id", mSellerId);
        params.put("keyword", key);
        // For example, a sort type of 2 adds type=2, while 0 leaves the key out of the request
        // entirely.
        if (mSortType != 0)
            params.put("type", mSortType);

        OkHttpUtils.getInstance().httpPost(this, mUrl, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("网络异常，请重试");
            }

            @Override
            public void onSuccess(String response) {
                // The same mSearchType that chose the endpoint decides which parser reads the
                // response.
                if (mSearchType == SEARCH_TYPE_GOODS)
                    parseGoodsData(response);
                else
                    parseOrderData(response);
            }
        });
    }

    /**
     * Only code 0 updates the list. Any other code leaves the old results in place with no message;
     * a parse error such as a null info or data field clears the list and shows a message.
     */
    private void parseOrderData(String response) {
        int code = JsonUtils.getCode(response);
        try {
            if (code == 0) {
                Gson gson = new Gson();
                ReportOrderListData data = gson.fromJson(response, ReportOrderListData.class);
                // Clearing and refilling the list the adapter already holds means
                // notifyDataSetChanged is enough to refresh the view on later searches.
                mOrderList.clear();
                mOrderList.addAll(data.info.data);

                // The first successful response creates the adapter and attaches it to the shared
                // ListView.
                if (mOrderAdapter == null) {
                    mOrderAdapter = new ReportOrderListAdapter(this, mOrderList);
                    mOrderLv.setAdapter(mOrderAdapter);
                } else {
                    mOrderAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            mOrderList.clear();
            if (mOrderAdapter != null)
                mOrderAdapter.notifyDataSetChanged();
            ToastUtils.showMessage("数据异常，请重试");
        }
    }

    /**
     * Follows the same code-0 and error rules as parseOrderData, except that here the info field
     * is itself the result list. A null info makes addAll throw, so the catch clears the list and
     * shows the data error message.
     */
    private void parseGoodsData(String response) {
        int code = JsonUtils.getCode(response);
        try {
            if (code == 0) {
                Gson gson = new Gson();
                ReportGoodsListData data = gson.fromJson(response, ReportGoodsListData.class);
                mGoodsList.clear();
                mGoodsList.addAll(data.info);

                if (mGoodsAdapter == null) {
                    mGoodsAdapter = new ReportGoodsListAdapter(this, mGoodsList);
                    mOrderLv.setAdapter(mGoodsAdapter);
                } else {
                    mGoodsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            mGoodsList.clear();
            if (mGoodsAdapter != null)
                mGoodsAdapter.notifyDataSetChanged();
            ToastUtils.showMessage("数据异常，请重试");
        }
    }
}
