/*
 * Shows the first-run guide as four pages in a ViewPager that cannot be swiped. The pages are
 * inflated in initData. Each page has a close button, and the first three also have a next button
 * that moves the pager forward; the last page has a finish button instead. Close on any page, or
 * finish on the last page, opens MainActivity and ends this screen. The "first launch" flag is
 * cleared as soon as the guide is created.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyPageAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;

import java.util.ArrayList;
import java.util.List;

public class InitGuideActivity extends BaseActivity{

    private ViewPager viewPager;
    private List<View> imageList;
    private MyPageAdapter adapter;
    private LayoutInflater inflater;
    private LinearLayout ll_close1,ll_close2,ll_close3,ll_close4;
    private LinearLayout ll_next1,ll_next2,ll_next3,ll_finish;
    private View view1,view2,view3,view4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_guide);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        // The flag is saved right after the views are built, so leaving the guide by any path
        // still counts as having seen it.
        sharedPreUtil.saveIsFirst(false);
    }

    @Override
    protected void initViewById() {
        viewPager = (ViewPager)findViewById(R.id.guide_vp);
        initData();
        adapter = new MyPageAdapter();
        // The list order set in initData is the page order that the next buttons rely on.
        adapter.setList(imageList);
        viewPager.setAdapter(adapter);
        // Swiping is disabled; pages change only through the buttons
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the pager never receives a drag.
                return true;
            }
        });
    }

    /**
     * The guide has no toolbar, so there is nothing to set up.
     */
    @Override
    protected void initTitle() {

    }

    /**
     * The four pages are inflated without a parent and appended in order as pages 0 to 3. Every
     * button's click goes to this activity's onClick.
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        imageList = new ArrayList<View>();
        view1 = inflater.inflate(R.layout.first_guide_view1,null);
        ll_close1 = (LinearLayout)view1.findViewById(R.id.first_guide_close_iv1);
        ll_close1.setOnClickListener(this);
        ll_next1 = (LinearLayout)view1.findViewById(R.id.first_guide_next_iv1);
        ll_next1.setOnClickListener(this);
        imageList.add(view1);
        view2 = inflater.inflate(R.layout.first_guide_view2, null);
        ll_close2 = (LinearLayout)view2.findViewById(R.id.first_guide_close_iv2);
        ll_close2.setOnClickListener(this);
        ll_next2 = (LinearLayout)view2.findViewById(R.id.first_guide_next_iv2);
        ll_next2.setOnClickListener(this);
        imageList.add(view2);
        view3 = inflater.inflate(R.layout.first_guide_view3, null);
        ll_close3 = (LinearLayout)view3.findViewById(R.id.first_guide_close_iv3);
        ll_close3.setOnClickListener(this);
        ll_next3 = (LinearLayout)view3.findViewById(R.id.first_guide_next_iv3);
        ll_next3.setOnClickListener(this);
        imageList.add(view3);
        view4 = inflater.inflate(R.layout.first_guide_view4,null);
        ll_close4 = (LinearLayout)view4.findViewById(R.id.first_guide_close_iv4);
        ll_close4.setOnClickListener(this);
        ll_finish = (LinearLayout)view4.findViewById(R.id.first_guide_finish_iv);
        ll_finish.setOnClickListener(this);
        imageList.add(view4);
    }

    @Override
    public void onClick(View v) {
        // All close buttons and the finish button do the same thing: open MainActivity and call
        // defaultFinish.
        switch (v.getId()){
            case R.id.first_guide_close_iv1:
                startActivity(MainActivity.class);
                defaultFinish();
                break;
            case R.id.first_guide_next_iv1:
                // Each next button sets the index of the following page: page 0 goes to 1, page 1
                // goes to 2, and page 2 goes to 3.
                viewPager.setCurrentItem(1);
                break;
            case R.id.first_guide_close_iv2:
                startActivity(MainActivity.class);
                defaultFinish();
                break;
            case R.id.first_guide_next_iv2:
                viewPager.setCurrentItem(2);
                break;
            case R.id.first_guide_close_iv3:
                startActivity(MainActivity.class);
                defaultFinish();
                break;
            case R.id.first_guide_next_iv3:
                viewPager.setCurrentItem(3);
                break;
            case R.id.first_guide_close_iv4:
                startActivity(MainActivity.class);
                defaultFinish();
                break;
            case R.id.first_guide_finish_iv:
                startActivity(MainActivity.class);
                defaultFinish();
                break;
            default:
                break;
        }
    }


}
