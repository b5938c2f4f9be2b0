/*
 * Shows a MarketFragment and a ReportFromFragment in a two-page ViewPager, with two text labels
 * above it acting as a switch. Label clicks and page swipes both go through selectFragment, which
 * restyles the labels and moves the pager, so the marked label always matches the visible page.
 * The layout reused here is activity_order_manager, and setup depends on its tv01, tv02 and
 * viewPager ids.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyFragmentPageAdapter;
import com.mitevel.zds.base.BaseFragmentActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.fragment.MarketFragment;
import com.mitevel.zds.fragment.ReportFromFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MarketingCampaignActivity extends BaseFragmentActivity {
    private LinearLayout left;
    private LinearLayout right;
    private TextView tv01, tv02;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private MyFragmentPageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Title views are bound first; initData must come last because selectFragment styles tv01
        // and tv02 and moves viewPager.
        initTitle();
        tv01 = (TextView) findViewById(R.id.tv01);
        tv01.setText(R.string.marketing_campaign);
        tv01.setOnClickListener(this);
        tv02 = (TextView) findViewById(R.id.tv02);
        tv02.setText(R.string.statistical_report);
        tv02.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initData();
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (LinearLayout) findViewById(R.id.right_iv_ll);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes with animFinish; the two labels map to pages 0 and 1.
            case R.id.left:
                animFinish();
                break;
            case R.id.tv01:
                selectFragment(0);
                break;
            case R.id.tv02:
                selectFragment(1);
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new MarketFragment());
        fragmentList.add(new ReportFromFragment());
        adapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe restyles the labels. The setCurrentItem inside selectFragment then
                // targets the page already shown, which ViewPager ignores, so no loop forms.
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first label and page as selected at start.
        selectFragment(0);
    }

    /**
     * Both labels are first reset to colorPrimary text on the label_title_selected_nor background.
     * Only the label at position then gets white text and its left or right selected background. A
     * position other than 0 or 1 leaves both labels unselected.
     */
    private void selectFragment(int position) {
        tv01.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv01.setBackgroundResource(R.drawable.label_title_selected_nor);
        tv02.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv02.setBackgroundResource(R.drawable.label_title_selected_nor);
        switch (position) {
            case 0:
                tv01.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv01.setBackgroundResource(R.drawable.label_title_select_left);
                break;
            case 1:
                tv02.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv02.setBackgroundResource(R.drawable.label_title_select_right);
                break;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing under the TAG field, ended again in onPause.
        MobclickAgent.onPageStart(this.TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
        MobclickAgent.onPause(this);
    }
}
