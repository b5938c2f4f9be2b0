/*
 * Hosts three tabs of limited-purchase lists, each shown by its own LimitPurchaseFragment
 * instance. Each fragment is told which list to show through a "type" argument. initViewById
 * builds the titles and fragments in matching order, hands both lists to the adapter, and links
 * the TabLayout to the ViewPager. The title bar's add icon opens LimitPurchaseAddActivity.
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
import com.mitevel.zds.fragment.LimitPurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LimitPurchaseActivity extends BaseFragmentActivity {
    /**
     * Type codes placed in each fragment's arguments under "type"; values 1 to 3 follow the tab
     * order preparing, starting, ended.
     */
    public static final int LIMIT_PURCHASE_TYPE_PREPARING  =  1;
    public static final int LIMIT_PURCHASE_TYPE_STARTING   =  2;
    public static final int LIMIT_PURCHASE_TYPE_INVALID    =  3;
    private DisplayMetrics dm;
    private ViewPager mVp;
    private TabLayout mLimitPurchaseTabs;
    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mAddIv;
    private LimitPurchaseFragment fragment;
    private Bundle bundle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_limit_purchase);
        dm = getResources().getDisplayMetrics();
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mVp = (ViewPager) findViewById(R.id.limit_buy_pager);
        mLimitPurchaseTabs = (TabLayout) findViewById(R.id.limit_buy_tabs);
        List<Fragment> fragList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.preparing));
        titleList.add(getString(R.string.starting));
        titleList.add(getString(R.string.ended));
        // Loop index equals tab position: 0 gets PREPARING (1), 1 gets STARTING (2), 2 gets
        // INVALID (3). The count of 3 must equal the size of titleList so that every page has a
        // title.
        for(int i = 0;i < 3;i ++) {
            // A new fragment and bundle are created on every pass; the fields only hold the
            // current pair and end up referring to the last tab's.
            fragment = new LimitPurchaseFragment();
            bundle  = new Bundle();
            switch (i){
                case 0:
                    bundle.putInt("type",LIMIT_PURCHASE_TYPE_PREPARING);
                    break;
                case 1:
                    bundle.putInt("type",LIMIT_PURCHASE_TYPE_STARTING);
                    break;
                case 2:
                    bundle.putInt("type",LIMIT_PURCHASE_TYPE_INVALID);
                    break;
            }
            fragment.setArguments(bundle);
            fragList.add(fragment);
        }
        MyTitleTabFragmentAdapter adapter = new MyTitleTabFragmentAdapter(getSupportFragmentManager());
        adapter.setFragmentList(fragList);
        adapter.setTitleList(titleList);
        mVp.setAdapter(adapter);
        // Creates one tab per adapter page, labelled from the titles set above, and keeps tab
        // selection and paging in sync.
        mLimitPurchaseTabs.setupWithViewPager(mVp);
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(getString(R.string.limit_purchase));
        mBackIv = (ImageView) findViewById(R.id.left);
        mBackIv.setOnClickListener(this);
        mAddIv = (ImageView) findViewById(R.id.add_iv);
        mAddIv.setVisibility(View.VISIBLE);
        mAddIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
            case R.id.add_iv:
                Intent intent = new Intent(this, LimitPurchaseAddActivity.class);
                // Opens the add screen in add mode, a "type" value separate from the 1 to 3 codes
                // used for the tabs.
                intent.putExtra("type",LimitPurchaseAddActivity.LIMIT_PURCHASE_ACTION_TYPE_ADD);
                startActivity(intent);
                break;
        }
    }
}
