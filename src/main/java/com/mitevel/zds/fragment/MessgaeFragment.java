/*
 * Shows the message screen as a row of fixed, full-width tabs over a ViewPager, with one page per
 * message category. onCreate builds the pager adapter around the fragment's own titleList and
 * fragmentList and creates the presenter. onCreateView inflates and wires the views, then lazyLoad
 * asks the presenter for the category titles once the views exist and the fragment is visible. The
 * presenter answers through setMessageTitle, which refills both lists in place, rebuilds the tabs
 * and one MessageRecycFragment per title, and tells the adapter to refresh.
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

import com.mitevel.zds.adapter.MyTitleTabFragmentAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.mvp.presenter.MessagePresenter;
import com.mitevel.zds.mvp.presenter.impl.MessagePresenterImpl;
import com.mitevel.zds.mvp.view.MessageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的Fragment
 */

public class MessgaeFragment extends BaseFragment implements MessageView {

    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Bundle bundle;
    /**
     * Holds only the last child created by setMessageTitle; the adapter reaches every child
     * through fragmentList.
     */
    private MessageRecycFragment messageRecycFragment;
    private MyTitleTabFragmentAdapter adapter;//ViewPage管理适配器
    private MessagePresenter presenter;//网络请求
    private List<String> titleList = new ArrayList<>();//标题集合列表
    private List<Fragment> fragmentList = new ArrayList<>();//fragment集合列表
    //标志位，标志已经初始化完成
    private boolean isPrepared;
    //选项卡监听事件
    private TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager page index equals the tab index, so the tabs and fragmentList must stay in
            // the same order.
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
        // Both flags are needed. isPrepared is set only after the views are wired, and isVisible
        // is inherited from BaseFragment, so an off-screen fragment does not request titles yet.
        if (!isPrepared || !isVisible) {
            return;
        }
        presenter.getMessgaeTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per instance and bound to the two lists that setMessageTitle later edits in
        // place; the presenter, by contrast, is rebuilt on every onCreate.
        if (adapter == null) {
            adapter = new MyTitleTabFragmentAdapter(getChildFragmentManager());
            adapter.setTitleList(titleList);
            adapter.setFragmentList(fragmentList);
        }
        presenter = new MessagePresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_tab_recycler, null);
        initViewById();
        // Must be set before lazyLoad, otherwise the first call returns early and no titles are
        // fetched.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void initViewById() {
        tabLayout = (TabLayout) view.findViewById(R.id.top_tab);
        viewPager = (ViewPager) view.findViewById(R.id.top_fragment_vp);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(tabSelected);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void setMessageTitle(List<String> datas) {
        // A null result keeps the previous titles, but the tabs and child fragments are still
        // rebuilt from them.
        if (datas != null) {
            titleList.clear();
            titleList.addAll(datas);
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (String data : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(data));
        }
        if (fragmentList.size() > 0) {
            fragmentList.clear();
        }
        // Each child gets its list index as "type": three titles give fragments with type 0, 1 and
        // 2.
        for (int i = 0; i < titleList.size(); i++) {
            messageRecycFragment = new MessageRecycFragment();
            bundle = new Bundle();
            bundle.putInt("type", i);
            messageRecycFragment.setArguments(bundle);
            fragmentList.add(messageRecycFragment);
        }
        // Called after both lists are refilled, so the pager's page count matches the rebuilt
        // tabs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMessageList(boolean flag, String msg, List<MessageData> datas) {

    }

    @Override
    public void setMessageDetail(MessageData data) {

    }

    @Override
    public void setDetailMsgList(boolean flag, String msg, List<MessageData> datas) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面结束
    }
}
