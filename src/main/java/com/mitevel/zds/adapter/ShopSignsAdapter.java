/*
 * Builds a vertical row once per recycled view, with a picture over two labels, then rebinds it on
 * each call. The picture comes from the loader for banners with an image path, or from the
 * built-in images cycled by position; is_check decides which label shows.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.ShopSignsBean;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.StringUtils;

import java.util.List;

/**
 * Shop banners: the picture, then "设为店招" or, for the one in use, "已设置".
 * A banner without a picture shows one of the built-in images.
 */
public class ShopSignsAdapter extends BaseAdapter {
    private Context context;
    private List<ShopSignsBean.InfoBean> list;
    /**
     * Built-in pictures used when a banner has no image; this array must not be empty in that
     * case.
     */
    private int[] images;
    private UniversalImageLoader imageLoader;

    public ShopSignsAdapter(Context context, List<ShopSignsBean.InfoBean> list, int[] images) {
        this.context = context;
        this.list = list;
        this.images = images;
        imageLoader = new UniversalImageLoader(context, R.mipmap.default_pic);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built only here; later calls just rebind, so every part below is set on each
        // call.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(20, 20, 20, 20);
            ImageView iv = new ImageView(context);
            // With wrap-content height, keeps the picture's aspect ratio.
            iv.setAdjustViewBounds(true);
            layout.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView use = new TextView(context);
            use.setId(R.id.btn_shop_signs);
            use.setText("设为店招");
            layout.addView(use);
            TextView used = new TextView(context);
            used.setId(R.id.btn_select_shop_signs);
            used.setText("已设置");
            layout.addView(used);
            convertView = layout;
        }
        ShopSignsBean.InfoBean item = list.get(position);
        // The picture is child 0 of the layout built above.
        ImageView iv = (ImageView) ((LinearLayout) convertView).getChildAt(0);
        if (StringUtils.isEmpty(item.getBanner_img())) {
            // Cycles by position: with 3 images, position 4 uses images[1].
            iv.setImageResource(images[position % images.length]);
        } else {
            // The stored path is appended to a fixed base address.
            imageLoader.displayImage("http://api.storefront.example/" + item.getBanner_img(), iv);
        }
        // Only 1 counts as in use; any other value shows the set button.
        boolean checked = item.getIs_check() == 1;
        // Both labels are set every time, so a reused row never keeps another banner's state.
        convertView.findViewById(R.id.btn_shop_signs).setVisibility(checked ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.btn_select_shop_signs).setVisibility(checked ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
