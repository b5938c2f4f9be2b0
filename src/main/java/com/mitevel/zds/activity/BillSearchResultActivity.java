/*
 * Lists bills that match either a category code or a keyword, page by page, and opens the detail
 * screen for a tapped bill. getBillList posts the shop id from sharedPreUtil, the page number and
 * the filter. Its callback appends the parsed bills to mBillList, which the adapter shares, then
 * calls finishLoadingAnim. Scrolling to the last row requests the next page with a footer spinner,
 * and pull-to-refresh goes back to page one. pageNum and isLoadMore are shared by the scroll
 * listener, the callback and onRefresh, and together decide whether the list is cleared, extended
 * or left alone.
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
import com.mitevel.zds.bean.BillSearchByKwData;
import com.mitevel.zds.bean.BillsListData;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 账单搜索结果页面
 */
public class BillSearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout left;
    private TextView title;
    private SwipeRefreshLayout mRefreshLayout;
    private StickyListHeadersListView mBillListLv;
    private BillListAdapter mAdapter;
    /**
     * Backing list handed to BillListAdapter by reference; it is changed in place and the adapter
     * is notified, never replaced.
     */
    private List<BillsListData.BillInfo> mBillList = new ArrayList<>();

    /**
     * Page most recently requested; the callback reads this field, not its page argument, to
     * decide whether to clear the list first.
     */
    private int pageNum = 1;
    /**
     * Cleared when a page comes back with no info or an empty one, which stops further scroll
     * loads until onRefresh sets it again.
     */
    private boolean isLoadMore = true;
    private View mFooterLoadingView;
    /**
     * BillSearchActivity sets one of these: type for a category button, kw for a keyword search.
     */
    private String kw, type;
    private String mSellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_search_result);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        mSellerId = sharedPreUtil.getShopId();
        kw = getIntent().getStringExtra("kw");
        type = getIntent().getStringExtra("type");
        // The first load runs with the spinner already switched on in initViewById.
        getBillList(pageNum, kw, type);
    }

    @Override
    protected void initViewById() {
        // 初始化标题
        initTitle();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.measure(0, 0);
        // Shows the spinner for the initial load; finishLoadingAnim switches it off when the reply
        // or failure arrives.
        mRefreshLayout.setRefreshing(true);
        mBillListLv = (StickyListHeadersListView) findViewById(R.id.bills_list);
        // 增加列表适配器
        mAdapter = new BillListAdapter(this, mBillList, 1);
        mBillListLv.setAdapter(mAdapter);
        mBillListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BillSearchResultActivity.this, BillDetailActivity.class);
                // The bill id is passed as the "id" extra that BillDetailActivity reads.
                intent.putExtra("id", mBillList.get(i).id);
                startActivity(intent);
            }
        });

        mFooterLoadingView = LayoutInflater.from(this).inflate(R.layout.item_recyc_footer, null);
        // 增加上划加载更多功能
        mBillListLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Acts only when scrolling stops with the last bill visible. Example: with
                        // 20 bills loaded, a last visible position of 19 requests the next page.
                        if (mBillListLv.getLastVisiblePosition() == (mBillList.size() - 1)) {
                            // 最后一个item，可以加载更多
                            if (isLoadMore) {
                                // The footer is added while pageNum moves past 1, which is what
                                // lets finishLoadingAnim remove it whenever pageNum is not 1.
                                mBillListLv.addFooterView(mFooterLoadingView);
                                pageNum = pageNum + 1;
                                getBillList(pageNum, kw, type);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.search_result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right:
                // 进入搜索页面
                startActivity(BillSearchActivity.class);
                break;
        }
    }

    /**
     * A non-empty type takes precedence: the keyword is sent only when no type is given, and the
     * two kinds of reply are parsed differently.
     */
    private void getBillList(int page, String kw, String type) {
        // 获取账单列表
        Map params = new HashMap();
        params.put("seller_id", mSellerId);
        params.put("page", page + "");
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        } else {
            params.put("keywords", kw);
        }
        OkHttpUtils.getInstance().httpPost(this, "https://bills.example/webapi/index.php?controller=seller_bill&action=sellerBill",
                params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 网络错误
                ToastUtils.showMessage(getString(R.string.net_work_exception));
                finishLoadingAnim();
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                String msg = JsonUtils.getMsg(response);
                try {
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Only page one replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            mBillList.clear();
                        }
                        if (!StringUtils.isEmpty(type)) {
                            // type搜索
                            BillsListData data = gson.fromJson(response, BillsListData.class);
                            if (data.info != null) {
                                mBillList.addAll(purseList(data.info));
                            }
                            // An empty page also shows the server's message, for example when
                            // nothing matches.
                            if (data.info == null || data.info.size() == 0) {
                                ToastUtils.showMessage(msg);
                                isLoadMore = false;
                            }
                        } else {
                            // 关键字搜索
                            BillSearchByKwData data = gson.fromJson(response, BillSearchByKwData.class);
                            if (data.info != null) {
                                mBillList.addAll(data.info);
                            }
                            if (data.info == null || data.info.size() == 0) {
                                ToastUtils.showMessage(msg);
                                isLoadMore = false;
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage(getString(R.string.net_work_exception));
                }
                // Runs on success, on error codes and after a parse error, so the
                // spinner and footer are always cleared.
                finishLoadingAnim();
            }
        });
    }

    private void finishLoadingAnim() {
        // 完成加载动画
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Removes the footer for any page after the first, including after a failed request, so
        // the next scroll can add it again.
        if (pageNum != 1) {
            mBillListLv.removeFooterView(mFooterLoadingView);
        }
    }

    /**
     * Flattens the month groups into one list of bills in reply order and copies each month's
     * cMoney, rMoney and time onto every bill in that month. Example: months holding 3 and 2 bills
     * give 5 rows, and the first 3 carry the first month's values. The parsed bill objects are
     * changed in place.
     */
    private List<BillsListData.BillInfo> purseList(List<BillsListData.EachMonthBillInfo> dataList) {
        List<BillsListData.BillInfo> list = new ArrayList<>();
        for (BillsListData.EachMonthBillInfo info : dataList) {
            for (BillsListData.BillInfo item : info.data) {
                item.cMoney = info.cMoney;
                item.rMoney = info.rMoney;
                item.time = info.time;
            }
            list.addAll(info.data);
        }
        return list;
    }

    /**
     * Resets paging and re-enables loading more before fetching page one, so the callback clears
     * the old list before adding the new one.
     */
    @Override
    public void onRefresh() {
        // 刷新
        mRefreshLayout.setRefreshing(true);
        pageNum = 1;
        isLoadMore = true;
        getBillList(1, kw, type);
    }
}
