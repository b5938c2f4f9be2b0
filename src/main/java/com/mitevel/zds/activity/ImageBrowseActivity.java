/*
 * Shows a swipeable, full-screen list of images with an "n/total" page label. The caller passes
 * the image paths and a 1-based start index in the intent extras. The index sets both the first
 * label and the starting page. The page listener then rewrites the label whenever the selected
 * page changes.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.ImageBrowserAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private ViewPager mViewPager;
    private ImageBrowserAdapter mAdapter;
    private List<String> list = new ArrayList<>();
    private Bundle bundle;
    private int mPosition;
    private int mTotal;
    private TextView mTextView;
    /**
     * Start position counted from 1, so it is shifted by one before use as a pager index.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "index" defaults to 1, the first image. Without any extras the list stays
            // empty and the index stays 0, so the label reads "0/0".
            list = bundle.getStringArrayList("path");
            index = bundle.getInt("index", 1);
        }
        initTitle();
        mViewPager = (ViewPager) findViewById(R.id.imagebrowser_svp_pager);
        mViewPager.addOnPageChangeListener(this);
        mTextView = (TextView) findViewById(R.id.imagebrowser_ptv_page);

        init();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("");
    }

    /**
     * For example, index 3 with five paths shows "3/5" and opens pager item 2.
     */
    private void init() {
        mTotal = list.size();
        mAdapter = new ImageBrowserAdapter(list, this);
        mViewPager.setAdapter(mAdapter);

        mTextView.setText(index + "/" + mTotal);

        mViewPager.setCurrentItem(index - 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // The pager position counts from 0, so mPosition + 1 is computed as a number before the
        // text is joined: position 2 of 5 shows "3/5".
        mTextView.setText(mPosition + 1 + "/" + mTotal);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onBackPressed() {
        // Back calls finish and then the inherited animFinish.
        finish();
        animFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Umeng page-end and session pause, paired with the calls in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
