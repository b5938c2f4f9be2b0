/*
 * Shows a list of prepared page items, each owning its view; whenever the pager instantiates a
 * page, the item's view is added back and its setData runs, so the data reloads each time a page
 * returns.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mitevel.zds.base.BaseVPItem;

import java.util.List;

/**
 * Pages of the shop decoration screen; a page loads its data when it is put in the pager.
 */
public class MyDecorationVPAdapter extends PagerAdapter {
    private List<BaseVPItem> list;
    private String[] titles;

    public MyDecorationVPAdapter(Context context, List<BaseVPItem> list, String[] titles) {
        this.list = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseVPItem item = list.get(position);
        // destroyItem removes the view first, so a returning page's view has no parent when it is
        // added here.
        container.addView(item.view);
        item.setData();
        return item.view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed like list and needs at least as many entries.
        return titles[position];
    }
}
