/*
 * Shows the online order screen as scrollable, centred tabs over a ViewPager, with one page per
 * order status. onCreate binds the adapter to titleList and fragmentList, onCreateView wires the
 * views and calls lazyLoad, and the presenter's setOnLineOrderTitle callback refills those lists
 * and rebuilds the tabs and child fragments. Tab positions 0 to 5 map to status codes 0, 10, 20,
 * 30, 50 and 60. The same table appears twice, in the tab listener and in the child-fragment loop,
 * so both must be edited together.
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
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.OrderManagerPresenterImpl;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理的基本Fragment
 */

public class OnlineOrderFragment extends BaseFragment implements OrderManagerView {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Bundle bundle;
    private OrderRecycFragment orderRecycFragment;
    private MyTitleTabFragmentAdapter adapter;//ViewPage管理适配器
    private OrderManagerPresenter presenter;//网络请求
    private List<String> titleList = new ArrayList<>();//标题集合列表
    private List<Fragment> fragmentList = new ArrayList<>();//fragment集合列表

    private boolean isPrepared; //标志位，标志已经初始化完成

    private TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 4 maps to 50, not 40; positions above 5 match no case, and
            // setViewPagerNumber is not called for them.
            switch (tab.getPosition()) {
                case 0:
                    OrderManagerActivity.setViewPagerNumber(0);
                    break;
                case 1:
                    OrderManagerActivity.setViewPagerNumber(10);
                    break;
                case 2:
                    OrderManagerActivity.setViewPagerNumber(20);
                    break;
                case 3:
                    OrderManagerActivity.setViewPagerNumber(30);
                    break;
                case 4:
                    OrderManagerActivity.setViewPagerNumber(50);
                    break;
                case 5:
                    OrderManagerActivity.setViewPagerNumber(60);
                    break;
            }
            // The stored value is the tab's status code, the order_status its list sends (the
            // search sends it too).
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
    protected void lazyLoad() {
        // Runs only once the views are wired (isPrepared) and the inherited isVisible flag is set,
        // so the title request waits for an on-screen fragment.
        if (!isPrepared || !isVisible) {
            return;
        }
        presenter.getOnlineOrderTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is kept across repeat onCreate calls on the same instance and reads
        // titleList and fragmentList, which this class only clears and refills, never reassigns.
        if (adapter == null) {
            adapter = new MyTitleTabFragmentAdapter(getChildFragmentManager());
            adapter.setTitleList(titleList);
            adapter.setFragmentList(fragmentList);
        }
        presenter = new OrderManagerPresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_tab_recycler, null);
        initViewById();
        // Set before lazyLoad so that the call from onCreateView is not rejected.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void initViewById() {
        tabLayout = (TabLayout) view.findViewById(R.id.top_tab);
        viewPager = (ViewPager) view.findViewById(R.id.top_fragment_vp);
        viewPager.setAdapter(adapter);
        // Scrollable mode with centre gravity lets the status tabs scroll sideways rather than
        // share the width equally.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(tabSelected);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void setOnLineOrderTitle(List<String> data) {
        // A null list keeps the old titles; the tabs and children are rebuilt from titleList
        // either way.
        if (data != null) {
            titleList.clear();
            titleList.addAll(data);
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (String s : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
        if (fragmentList.size() > 0) {
            fragmentList.clear();
        }
        // Creates a fresh OrderRecycFragment for each title on every call, so earlier children are
        // dropped from fragmentList.
        for (int i = 0; i < titleList.size(); i++) {
            orderRecycFragment = new OrderRecycFragment();
            bundle = new Bundle();
            // For example, title index 3 stores type 30, which the child passes to
            // presenter.getOrderList. An index above 5 puts no "type", and Bundle.getInt then
            // yields 0.
            switch (i) {
                case 0:
                    bundle.putInt("type", 0);
                    break;
                case 1:
                    bundle.putInt("type", 10);
                    break;
                case 2:
                    bundle.putInt("type", 20);
                    break;
                case 3:
                    bundle.putInt("type", 30);
                    break;
                case 4:
                    bundle.putInt("type", 50);
                    break;
                case 5:
                    bundle.putInt("type", 60);
                    break;
            }
            orderRecycFragment.setArguments(bundle);
            fragmentList.add(orderRecycFragment);
        }
        // Called after both lists are rebuilt, so the pager's page count and titles agree with the
        // new tabs.
        adapter.notifyDataSetChanged();
    }

    /**
     * The remaining OrderManagerView callbacks are not used by this tab host and do nothing.
     */
    @Override
    public void setOrderList(List<OrderData> datas) {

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
        // Page timing for analytics is paired here and in onPause, keyed by the inherited TAG.
        MobclickAgent.onPageStart(TAG); //统计页面开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面结束
    }
}
