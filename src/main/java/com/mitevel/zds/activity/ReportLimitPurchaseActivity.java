/*
 * Shows the limited-purchase statistics report as two swipeable pages, with the order report first
 * and the goods report second. Tapping a tab and swiping the pager both go through selectFragment,
 * so the tab styling and the visible page stay in step. The search button opens
 * ReportLimitPurchaseSearchActivity. It sets the search type from the page shown, and on the goods
 * page it also passes the goods fragment's current sort type. Analytics page tracking starts in
 * onResume and ends in onPause.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyFragmentPageAdapter;
import com.mitevel.zds.base.BaseFragmentActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.fragment.ReportGoodsStatisticsFragment;
import com.mitevel.zds.fragment.ReportOrderStatisticsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计报表界面
 */

public class ReportLimitPurchaseActivity extends BaseFragmentActivity {

    private LinearLayout mBackBtn;
    private TextView mTabOrder;
    private TextView mTabGoods;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private MyFragmentPageAdapter mAdapter;
    private LinearLayout right;
    private ImageView mSearchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_purchase_report);
        AppActivityManager.getInstance().addActivity(this);
        // Must run after setContentView, because every findViewById in the init chain looks up
        // views in that layout.
        initViewById();
    }

    @Override
    protected void initViewById() {
        // initData runs last because its selectFragment(0) call restyles mTabOrder and mTabGoods
        // and moves mViewPager, so all three must be looked up before it runs.
        initTitle();
        mTabOrder = (TextView) findViewById(R.id.tv01);
        mTabOrder.setText(R.string.order_statistic);
        // Both tabs and the title buttons send their clicks to this activity's onClick, which
        // tells them apart by view id.
        mTabOrder.setOnClickListener(this);
        mTabGoods = (TextView) findViewById(R.id.tv02);
        mTabGoods.setText(R.string.goods_statistic);
        mTabGoods.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        initData();
    }

    @Override
    protected void initTitle() {
        // The back area uses an id from the support design library's R, and onClick matches
        // against that same id.
        mBackBtn = (LinearLayout) findViewById(android.support.design.R.id.left);
        mBackBtn.setOnClickListener(this);
        // The right title button is hidden by default in the layout's usage here and is turned
        // into the search entry with a search icon.
        right = (LinearLayout) findViewById(R.id.right_btn);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        mSearchBtn = (ImageView) findViewById(R.id.right_iv);
        mSearchBtn.setImageResource(R.mipmap.search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.tv01:
                selectFragment(0);
                break;
            case R.id.tv02:
                selectFragment(1);
                break;
            case R.id.right_btn:
                // Page 0 opens an order search. Any other page opens a goods search that also
                // carries the goods fragment's sort type, read through a static getter without a
                // fragment instance.
                int index = mViewPager.getCurrentItem();
                Intent intent = new Intent(ReportLimitPurchaseActivity.this, ReportLimitPurchaseSearchActivity.class);
                if (index == 0)
                    intent.putExtra("searchType", ReportLimitPurchaseSearchActivity.SEARCH_TYPE_ORDER);
                else {
                    intent.putExtra("searchType", ReportLimitPurchaseSearchActivity.SEARCH_TYPE_GOODS);
                    intent.putExtra("sortType", ReportGoodsStatisticsFragment.getSortType());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }

    private void initData() {
        // The order fragments are added in sets the page indexes. Index 0 is the order report and
        // index 1 is the goods report, which is what selectFragment, the tab clicks and the search
        // branch rely on.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ReportOrderStatisticsFragment());
        mFragmentList.add(new ReportGoodsStatisticsFragment());

        mAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in sync when the user swipes. The setCurrentItem inside
                // selectFragment then targets the page that is already selected.
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 默认显示第一页
        selectFragment(0);
    }

    private void selectFragment(int selectTag) {
        // Both tabs are first reset to the unselected look so that only the chosen one ends up
        // highlighted. A selectTag other than 0 or 1 leaves both unselected but is still passed to
        // setCurrentItem.
        mTabOrder.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTabOrder.setBackgroundResource(R.drawable.label_title_selected_nor);
        mTabGoods.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mTabGoods.setBackgroundResource(R.drawable.label_title_selected_nor);

        switch (selectTag) {
            case 0:
                mTabOrder.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                // The left and right selected backgrounds match the tabs' positions, with orders
                // on the left and goods on the right.
                mTabOrder.setBackgroundResource(R.drawable.label_title_select_left);
                break;
            case 1:
                mTabGoods.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                mTabGoods.setBackgroundResource(R.drawable.label_title_select_right);
                break;
        }
        mViewPager.setCurrentItem(selectTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visit is timed under TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
