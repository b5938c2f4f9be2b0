package com.mitevel.zds.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with titles for a TabLayout. Keeps the given lists, so callers fill them
 * later and call notifyDataSetChanged().
 */
public class MyTitleTabFragmentAdapter extends MyFragmentPageAdapter {
    private List<String> titleList;

    public MyTitleTabFragmentAdapter(FragmentManager fm) {
        super(fm, null);
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
