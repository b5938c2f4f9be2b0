/*
 * Shows orders on two swipeable pages, online orders and refunds, with two text labels acting as
 * tabs, and opens OrderSearhActivity from the search button. Label clicks and page swipes both go
 * through selectFragment, which restyles the labels, sets searchType (1 for page 0, 2 for page 1)
 * and moves the pager, so labels, pager and searchType stay in step. The search button passes
 * searchType, the static type and a hint string to the search screen in a Bundle. The static type
 * is shared by every instance and set from outside through setViewPagerNumber. Page start and end
 * are reported to MobclickAgent analytics in onResume and onPause.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mitevel.zds.fragment.OnlineOrderFragment;
import com.mitevel.zds.fragment.RefoundSaleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseFragmentActivity{

    private LinearLayout left;
    private LinearLayout right;
    private ImageView rightIv;

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private MyFragmentPageAdapter adapter;

    private TextView tv01;
    private TextView tv02;
    //搜索类型
    private int searchType;
    //保存页面类型
    public static int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        AppActivityManager.getInstance().addActivity(this);
        // Must run after setContentView, because findViewById only finds views in the layout
        // already inflated.
        initViewById();
    }

    /**
     * Initialize all Views.
     */
    @Override
    protected void initViewById(){
        initTitle();
        tv01 = (TextView) findViewById(R.id.tv01);
        tv01.setText(R.string.online_order_manager);
        // Both labels route their clicks to this activity's onClick, where they act as tabs.
        tv01.setOnClickListener(this);
        tv02 = (TextView) findViewById(R.id.tv02);
        tv02.setText(R.string.refound_sale);
        tv02.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Runs last because initData ends by calling selectFragment, which reads tv01, tv02 and
        // viewPager, so all three must already be assigned.
        initData();
    }

    /**
     * Initialize the title information.
     */
    @Override
    protected void initTitle(){
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (LinearLayout) findViewById(R.id.right_btn);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        rightIv.setImageResource(R.mipmap.search);
    }

    /**
     * Handle clicks on the views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_btn:
                // The keys "searchType", "type" and "hint" must match those read back in
                // OrderSearhActivity.initViewById.
                Bundle bundle = new Bundle();
                bundle.putInt("searchType",searchType);
                // type is the static value last passed to setViewPagerNumber, or 0 if it was never
                // called.
                bundle.putInt("type", type);
                bundle.putString("hint",getString(R.string.order_search_hint));
                startActivity(OrderSearhActivity.class,bundle);
                break;
            case R.id.tv01:
                // selectFragment sets the same value again, so label clicks and swipes leave
                // searchType in the same state.
                searchType = 1;
                selectFragment(0);
                break;
            case R.id.tv02:
                searchType = 2;
                selectFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Initialize the fragment data.
     */
    private void initData() {
        // List order fixes page indexes: 0 is online orders and 1 is refunds, and selectFragment's
        // searchType mapping depends on that order.
        fragmentList = new ArrayList<Fragment>();            //创建fragment集合
        fragmentList.add(new OnlineOrderFragment());          //将在线订单的Fragment添加进集合
        fragmentList.add(new RefoundSaleFragment());          //将退单的Fragment添加进集合
        adapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList);       //创建Adapter
        viewPager.setAdapter(adapter);                       //显示ViewPager
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//为ViewPager添加监听事件
            @Override
            public void onPageScrolled(int i, float v, int i2) {         //当前页面滑动时调用
            }
            @Override
            public void onPageSelected(int i) {                  //当新的页面被选中时调用
                // Keeps label styling and searchType in step when the user swipes instead of
                // tapping a label.
                selectFragment(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {       // 当滑动状态改变时调用
            }
        });
        // Starts on the first page, so searchType begins as 1 before any click.
        selectFragment(0);                                 //默认放回第一页
    }

    /**
     * 根据当前位置来切换TextView的字体颜色和背景
     */
    private void selectFragment(int i) {

        // Both labels are first reset to the unselected look, then only the chosen one is
        // highlighted; an index other than 0 or 1 leaves both unselected.
        tv01.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv01.setBackgroundResource(R.drawable.label_title_selected_nor);
        tv02.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv02.setBackgroundResource(R.drawable.label_title_selected_nor);
        switch (i) {
            case 0:
                searchType = 1;
                tv01.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv01.setBackgroundResource(R.drawable.label_title_select_left);
                break;
            case 1:
                searchType = 2;
                tv02.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv02.setBackgroundResource(R.drawable.label_title_select_right);
                break;
        }
        // Example: selectFragment(1) resets both labels, makes tv02 white on the right-hand
        // selected background, sets searchType to 2 and shows page 1.
        viewPager.setCurrentItem(i);
    }

    /**
     * 保存页面类型
     */
    public static void setViewPagerNumber(int n){
        // Static, so the value outlives any single activity and is read when the search button is
        // pressed.
        type = n;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TAG is inherited from the base class and names this page in the analytics calls.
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
