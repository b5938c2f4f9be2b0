/*
 * Hosts a tab bar over a ViewPager of refund list pages. The titles come from the presenter:
 * setRefundSaleTitle rebuilds the tabs and creates one RefoundRecycFragment per title, giving each
 * a "status" argument of its index + 1. The title request goes out only once the view is built and
 * the fragment is visible. Selecting a tab moves the pager and, for the first two tabs, passes a
 * page number to OrderManagerActivity.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.OrderManagerActivity;
import com.mitevel.zds.adapter.MyTitleTabFragmentAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.presenter.RefundSalePresenter;
import com.mitevel.zds.mvp.presenter.impl.RefundSalePresenterImpl;
import com.mitevel.zds.mvp.view.RefundSaleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RefoundSaleFragment extends BaseFragment implements RefundSaleView {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyTitleTabFragmentAdapter adapter;
    private RefoundRecycFragment refoundRecycFragment;

    /**
     * The adapter is given both lists by reference in onCreate, so they are refilled in place
     * rather than replaced.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    private RefundSalePresenter presenter;

    private boolean isPrepared;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null){
            // Uses the child fragment manager because the pages are fragments nested inside this
            // one.
            adapter = new MyTitleTabFragmentAdapter(getChildFragmentManager());
            adapter.setTitleList(titleList);
            adapter.setFragmentList(fragmentList);
        }
        presenter = new RefundSalePresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_tab_recycler,null);
        initViewById();

        // Set before lazyLoad so that the title request can go out as soon as the views exist, if
        // the fragment is visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible){
            return ;
        }

        presenter.getRefoundSaleTitle();
    }

    @Override
    protected void initViewById() {
        tabLayout = (TabLayout) view.findViewById(R.id.top_tab);
        viewPager = (ViewPager) view.findViewById(R.id.top_fragment_vp);
        viewPager.setAdapter(adapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Links tabs and pager so that swiping moves the tab indicator; the listener below adds
        // the tab-to-pager handling and the activity update.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(tabSelected);

        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void setRefundSaleTitle(List<String> data) {
        // A null result keeps the previous titles, but the tabs and pages below are still rebuilt
        // from them.
        if (data != null){
            titleList.clear();
            titleList.addAll(data);
        }
        if (tabLayout != null){
            // Clears old tabs first so that repeated callbacks do not duplicate them.
            tabLayout.removeAllTabs();
        }

        for (String str: titleList){
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }

        // Old page fragments are dropped, and each title gets a new fragment, so earlier page
        // state is not kept.
        if (fragmentList.size() > 0){
            fragmentList.clear();
        }

        for (int i=0;i<titleList.size();i++){
            refoundRecycFragment = new RefoundRecycFragment();
            bundle = new Bundle();
            // Status follows title order starting at 1: with three titles the pages get 1, 2 and
            // 3.
            bundle.putInt("status",i+1);
            refoundRecycFragment.setArguments(bundle);
            fragmentList.add(refoundRecycFragment);
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void setRefundList(List<OrderData> datas, boolean flag, String msg) {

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

    private TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab 0 reports 1 and tab 1 reports 2; later tabs only move the pager.
            switch (tab.getPosition()){
                case 0:
                    OrderManagerActivity.setViewPagerNumber(1);
                    break;
                case 1:
                    OrderManagerActivity.setViewPagerNumber(2);
                    break;
            }
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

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
