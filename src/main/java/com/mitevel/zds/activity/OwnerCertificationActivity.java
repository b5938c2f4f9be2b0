/*
 * Lets the owner choose between personal and company certification, shown as two fragments in a
 * ViewPager under a two-tab header. Tapping a tab and swiping a page both go through
 * selectFragment, which restyles the tabs, records currentFragmentPosition and moves the pager.
 * onActivityResult uses that position to pass OK results for request codes 1 and 66 to the
 * fragment on screen. initViewById has to bind the tabs and the pager before initData calls
 * selectFragment(0).
 */
package com.mitevel.zds.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.mitevel.zds.fragment.EnterpriseCertificationFragment;
import com.mitevel.zds.fragment.PersonalAuthenticationFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主认证页面
 *
 */
public class OwnerCertificationActivity extends BaseFragmentActivity {

    private LinearLayout left;
    private TextView tv01,tv02;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private MyFragmentPageAdapter adapter;//viewpager的adapter
    private PersonalAuthenticationFragment fragment1;//个人认证
    private EnterpriseCertificationFragment fragment2;//公司认证
    /**
     * Index of the page on screen, 0 personal and 1 company; onActivityResult uses it to pick the
     * fragment that gets the result.
     */
    private int currentFragmentPosition;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_certification);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        tv01=(TextView) findViewById(R.id.tv01);
        tv01.setText(R.string.personal_authentication);
        tv01.setOnClickListener(this);
        tv02=(TextView) findViewById(R.id.tv02);
        tv02.setText(R.string.enterprise_certification);
        tv02.setOnClickListener(this);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        // Runs last, because its selectFragment(0) needs tv01, tv02 and viewPager to be bound.
        initData();
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            // Tab tv01 maps to page 0 and tv02 to page 1, the same order as fragmentList.
            case R.id.tv01:
                selectFragment(0);
                break;
            case R.id.tv02:
                selectFragment(1);
                break;
            default:
                break;
        }
    }
    private void initData() {
        fragmentList = new ArrayList<>();
        fragment1=new PersonalAuthenticationFragment();//个人认证
        fragment2 =new EnterpriseCertificationFragment();//公司认证
        // The order of adding sets each fragment's page index: personal at 0 and company at 1.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        adapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes restyle the tabs and record the position in the same way as taps.
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first tab is styled as selected from the start.
        selectFragment(0);
    }

    /**
     * description:  选中Fragment
     *
     * @param position 位置
     */
    private void selectFragment(int position) {
        // Both tabs are first reset to the unselected style, then only the chosen one is
        // highlighted. The left and right drawables shape the two ends of the header, and any
        // position other than 0 or 1 leaves both tabs unselected.
        currentFragmentPosition = position;
        //先都置为未选中，再选中当前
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and requests with codes other than 1 or 66, are not passed to either
        // fragment.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                case 66:
                    //转交给当前显示的Fragment处理
                    if (currentFragmentPosition == 0) {
                        fragment1.onActivityResult(requestCode, resultCode, data);
                    } else if (currentFragmentPosition == 1) {
                        fragment2.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
