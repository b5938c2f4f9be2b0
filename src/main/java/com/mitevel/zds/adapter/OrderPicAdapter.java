/*
 * Shows a list of image URL strings, one ImageView per row, each loaded through a
 * UniversalImageLoader shared by all rows. setData swaps in the list and refreshes the rows.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

public class OrderPicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> list;
    private UniversalImageLoader imageLoader;

    public OrderPicAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    public void setData(List<String> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_pic, parent, false);
        RecyclerView.ViewHolder holder = new MyItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs no check because onCreateViewHolder only ever builds MyItemViewHolder.
        MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
        // A null URL is skipped, so a recycled row keeps its previous image.
        if (list.get(position) != null) {
            imageLoader.displayImage(list.get(position), viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached before setData
        // supplies a list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    private class MyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public MyItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.order_pic_iv);
        }
    }
}
