/*
 * Shows a three-column grid of marketing entries filled by a presenter, and opens a screen for the
 * tapped position. The adapter and presenter are made in onCreate. onCreateView inflates and binds
 * the grid, then calls lazyLoad, which asks the presenter for data only once the view exists and
 * the fragment is visible. The presenter answers through setMarketGridData, which swaps the
 * contents of the list the adapter holds. Resume and pause report page start and end to the
 * analytics agent.
 */
package com.mitevel.zds.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.MicroSpikeActivity;

import com.mitevel.zds.activity.CouponActivity;
import com.mitevel.zds.activity.LimitPurchaseActivity;
import com.mitevel.zds.adapter.MyHomeRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.HomeGridData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.MarketingPresenter;
import com.mitevel.zds.mvp.presenter.impl.MarketingPresenterImpl;
import com.mitevel.zds.mvp.view.MarketingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment implements MarketingView, MyHomeRecyclerAdapter.RecyclerViewListener {
    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager manager;
    private MyHomeRecyclerAdapter adapter;


    /**
     * Given to the adapter in onCreate, so it is refilled in place and never replaced.
     */
    private List<HomeGridData> homeGridDataList = new ArrayList<>();

    private MarketingPresenter presenter;

    private MaterialDialog materialDialog;
    /**
     * Set in onCreateView before initViewById, so the lazyLoad call at the end of initViewById can
     * pass the guard.
     */
    private boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs once per fragment instance, so the adapter and its list outlive a
        // recreated view.
        if (adapter == null) {
            adapter = new MyHomeRecyclerAdapter(getActivity());
            adapter.setList(homeGridDataList);
        }
        presenter = new MarketingPresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_market, null);

        isPrepared = true;
        initViewById();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Skips the request until the view is built and the fragment is visible.
        if (!isPrepared || !isVisible)
            return;
        presenter.getMarketGridData();
    }

    @Override
    protected void initViewById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.grid_recyc);
        recyclerView.setHasFixedSize(true);
        manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerViewListener(this);
        lazyLoad();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void setMarketGridData(List<HomeGridData> heads) {
        // A null result keeps the previous items but still notifies the adapter.
        if (heads != null) {
            homeGridDataList.clear();
            homeGridDataList.addAll(heads);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setReportGridData(List<HomeGridData> heads) {
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions follow the order of the grid items from the presenter. Position 3 shows a
        // message dialog instead of opening a screen, and any other position does nothing.
        switch (position) {
            case 0:
                startActivity(LimitPurchaseActivity.class);
                break;
            case 1:
                startActivity(CouponActivity.class);
                break;
            case 2:
                startActivity(MicroSpikeActivity.class);
                break;
            case 3:
                // The dialog is built on the first tap and reused after that.
                if (materialDialog == null)
                    materialDialog = new MaterialDialog(getActivity());
                materialDialog.setMessage("敬请期待").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        materialDialog.dismiss();
                    }
                }).show();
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
