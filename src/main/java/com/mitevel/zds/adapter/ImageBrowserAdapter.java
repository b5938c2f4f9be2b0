/*
 * Pages through a list of image addresses, building a new ImageView for each page the pager asks
 * for and loading the picture into it; the view itself serves as the page object.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

/**
 * One full-screen image per page.
 */
public class ImageBrowserAdapter extends PagerAdapter {
    private List<String> list;
    private Context context;
    private UniversalImageLoader imageLoader;

    public ImageBrowserAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // One loader serves every page, with default_pic given to it.
        imageLoader = new UniversalImageLoader(context, R.mipmap.default_pic);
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
        ImageView imageView = new ImageView(context);
        imageLoader.displayImage(list.get(position), imageView);
        // The image fills the whole page in both directions.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is dropped, not kept, so returning to a page builds and loads it again.
        container.removeView((View) object);
    }
}
