/*
 * Hosts the goods management screen: a TabLayout bound to a ViewPager through
 * MyTitleTabFragmentAdapter. The adapter draws from titleList and fragmentList. The presenter
 * fetches the tab titles and calls back setGoodsManageTitle, which rebuilds the tabs and the three
 * page fragments. Selecting a tab toggles the "管理" button, which is shown only on the third tab,
 * and the search and manage buttons open other screens. Results for request 300 are passed on to
 * the self-goods fragment; the other GoodsManageView callbacks do nothing here.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyTitleTabFragmentAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.fragment.CloudGoodsFragment;
import com.mitevel.zds.fragment.SelfGoodsFragment;
import com.mitevel.zds.fragment.SortManageFragment;
import com.mitevel.zds.mvp.presenter.GoodsManagePresenter;
import com.mitevel.zds.mvp.presenter.impl.GoodsManagePresenterImpl;
import com.mitevel.zds.mvp.view.GoodsManageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseActivity implements GoodsManageView {

    private LinearLayout left;
    private Button right;
    private LinearLayout search;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both lists are handed to the adapter once in initViewById and afterwards only changed in
     * place, followed by notifyDataSetChanged.
     */
    private List<String> titleList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyTitleTabFragmentAdapter adapter;  //适配器

    private GoodsManagePresenter presenter;
    private CloudGoodsFragment cloudGoodsFragment;
    private SelfGoodsFragment selfGoodsFragment;
    private SortManageFragment sortManageFragment;
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        tabLayout = (TabLayout) findViewById(R.id.top_tab);
        viewPager = (ViewPager) findViewById(R.id.top_fragment_vp);
        // The adapter is attached while both lists are still empty; pages appear only after
        // setGoodsManageTitle fills them.
        adapter = new MyTitleTabFragmentAdapter(getSupportFragmentManager()); //实例化Adapter的对象
        adapter.setTitleList(titleList);
        adapter.setFragmentList(fragmentList);
        viewPager.setAdapter(adapter);  //适配器关联ViewPager
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        // This listener is set after setupWithViewPager, so tab taps go through tabSelected, which
        // moves the pager itself.
        tabLayout.setOnTabSelectedListener(tabSelected);
        presenter = new GoodsManagePresenterImpl(this, this);
        // The title request comes before selecting page 1, so the screen is meant to open on the
        // second tab, the self-goods fragment.
        presenter.getGoodsManageTitle();
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (Button) findViewById(R.id.right_btn);
        right.setText("管理");
        // The button starts invisible and becomes visible only when tab position 2 is selected.
        right.setVisibility(View.INVISIBLE);
        right.setOnClickListener(this);
        search = (LinearLayout) findViewById(R.id.search);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.search:
                // Passes the status field and a search hint to SelfGoodSearchActivity through the
                // BaseActivity startActivity helper.
                Bundle bundle = new Bundle();
                bundle.putInt("status", status);
                bundle.putString("hint", getString(R.string.self_good_search_hint));
                startActivity(SelfGoodSearchActivity.class, bundle);
                break;
            case R.id.right_btn:
                Intent intent = new Intent(this, SortManagerActivity.class);
                startActivity(intent);
                break;
        }
    }

    private TabLayout.OnTabSelectedListener tabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The search bar (own goods search) shows on the own goods tab only; hiding it on every
            // selection hid it for good, since filling the tabs selects the first one.
            search.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            switch (tab.getPosition()) {
                case 0:
                    right.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    right.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    right.setVisibility(View.VISIBLE);
                    break;
            }
            // Keeps the pager on the same index as the selected tab.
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
    public void setGoodsManageTitle(List<String> data) {
        if (data != null) {
            titleList.clear();
            titleList.addAll(data);
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (String title : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        if (fragmentList.size() > 0) {
            fragmentList.clear();
        }
        cloudGoodsFragment = new CloudGoodsFragment();
        fragmentList.add(cloudGoodsFragment);
        selfGoodsFragment = new SelfGoodsFragment();
        fragmentList.add(selfGoodsFragment);
        sortManageFragment = new SortManageFragment();
        fragmentList.add(sortManageFragment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCloudGoodsList(List<GoodData> datas, boolean hasMore, String msg) {

    }

    @Override
    public void setCloudGoodsOperation(boolean isSuccess, String msg) {

    }

    @Override
    public void isImportFormat(boolean needRefresh, String url) {

    }

    @Override
    public void setImportFormat(boolean needRefresh, String url) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 300 is forwarded, and it goes to the selfGoodsFragment
        // instance created in setGoodsManageTitle.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    selfGoodsFragment.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
