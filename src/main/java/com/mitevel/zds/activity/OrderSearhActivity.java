/*
 * Searches orders by keyword and lists the results page by page, with pull-to-refresh and loading
 * more when scrolled to the end. searchType, type and hint arrive as intent extras, and searchType
 * picks which adapter exists: 1 uses OrderRecyclerAdapter, 2 uses RefoundRecyclerAdapter, and the
 * other stays null. The search button and pull-to-refresh reset page to 1, while scrolling to the
 * final row with the footer shown raises page by one. All three paths call
 * presenter.getSearchOrder, and the result comes back to searchOrder. That method replaces the
 * shared list on page 1, appends on later pages, and shows the footer only when a full page of 10
 * rows came back.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.OrderRecyclerAdapter;
import com.mitevel.zds.adapter.RefoundRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.SearchPresenter;
import com.mitevel.zds.mvp.presenter.impl.SearchPresenterImpl;
import com.mitevel.zds.mvp.view.SearchResultView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderSearhActivity extends BaseActivity implements SearchResultView ,SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private LinearLayout left;
    private Button right;

    private EditText searchEt;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OrderRecyclerAdapter orderAdapter;
    private RefoundRecyclerAdapter refundAdapter;

    private Bundle bundle;
    //搜索提示字体
    private String hint;
    //要搜索的关键字
    private String keyword;
    //搜索类型
    private int searchType;
    //页面类型
    private int type;

    /**
     * The same instance is handed to the adapter through setDatas, so it is changed in place and
     * then redrawn with notifyDataSetChanged.
     */
    private List<OrderData> list = new ArrayList<>();
    /**
     * 1-based page number of the last request sent; a new search or a refresh sets it back to 1.
     */
    private int page = 1;
    // True while a load-more request is waiting for its result.
    private boolean isLoadingMore = false;
    private SearchPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    /**
     * Initialize all Views.
     */
    @Override
    protected void initViewById() {
        // Without extras, searchType and type keep 0 and hint stays null.
        bundle = getIntent().getExtras();
        if(bundle != null){
            searchType = bundle.getInt("searchType");
            type = bundle.getInt("type");
            hint = bundle.getString("hint");
        }
        initTitle();
        searchEt = (EditText) findViewById(R.id.order_search_et);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_refresh);
        refreshLayout.setOnRefreshListener(this);
        // Sets where the refresh spinner ends: 24dp, converted to pixels for the screen density.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        recyclerView = (RecyclerView) findViewById(R.id.search_recyc);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Only the adapter for this searchType is created; any value other than 1 or 2 leaves both
        // adapters null.
        if(searchType == 1){
            orderAdapter = new OrderRecyclerAdapter(this);
            orderAdapter.setDatas(list);
            recyclerView.setAdapter(orderAdapter);
            recyclerView.addOnScrollListener(scrollChange);
            // The footer starts hidden, so an empty list shows no load-more row before the first
            // result arrives.
            if(orderAdapter.ismShowFooter()){
                orderAdapter.setmShowFooter(false);
                orderAdapter.notifyDataSetChanged();
            }
        }else if(searchType == 2){
            refundAdapter = new RefoundRecyclerAdapter(this);
            refundAdapter.setDatas(list);
            recyclerView.setAdapter(refundAdapter);
            recyclerView.addOnScrollListener(scrollChange);
            if(refundAdapter.ismShowFooter()){
                refundAdapter.setmShowFooter(false);
                refundAdapter.notifyDataSetChanged();
            }
        }
        // Created after the views, with this activity as the view, so results come back to
        // searchOrder.
        presenter = new SearchPresenterImpl(this,this);
    }

    /**
     * Initialize the title information.
     */
    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (Button) findViewById(R.id.right_btn);
        right.setOnClickListener(this);
    }

    /**
     * Handle clicks on the views.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
               animFinish();
                break;
            case R.id.right_btn:
                // A new search starts again from the first page
                page = 1;
                // The keyword is re-read and trimmed on every search, and the request starts from
                // the first page.
                keyword = searchEt.getText().toString().trim();
                presenter.getSearchOrder(searchType,type,page,keyword);
                break;
            default:
                break;
        }
    }

    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        // Position of the last row on screen, refreshed in onScrolled and checked when scrolling
        // stops.
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(searchType == 1){
                // Loads the next page only when scrolling has stopped, the last row on screen is
                // the adapter's final row, and the footer is shown, meaning the last page was
                // full. Example: with an item count of 11 and lastVisibleItem 10, 10 + 1 == 11, so
                // page goes from 1 to 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == orderAdapter.getItemCount()
                        && orderAdapter.ismShowFooter()
                        && !isLoadingMore) {
                    // The keyword is read again from the text field, so text edited after the
                    // first search changes the query for the next page.
                    keyword = searchEt.getText().toString().trim();
                    isLoadingMore = true;
                    page++;
                    presenter.getSearchOrder(searchType,type,page,keyword);
                }
            }else if(searchType == 2){
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == refundAdapter.getItemCount()
                        && refundAdapter.ismShowFooter()
                        && !isLoadingMore) {
                    keyword = searchEt.getText().toString().trim();
                    isLoadingMore = true;
                    page++;
                    presenter.getSearchOrder(searchType,type,page,keyword);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stores the last visible position after every scroll step.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current keyword from page 1, so its result replaces the
        // list.
        page = 1;
        keyword = searchEt.getText().toString().trim();
        refreshLayout.setRefreshing(true);
        presenter.getSearchOrder(searchType,type,page,keyword);
    }

    @Override
    public void searchOrder(List<OrderData> datas, boolean flag, String msg) {
        isLoadingMore = false;
        if(searchType == 1){
            // The spinner stops whether the request succeeded or not.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The footer is turned off first and turned back on below only when a full page
            // arrived.
            if (orderAdapter.ismShowFooter()) {
                orderAdapter.setmShowFooter(false);
            }

            if (flag) {
                // A page-1 result replaces what is listed; later pages are appended.
                if (page == 1 && list.size() > 0) {
                    list.clear();
                }
                // Fewer than 10 rows means no more pages. Example: 10 rows turn the footer on; 7
                // rows turn it off and stop further loading.
                if (datas.size() < 10) {
                    orderAdapter.setmShowFooter(false);
                } else {
                    orderAdapter.setmShowFooter(true);
                }

                // An empty result adds nothing and keeps the footer hidden.
                if(datas!=null && datas.size()>0){
                    list.addAll(datas);
                }else{
                    orderAdapter.setmShowFooter(false);
                }
            } else {
               // On failure the message is shown as a toast and the list is left as it was.
               ToastUtils.showMessage(msg);
            }

            // Redraws even on failure, so the footer change made above takes effect.
            orderAdapter.notifyDataSetChanged();
        }else if(searchType == 2){
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (refundAdapter.ismShowFooter()) {
                refundAdapter.setmShowFooter(false);
            }
            if (flag) {
                if (page == 1 && list.size() > 0) {
                    list.clear();
                }
                if (datas.size() < 10) {
                    refundAdapter.setmShowFooter(false);
                } else {
                    refundAdapter.setmShowFooter(true);
                }

                if(datas!=null && datas.size()>0){
                    list.addAll(datas);
                }else{
                    refundAdapter.setmShowFooter(false);
                }
            } else {
                ToastUtils.showMessage(msg);
            }

            refundAdapter.notifyDataSetChanged();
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
        // Hides the soft keyboard when leaving, so it is not left open over the next screen.
        KeyboardUtils.hideKeyboard(this);
    }
}
