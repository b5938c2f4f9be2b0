/*
 * Shows the seller's bills as a paged list under sticky headers, with pull-to-refresh and
 * load-more on scroll. onCreate reads the shop id and fetches page 1. getBillList posts the seller
 * id and page number, and on success flattens the monthly groups through purseList into mBillList,
 * which the adapter shows directly. pageNum and isLoadMore are shared state: scrolling to the last
 * row while idle advances pageNum and fetches the next page, an empty page turns isLoadMore off,
 * and onRefresh resets both. finishLoadingAnim ends the spinner and footer after every response.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.BillListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.BillsListData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 账单列表界面
 */
public class BillsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    //头部信息
    private TextView title;
    private TextView right;
    private LinearLayout left;
    private LinearLayout rightLayout;

    /**
     * 下拉刷新容器
     */
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * 账单列表
     */
    private StickyListHeadersListView mBillListLv;
    /**
     * Backing list shared with the adapter by reference; it is cleared and appended in place so
     * notifyDataSetChanged sees the changes, and item clicks index into it by position.
     */
    private List<BillsListData.BillInfo> mBillList = new ArrayList<>();
    private BillListAdapter mAdapter;

    /**
     * 分页
     */
    private int pageNum = 1;

    /**
     * 是否有更多数据
     */
    private boolean isLoadMore = true;

    /**
     * 底部提示数据加载中view
     */
    private View mFooterLoadingView;

    /**
     * Set from the stored shop id before the first request and sent as seller_id with every page.
     */
    private String mSellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills_list);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        mSellerId = sharedPreUtil.getShopId();
        getBillList(pageNum);
    }

    @Override
    protected void initViewById() {
        initTitle();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        // Measured first so the spinner switched on by the next line has a size to draw with
        // before the first layout pass.
        mRefreshLayout.measure(0, 0);
        mRefreshLayout.setRefreshing(true);

        mBillListLv = (StickyListHeadersListView) findViewById(R.id.bills_list);
        mAdapter = new BillListAdapter(this, mBillList, 0);
        mBillListLv.setAdapter(mAdapter);
        mBillListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BillsListActivity.this, BillDetailActivity.class);
                // Position maps straight into mBillList; the detail screen receives the bill's id
                // under the key id.
                intent.putExtra("id", mBillList.get(position).id);
                startActivity(intent);
            }
        });

        /**
         * 底部加载更多
         */
        mFooterLoadingView = LayoutInflater.from(this).inflate(R.layout.item_recyc_footer, null);
        // Load-more fires only when scrolling settles. If the last visible row is the last bill,
        // for example position 19 with 20 bills, the footer is added, pageNum goes to 2 and that
        // page is requested.
        mBillListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (mBillListLv.getLastVisiblePosition() == mBillList.size() - 1) {
                            //加载更多功能的代码
                            if (isLoadMore) {
                                // The footer is removed again in finishLoadingAnim when the
                                // response or failure arrives, because pageNum is then above 1.
                                mBillListLv.addFooterView(mFooterLoadingView);
                                pageNum++;
                                getBillList(pageNum);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        // The back button and the filter text share the activity's onClick, which switches on the
        // view id.
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.bills);
        rightLayout = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightLayout.setVisibility(View.VISIBLE);
        right = (TextView) findViewById(R.id.right_tv);
        right.setText(getString(R.string.filter));
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv:
                // Filter opens the separate bill search screen instead of narrowing this list.
                startActivity(BillSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 获取账单列表
     */
    private void getBillList(final int page) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("seller_id", mSellerId);
        // The page goes out as a decimal string, so page 3 becomes "3".
        params.put("page", page + "");

        OkHttpUtils.getInstance().httpPost(this, "http://api.shop.example/webapi/index.php?controller=seller_bill&action=sellerBill", params, new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the spinner and footer are cleared and pageNum steps back,
                // so the same page is requested on the next scroll.
                finishLoadingAnim();
                if (page > 1 && pageNum == page) {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(String json) {
                // A code of 0 marks success; any other code shows the server message and leaves
                // the list unchanged.
                int resultCode = JsonUtils.getCode(json);
                String msg = JsonUtils.getMsg(json);

                if (resultCode == 0) {
                    Gson gson = new Gson();
                    // This checks the field pageNum, not the page argument, so a first-page or
                    // refresh response replaces the list while later pages append to it.
                    if (pageNum == 1) {
                        mBillList.clear();
                    }

                    try {
                        BillsListData billsListData = gson.fromJson(json, BillsListData.class);
                        // A null or empty info list means there are no more pages. isLoadMore goes
                        // false, so later scrolls stop requesting until onRefresh sets it true
                        // again.
                        if(billsListData.info != null && billsListData.info.size() != 0){
                            mBillList.addAll(purseList(billsListData.info));
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            isLoadMore = false;
                            ToastUtils.showMessage(msg);
                        }

                    } catch (Exception e) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showMessage(getString(R.string.net_work_exception));
                    }


                } else {
                    ToastUtils.showMessage(msg);
                }
                // Runs for both success and error codes, so every server response clears the
                // loading indicators.
                finishLoadingAnim();
            }
        });
    }

    /**
     * 解析数据
     */
    private List<BillsListData.BillInfo> purseList(List<BillsListData.EachMonthBillInfo> dataList){
        List<BillsListData.BillInfo> list = new ArrayList<>();
        // Flattens month groups into one list of rows, copying each month's cMoney, rMoney and
        // time onto every bill in it. For example, two months with 3 and 2 bills give 5 rows in
        // month order.
        for(BillsListData.EachMonthBillInfo mEachMonthBillInfo : dataList){
            for (BillsListData.BillInfo billInfo : mEachMonthBillInfo.data){
                billInfo.cMoney = mEachMonthBillInfo.cMoney;
                billInfo.rMoney = mEachMonthBillInfo.rMoney;
                billInfo.time = mEachMonthBillInfo.time;
            }
            list.addAll(mEachMonthBillInfo.data);
        }
        return list;
    }

    /**
     * 下拉刷新回调接口
     */
    @Override
    public void onRefresh() {
        // Resets paging to page 1 and re-enables load-more; the page-1 response then clears
        // mBillList before adding the new rows.
        mRefreshLayout.setRefreshing(true);
        pageNum = 1;
        isLoadMore = true;
        getBillList(pageNum);
    }


    /**
     * 停止加载动画
     */
    private void finishLoadingAnim() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The footer is only added for pages after the first, so it is only removed then.
        if (pageNum != 1) {
            mBillListLv.removeFooterView(mFooterLoadingView);
        }
    }
}
