/*
 * Serves fragments from a list that may be null at construction and can be replaced later; getItem
 * and getCount read whichever list is current.
 */
package com.mitevel.zds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * Only swaps the reference; the pager sees the change after notifyDataSetChanged.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
