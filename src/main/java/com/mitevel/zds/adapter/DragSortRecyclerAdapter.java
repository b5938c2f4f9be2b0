/*
 * Backs a drag-sortable RecyclerView of products, each row showing its order number, image, name,
 * price, a delete icon and a drag handle. A touch helper calls onMove while a row is dragged to
 * reorder the list, and onSwiped to remove a row. Taps on the delete icon go to the
 * RecyclerViewListener with the icon and the row position, leaving the removal to the listener.
 * setList must be called before the adapter is attached, because getItemCount reads the list
 * without a null check.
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

import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.recychelp.MyItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * Describle : 商品排序适配器
 */
public class DragSortRecyclerAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {

    private Context mContext;
    /**
     * Held by reference, so dragging and swiping change the caller's list directly.
     */
    private List<ModuleData> list;
    private LayoutInflater inflater;

    private DragSortRecyclerAdapter.RecyclerViewListener recyclerViewListener;//这个是Recycle的监听事件
    private UniversalImageLoader imageLoader;

    public DragSortRecyclerAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    public void setList(List<ModuleData> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_drag_sort_recyc, parent, false);
        MyItemViewHolder holder = new MyItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
        // A null entry gets no binding, so a recycled holder keeps its previous content.
        if (list.get(position) != null) {
            ModuleData moduleData = list.get(position);
            // The shown number is the position plus one, so the first row reads "1"; it stays in
            // order only because moved and removed rows are rebound.
            viewHolder.sortTv.setText((position + 1) + "");
            // The image path is appended to a fixed server base, so thumb is expected to be a
            // relative path.
            imageLoader.displayImage("http://api.storefront.example/" + moduleData.thumb, viewHolder.goodIconIv);
            viewHolder.goodNameTv.setText(moduleData.name);
            viewHolder.goodPriceTv.setText("¥" + moduleData.sell_price);
            viewHolder.delIv.setImageResource(R.mipmap.goods_delete);
            viewHolder.dragIv.setImageResource(R.mipmap.modular_14);

            // The position is captured at bind time; the range refreshes in onMove and onSwiped
            // rebind affected rows so it stays current.
            viewHolder.delIv.setOnClickListener(new SubViewClick(viewHolder.delIv, viewHolder.getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // Always equals list.size(), and it throws if setList was never called.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        //交换，如果from小于to的话，是直接移动到to的那个位置，其他的item是依次左移和上移的效果
        //如果交换数据的话只需要把集合里对应的数据进行交换
        if (fromPosition < toPosition) {
            // Moves the item one step at a time so the rows between shift by one, e.g. moving 0 to
            // 2 on [A,B,C] gives [B,C,A].
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        //更新UI
        notifyItemMoved(fromPosition, toPosition);

        //刷新移动范围内的item
        if (fromPosition > toPosition) {
            // Rebinds every row between the two positions inclusive, which renumbers them and
            // updates their delete listeners, e.g. moving 4 to 2 refreshes 3 rows from 2.
            notifyItemRangeChanged(toPosition, fromPosition - toPosition + 1);
        } else {
            notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
        }

    }

    @Override
    public void onSwiped(int position) {
        //滑动事件，当某个item滑动消失后就直接删除集合对应位置的数据。并更新UI
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one, so their numbers and captured positions drop by
        // one.
        notifyItemRangeChanged(position, list.size() - position);
    }

    private class MyItemViewHolder extends RecyclerView.ViewHolder {

        private TextView sortTv;
        private ImageView goodIconIv;
        private TextView goodNameTv;
        private TextView goodPriceTv;
        private ImageView delIv;
        private ImageView dragIv;

        public MyItemViewHolder(View view) {
            super(view);
            sortTv = (TextView) view.findViewById(R.id.sort_tv);
            goodIconIv = (ImageView) view.findViewById(R.id.good_icon_iv);
            goodNameTv = (TextView) view.findViewById(R.id.good_name_tv);
            goodPriceTv = (TextView) view.findViewById(R.id.good_price_tv);
            delIv = (ImageView) view.findViewById(R.id.del_iv);
            dragIv = (ImageView) view.findViewById(R.id.drag_iv);
        }
    }

    //点击的时候需要知道是哪个item的那个子view被点击了
    private class SubViewClick implements View.OnClickListener {

        /**
         * The tapped icon and the position captured when the row was bound.
         */
        View view;
        int pos;

        public SubViewClick(ImageView clickedView, int layoutPosition) {
            view = clickedView;
            pos = layoutPosition;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on the delete icon do nothing.
            if (recyclerViewListener != null) {
                recyclerViewListener.onSubviewClick(view, pos);
            }
        }
    }

    //设置监听方法
    public void setRecyclerViewListener(DragSortRecyclerAdapter.RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    //监听事件接口
    public interface RecyclerViewListener {
        public void onSubviewClick(View view, int pos);
    }
}
