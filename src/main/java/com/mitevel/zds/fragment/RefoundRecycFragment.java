/*
 * Shows one page of refund and after-sale orders for a single status tab and lets the user page
 * through it. The presenter fetches rows, and its setRefundList callback fills the list that the
 * adapter also holds. A load starts only after onCreateView has bound the views and the fragment
 * is visible. Pull-to-refresh reloads from page 1, and scrolling to the footer asks for the next
 * page. The page counter and the isLoadingMore flag are shared between the scroll listener and the
 * callback, so at most one next-page request is outstanding.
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

import com.mitevel.zds.activity.MultiLineEditActivity;
import com.mitevel.zds.activity.RefundApprovalActivity;
import com.mitevel.zds.activity.SaleApprovalActivity;
import com.mitevel.zds.adapter.RefoundRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.presenter.RefundSalePresenter;
import com.mitevel.zds.mvp.presenter.impl.RefundSalePresenterImpl;
import com.mitevel.zds.mvp.view.RefundSaleView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RefoundRecycFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,RefundSaleView,RefoundRecyclerAdapter.RecyclerViewListener {

    private View view;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RefoundRecyclerAdapter adapter;

    private RefundSalePresenter presenter;

    /**
     * The adapter holds this same list instance through setDatas, so clearing or adding here
     * changes its rows once notifyDataSetChanged runs.
     */
    private List<OrderData> list = new ArrayList<>();
    /**
     * Turns true only after initViewById has bound the views; lazyLoad returns early until then.
     */
    private boolean isPrepared = false;
    /**
     * One-based page number: lazyLoad and onRefresh reset it to 1, and the scroll listener adds 1
     * before each next-page request.
     */
    private int page = 1;
    /**
     * Taken from the "status" argument; the hosting tab fragment sets it to tab index + 1, and it
     * stays 0 if no arguments were given.
     */
    private int type;
    private boolean isLoadingMore = false;

    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built only once, so it keeps pointing at the same list even if the view
        // is created again.
        if (adapter == null){
            adapter = new RefoundRecyclerAdapter(getActivity());
            adapter.setDatas(list);
        }
        presenter = new RefundSalePresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout,null);

        initViewById();

        // Set before lazyLoad so that a fragment which is already visible loads page 1 as soon as
        // its view exists.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible){
            return ;
        }

        page = 1;
        presenter.getRefoundList(type,page);
    }

    @Override
    protected void initViewById() {
        // This bundle field is later overwritten by onSubviewClick for launch extras, so type is
        // copied out here first.
        bundle = getArguments();
        if (bundle != null){
            type = bundle.getInt("status");
            adapter.setType(type);
        }

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Puts the refresh spinner's end position 24dp from the top; applyDimension converts dp to
        // pixels, e.g. 48 px on a density-2 screen.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The scroll listener reads layoutManager and adapter, so both must be assigned before it
        // is attached.
        recyclerView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onRefresh() {
        page = 1;
        // Shows the spinner even for a programmatic call; setRefundList hides it when the response
        // arrives.
        refreshLayout.setRefreshing(true);
        presenter.getRefoundList(type,page);
    }

    @Override
    public void setRefundSaleTitle(List<String> data) {

    }

    @Override
    public void setRefundList(List<OrderData> datas, boolean flag, String msg) {
        // Cleared on success and on failure alike, so a later scroll can send another next-page
        // request.
        isLoadingMore = false;
        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        if (adapter.ismShowFooter()){
            adapter.setmShowFooter(false);
        }
        if (flag){
            // Page 1 replaces all rows; any later page appends to them.
            if (page == 1){
                if (list.size() > 0){
                    list.clear();
                }
            }
            // A page with fewer than 10 rows is treated as the last, so the footer stays hidden: 7
            // rows hide it, 10 show it. For null data this branch first shows the footer, then the
            // check below hides it again.
            if (datas != null && datas.size() < 10){
                adapter.setmShowFooter(false);
            }else {
                adapter.setmShowFooter(true);
            }
            if (datas != null && datas.size() > 0){
                list.addAll(datas);
            }else {
                adapter.setmShowFooter(false);
            }
        }else {
            // On failure the list is left as it was and only the message is shown.
            ToastUtils.showMessage(msg);
        }
        adapter.notifyDataSetChanged();
    }

    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A next page is requested only when scrolling has stopped on the last adapter
            // position (e.g. 11 items and last visible position 10, so 10 + 1 == 11), the footer
            // is shown, and no request is pending.
            super.onScrollStateChanged(recyclerView, newState);
            //判定滑动到的item位置是否为footview  并且是向上加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.ismShowFooter() && !isLoadingMore){

                // page is increased before the response arrives; isLoadingMore stops a second
                // request until setRefundList handles the pending one.
                isLoadingMore = true;
                page ++;
                presenter.getRefoundList(type,page);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Keeps lastVisibleItem current on every scroll step, so the idle check above compares
            // the final position.
            super.onScrolled(recyclerView, dx, dy);
            //记录最后一个可见item的位置
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onSubviewClick(View view, int position) {
        // Buttons react only on rows whose is_cloud is 0; taps on other rows do nothing.
        if (list.get(position).is_cloud == 0){ // 是否云仓
            switch (view.getId()){
                case R.id.remarks_btn:      //备注
                    // The bundle field is reused for the launch extras, replacing the arguments
                    // that were read in initViewById.
                    bundle = new Bundle();
                    bundle.putInt("default_size",500);
                    bundle.putString("title",getString(R.string.add_remarks));
                    bundle.putInt("general_type",201);
                    bundle.putString("order_id",list.get(position).id);
                    startActivity(MultiLineEditActivity.class,bundle);
                    break;
                case R.id.approval_btn: //审核
                    // goods_status 10 opens the sale approval screen and 21 opens the refund
                    // approval screen; any other value leaves the tap unhandled.
                    switch (list.get(position).goods_status){
                        case 10:
                            bundle = new Bundle();
                            bundle.putString("title",getString(R.string.sale_approval));
                            bundle.putString("refund_id",list.get(position).refund_id);
                            startActivity(SaleApprovalActivity.class,bundle);
                            break;
                        case 21:
                            bundle = new Bundle();
                            bundle.putString("refund_id",list.get(position).refund_id);
                            startActivity(RefundApprovalActivity.class,bundle);
                            break;
                    }
                    break;

            }
        }
    }

    @Override
    public void setSaleRefundApproval(ApprovalData data, boolean flag, String msg) {

    }

    @Override
    public void submitSaleApproval(boolean flag, String msg) {

    }

    @Override
    public void submitRefundApproval(boolean flag, String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under TAG; onPause ends it, so the two always come as a
        // pair.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
