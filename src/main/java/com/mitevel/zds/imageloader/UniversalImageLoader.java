/*
 * Wraps Universal Image Loader with one fixed set of display options: the same placeholder
 * resource for loading, an empty URI and a failure, with memory and disk caching on.
 * ImageLoader.getInstance() must already be initialised when displayImage is called.
 */
package com.mitevel.zds.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载，交给Universal Image Loader；context可以为空
 */
public class UniversalImageLoader {
    private DisplayImageOptions options;

    /**
     * The context is never read, so passing null makes no difference here.
     */
    public UniversalImageLoader(Context context, int defaultResId) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
