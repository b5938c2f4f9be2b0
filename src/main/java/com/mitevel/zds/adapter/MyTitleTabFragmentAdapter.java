package com.mitevel.zds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages with titles for a TabLayout. Keeps the given lists, so callers fill them
 * later and call notifyDataSetChanged().
 */
public class MyTitleTabFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titleList;
    private List<Fragment> fragmentList;

    public MyTitleTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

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

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
