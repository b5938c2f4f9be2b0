/*
 * Shows a three-column grid of report entries loaded through MarketingPresenter.getReportGridData.
 * The load happens at the end of initViewById when the fragment is visible, and the
 * setReportGridData callback refills the list the adapter shares. Tapping the first grid entry
 * opens the limited-purchase report screen.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.ReportLimitPurchaseActivity;
import com.mitevel.zds.adapter.MyHomeRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.HomeGridData;
import com.mitevel.zds.mvp.presenter.MarketingPresenter;
import com.mitevel.zds.mvp.presenter.impl.MarketingPresenterImpl;
import com.mitevel.zds.mvp.view.MarketingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReportFromFragment extends BaseFragment implements MarketingView, MyHomeRecyclerAdapter.RecyclerViewListener {

    private View view;
    private RecyclerView recyclerView;
    private MyHomeRecyclerAdapter adapter;

    /**
     * The adapter is handed this same list instance in onCreate, so the callback refills it in
     * place.
     */
    private List<HomeGridData> homeGridDataList = new ArrayList<>();
    private GridLayoutManager manager;

    private MarketingPresenter presenter;

    private boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null){
            adapter = new MyHomeRecyclerAdapter(getActivity());
            adapter.setList(homeGridDataList);
        }
        presenter = new MarketingPresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_market,null);

        // Set before initViewById because that method ends with lazyLoad, which would otherwise
        // return without loading.
        isPrepared = true;
        initViewById();

        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible){
            return ;
        }
        presenter.getReportGridData();
    }

    @Override
    protected void initViewById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.grid_recyc);
        recyclerView.setHasFixedSize(true);
        // Three items per row: 7 entries fill 3 rows, with 1 item in the last row.
        manager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewListener(this);
        lazyLoad();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void setMarketGridData(List<HomeGridData> data) {

    }

    @Override
    public void setReportGridData(List<HomeGridData> data) {
        // A null result keeps the current entries but still refreshes the grid.
        if (data != null){
            homeGridDataList.clear();
            homeGridDataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only position 0 has a target; taps on other entries are ignored.
        switch (position){
            case 0:
                startActivity(ReportLimitPurchaseActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
