/*
 * Shows up to five image paths in a RecyclerView, followed by an "add picture" cell while fewer
 * than five are shown. setData replaces the list and refreshes. Path cells load their image and
 * show a delete icon, and the add cell shows the tjtp icon without one. Taps on either view go to
 * the listener with the current position and the adapter type from setAdapterType.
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

/**
 * 描述：自用商品图片的adapter
 */
public class SelfGoodImgAdapter extends RecyclerView.Adapter {

    private List<String>list;
    private Context mContext;
    private LayoutInflater inflater;

    private RecyclerViewListener recyclerViewListener;
    private UniversalImageLoader imageLoader;

    /**
     * Not read here except when passed on to onSubviewClick. Per the setter comment, 1 means
     * adding pictures and 2 means editing them.
     */
    private int adapterType;

    public SelfGoodImgAdapter(Context context){
        mContext=context;
        inflater = LayoutInflater.from(mContext);
        imageLoader=new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    //设置适配器的类型，1代表添加图片，2代表修改图片
    public void setAdapterType(int type){
        // Does not refresh the list, because the value is read only when a tap happens.
        adapterType=type;
    }

    //设置传递的图片路径
    public void setData(List<String> data){
        // A null list shows nothing. An empty list shows only the add cell.
        list=data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_self_good_pic, parent, false);
        MyItemViewHolder itemViewHolder = new MyItemViewHolder(view);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position equal to list.size() is the trailing add cell. For example, with 3 paths
        // positions 0 to 2 are images and 3 is the add cell. A null entry at a path position is
        // skipped, leaving that view as it was last bound.
        final MyItemViewHolder viewHolder = (MyItemViewHolder)holder;
        //最后一项为添加图片按钮
        if(list.size()==position||list.get(position)!=null){
            // The add cell hides the delete icon so that only image cells can be removed.
            if(list.size()==position){
                viewHolder.imageView.setImageResource(R.mipmap.tjtp);
                viewHolder.delIv.setVisibility(View.GONE);
                if(position==5){
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.delIv.setVisibility(View.GONE);
                }
            }else {
                // The image URL is the fixed host prefix plus the stored path.
                imageLoader.displayImage("http://img.example/"+list.get(position), viewHolder.imageView);
                viewHolder.delIv.setVisibility(View.VISIBLE);
            }
            // Both cell views send the same callback. The receiver compares the View it gets
            // against imageView or delIv, and uses the position to tell the add cell from an
            // image.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(recyclerViewListener!=null){
                        recyclerViewListener.onSubviewClick(viewHolder.imageView,viewHolder.getLayoutPosition(),adapterType);
                    }
                }
            });

            viewHolder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(recyclerViewListener!=null){
                        recyclerViewListener.onSubviewClick(viewHolder.delIv,viewHolder.getLayoutPosition(),adapterType);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No list means no cells, not even the add cell.
        if(list==null){
            return 0;
        }
        //最多添加5张图片
        return list.size()==5?list.size():list.size()+1;
    }

    private class MyItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The picture or add icon. Its tap is reported to the listener.
         */
        private ImageView imageView;
        /**
         * Delete icon, visible only on image cells.
         */
        private ImageView delIv;

        public MyItemViewHolder(View view) {
            super(view);
            imageView= (ImageView) view.findViewById(R.id.self_good_pic_iv);
            delIv= (ImageView) view.findViewById(R.id.self_good_delete_iv);
        }
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    //监听
    public interface RecyclerViewListener {
        //子项上的view被点击
        void onSubviewClick(View view,int pos,int type);
    }
}
