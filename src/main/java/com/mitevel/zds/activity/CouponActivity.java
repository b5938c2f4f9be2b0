/*
 * Shows a shop's coupons in three tabs, each a CouponListFragment told by its "type" argument
 * which coupon state to list, and offers an add button that opens CouponAddActivity to create a
 * coupon. onCreate registers the activity with AppActivityManager, inflates the layout and calls
 * initViewById, which runs initTitle before it builds the pager and tabs. The click listeners set
 * in initTitle all route to onClick.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyTitleTabFragmentAdapter;
import com.mitevel.zds.base.BaseFragmentActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseFragmentActivity {

    private TabLayout mCouponTabs;
    private ViewPager mVp;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mAddIv;

    private DisplayMetrics dm;
    /**
     * Reused on each loop pass in initViewById, so after setup this field and bundle refer to the
     * last tab's fragment and arguments, the invalid-coupon one.
     */
    private CouponListFragment fragment;
    private Bundle bundle;
    /**
     * Values sent under the "type" key to each CouponListFragment: tab position i gets i + 1, so
     * position 0 lists preparing coupons, 1 started ones and 2 invalid ones.
     */
    public static final int COUPON_TYPE_PREPARING = 1;
    public static final int COUPON_TYPE_STARTING = 2;
    public static final int COUPON_TYPE_INVALID = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_coupon_layout);
        dm = getResources().getDisplayMetrics();   //获取屏幕分辨率
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mVp = (ViewPager) findViewById(R.id.coupon_pager);
        mCouponTabs = (TabLayout) findViewById(R.id.coupon_tabs);
        List<Fragment> fragList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Titles are added in the same order as the fragments built below, because the adapter
        // receives the two lists separately and they must line up by index.
        titleList.add(getString(R.string.coupon_preparing));
        titleList.add(getString(R.string.coupon_starting));
        titleList.add(getString(R.string.coupon_invalid));
        // The bound of 3 matches the three titles above; the switch maps each index to a type,
        // e.g. i = 1 gets COUPON_TYPE_STARTING, which is 2.
        for (int i = 0; i < 3; i++) {
            fragment = new CouponListFragment();
            bundle = new Bundle();
            switch (i) {
                case 0:
                    bundle.putInt("type", COUPON_TYPE_PREPARING);
                    break;
                case 1:
                    bundle.putInt("type", COUPON_TYPE_STARTING);
                    break;
                case 2:
                    bundle.putInt("type", COUPON_TYPE_INVALID);
                    break;
            }
            fragment.setArguments(bundle);
            fragList.add(fragment);
        }

        MyTitleTabFragmentAdapter adapter = new MyTitleTabFragmentAdapter(getSupportFragmentManager());
        adapter.setFragmentList(fragList);
        adapter.setTitleList(titleList);
        mVp.setAdapter(adapter);
        // Runs after setAdapter so the TabLayout finds the adapter's pages, builds one tab for
        // each and stays in step with swipes.
        mCouponTabs.setupWithViewPager(mVp);
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(com.yongchun.library.R.id.title);
        mTitleTv.setText(getString(R.string.coupon));
        mBackIv = (ImageView) findViewById(android.support.design.R.id.left);
        mBackIv.setOnClickListener(this);
        mAddIv = (ImageView) findViewById(R.id.add_iv);
        mAddIv.setVisibility(View.VISIBLE);
        mAddIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            // Opens the form in add mode; CouponAddActivity reads this "type" extra to choose
            // between its add and edit requests.
            case R.id.add_iv:
                Intent intent = new Intent(CouponActivity.this, CouponAddActivity.class);
                intent.putExtra("type", CouponAddActivity.COUPON_ACTION_TYPE_ADD);
                startActivity(intent);
                break;
        }
    }
}
