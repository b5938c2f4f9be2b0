/*
 * Shows one order status as a pull-to-refresh, paged list. The status code comes from the "type"
 * argument, read in initViewById before the first request. lazyLoad and onRefresh fetch page 1,
 * and the scroll listener fetches the next page once the footer is reached. Every page arrives
 * through setOrderList, which replaces the list on page 1, appends on later pages, and decides
 * from the page size whether the footer, and so further paging, stays on. Taps on rows and row
 * buttons open detail, delivery or remark screens for the tapped order.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.DeliverGoodsActivity;
import com.mitevel.zds.activity.DeliveryDelayActivity;
import com.mitevel.zds.activity.MultiLineEditActivity;
import com.mitevel.zds.activity.OrderDetailsActivity;
import com.mitevel.zds.adapter.OrderRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.OrderManagerPresenterImpl;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个订单状态列表的recycler的Fragment
 */

public class OrderRecycFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OrderManagerView, OrderRecyclerAdapter.RecyclerViewListener {
    private View view;
    private SwipeRefreshLayout refreshLayout;//刷新控件
    private RecyclerView recyclerView;//RecycleView控件
    private OrderRecyclerAdapter adapter;//RecycleView控件的适配器
    private LinearLayoutManager layoutManager; //RecycleView布局
    private OrderManagerPresenter presenter;//网络请求交互类
    private Bundle bundle;
    private List<OrderData> list = new ArrayList<>();//数据列表
    private int type;//订单状态类型
    //标志位，标志已经初始化完成
    private boolean isPrepared = false;
    //当前页码
    private int page = 1;
    //标志位，下一页请求尚未返回
    private boolean isLoadingMore = false;

    //recycler滑动监听处理类
    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        // Refreshed on every scroll step, so the idle check below sees where scrolling stopped.
        private int lastVisibleItem;//记录最后停放的item位置

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped on the adapter's last item, the footer is
            // on and no page is pending. For example, if getItemCount returns 11, stopping with
            // position 10 as the last visible item passes this check.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                    adapter.ismShowFooter() && !isLoadingMore) {
                // Set before the request so further idle events cannot send the same page twice;
                // setOrderList and onRefresh clear it.
                isLoadingMore = true;
                page++;
                presenter.getOrderList(type, page);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //记录最后停放的item位置
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once and given the fragment's list, which this class only clears and appends to,
        // never reassigns.
        if (adapter == null) {
            adapter = new OrderRecyclerAdapter(getActivity());
            adapter.setDatas(list);
        }
        presenter = new OrderManagerPresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout, null);
        initViewById();
        // Flag before lazyLoad, or the first load from onCreateView is skipped.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Resetting page to 1 makes setOrderList replace the list instead of appending to it.
        page = 1;
        presenter.getOrderList(type, page);
    }

    @Override
    protected void initViewById() {
        // Read here, before onCreateView calls lazyLoad, so the first request already has the
        // status. Without arguments or the key, type stays 0.
        bundle = getArguments();
        if (bundle != null)
            type = bundle.getInt("type");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // 设置下拉刷新进度圈的位置
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);//说明界面数据不会根据内容而改变RecycleView大小
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollChange);
        // Row and sub-view taps come back to onItemClick and onSubviewClick.
        adapter.setRecyclerViewListener(this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and clears isLoadingMore, so a later scroll to the footer
        // can request again even if an earlier page has not answered.
        page = 1;
        isLoadingMore = false;
        refreshLayout.setRefreshing(true);
        presenter.getOrderList(type, page);
    }

    /**
     * The title and detail callbacks of OrderManagerView are not used by the list page and stay
     * empty.
     */
    @Override
    public void setOnLineOrderTitle(List<String> data) {

    }

    @Override
    public void setOrderList(List<OrderData> datas) {
        // Any answer ends the loading state: the pending-page flag, the spinner and the footer are
        // reset before the new data is applied.
        isLoadingMore = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter.ismShowFooter()) {
            adapter.setmShowFooter(false);
        }
        // On page 1 the old orders are dropped; on later pages the new ones are appended.
        if (page == 1 && list.size() > 0) {
            list.clear();
        }
        // A page with fewer than 10 orders, including an empty one, turns paging off. A page of 10
        // or more keeps the footer, so reaching it asks for the next page. A null result also ends
        // with the footer off, through the else branch below.
        if (datas != null && datas.size() < 10) {
            adapter.setmShowFooter(false);
        } else {
            adapter.setmShowFooter(true);
        }
        if (datas != null && datas.size() > 0) {
            list.addAll(datas);
        } else {
            adapter.setmShowFooter(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubviewClick(View view, int position) {
        switch (view.getId()) {
            case R.id.goods_option_btn:
                // Only orders with is_cloud 0 react to this button. Status 20 opens
                // DeliverGoodsActivity through the for-result helper with 21, and status 21 opens
                // it plainly. Statuses 30 and 31 open DeliveryDelayActivity with the order number
                // and send time, and any other status does nothing.
                if (list.get(position).is_cloud == 0) {
                    switch (list.get(position).status) {
                        case 20:
                            bundle = new Bundle();
                            bundle.putString("order_id", list.get(position).id);
                            startActivityForResult(DeliverGoodsActivity.class, bundle, 21);
                            break;
                        case 21:
                            bundle = new Bundle();
                            bundle.putString("order_id", list.get(position).id);
                            startActivity(DeliverGoodsActivity.class, bundle);
                            break;
                        case 30:
                            bundle = new Bundle();
                            bundle.putString("order_id", list.get(position).id);
                            bundle.putString("order_no", list.get(position).order_no);
                            bundle.putString("send_time", list.get(position).send_time);
                            startActivity(DeliveryDelayActivity.class, bundle);
                            break;
                        case 31:
                            bundle = new Bundle();
                            bundle.putString("order_id", list.get(position).id);
                            bundle.putString("order_no", list.get(position).order_no);
                            bundle.putString("send_time", list.get(position).send_time);
                            startActivity(DeliveryDelayActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.remarks_btn:
                bundle = new Bundle();
                // Remarks can be edited for any order, whatever its status or is_cloud value.
                bundle.putInt("default_size", 500);
                bundle.putString("title", getString(R.string.add_remarks));
                bundle.putInt("general_type", 201);
                bundle.putString("order_id", list.get(position).id);
                startActivity(MultiLineEditActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes straight into list, so it must match the adapter's data positions.
        bundle = new Bundle();
        bundle.putString("order_id", list.get(position).id);
        startActivity(OrderDetailsActivity.class, bundle);
    }

    @Override
    public void setOrderDetail(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void setDeliveryGoods(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void deliveryGoods(boolean flag, String msg) {

    }

    @Override
    public void setDeliveryDelay(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void deliveryDelay(boolean flag, String msg) {

    }

    @Override
    public void setLogistics(LogisticsData data, boolean flag, String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the inherited TAG.
        MobclickAgent.onPageStart(TAG); //统计页面开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面结束
    }
}
