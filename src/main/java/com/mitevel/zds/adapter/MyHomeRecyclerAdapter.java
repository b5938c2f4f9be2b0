/*
 * Shows a fixed set of HomeGridData tiles, each an image resource and a label, as RecyclerView
 * rows with no footer. setList swaps in the list and refreshes the view. onBindViewHolder records
 * the position in the holder and copies imgRes and text into its views. A click on a tile passes
 * that recorded position to the listener set by setRecyclerViewListener.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.HomeGridData;

import java.util.List;

/**
 * RecyclerView 的Adapter
 */
public class MyHomeRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context mContext;
    private RecyclerViewListener recyclerViewListener;
    private List<HomeGridData> list;

    public MyHomeRecyclerAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference; later edits to it show only after another setList or
     * notify call.
     */
    public void setList(List<HomeGridData> info){
        list=info;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_recye, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder inflates only one layout, so every holder here is a MyItemViewHolder
        // and this cast holds.
        MyItemViewHolder viewHolder=(MyItemViewHolder)holder;

        // A null entry skips binding, so a recycled holder keeps its earlier image, label and pos.
        if (list.get(position)!=null){

            //设置当前的位置
            viewHolder.pos=position;
            viewHolder.imageView.setImageResource(list.get(viewHolder.pos).imgRes);
            viewHolder.textView.setText(list.get(viewHolder.pos).text);

            if (position==3){
                viewHolder.circle_iv.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.circle_iv.setVisibility(View.INVISIBLE);
            }
        }

    }


    private class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int pos;

        //在这里进行初始化出现的控件
        private ImageView imageView;
        private TextView textView;
        private ImageView circle_iv;

        public MyItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            textView = (TextView) view.findViewById(R.id.textView);
            circle_iv =(ImageView) view.findViewById(R.id.circle_iv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set do nothing.
            if (recyclerViewListener!=null){
                recyclerViewListener.onItemClick(itemView,pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder is never called and list.get is
        // never reached on a null list.
        return list!=null&&list.size()>0?list.size():0;
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener){
        this.recyclerViewListener=recyclerViewListener;
    }

    /**
     * 点击接口
     */
    public interface RecyclerViewListener{
        void onItemClick(View view,int pos);

    }
}
