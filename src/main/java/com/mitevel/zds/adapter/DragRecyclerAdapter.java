/*
 * Backs a RecyclerView of page modules, each row showing the module name, a show/hide icon, a
 * settings icon and a drag handle. It implements ItemTouchAdapter, so a touch helper can call
 * onMove while a row is dragged, which reorders the list, and onSwiped, which removes a row.
 * Clicks on the show and settings areas go to the RecyclerViewListener with the clicked view and
 * the row position. setList must be called before the adapter is attached, since getItemCount
 * reads the list without a null check.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.recychelp.MyItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * Describle : 一页编辑适配器
 */
public class DragRecyclerAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {

    private Context mContext;
    /**
     * Held by reference, so dragging and swiping change the caller's list directly.
     */
    private List<ModuleData> list;
    private LayoutInflater inflater;

    private DragRecyclerAdapter.RecyclerViewListener recyclerViewListener;//这个是Recycle的监听事件

    public DragRecyclerAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<ModuleData> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_drag_recyc, parent, false);
        MyItemViewHolder holder = new MyItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
        // A null entry gets no binding, so a recycled holder keeps whatever it showed before.
        if (list.get(position) != null) {
            ModuleData moduleData = list.get(position);
            viewHolder.moduleNameTv.setText(moduleData.module_name);
            // is_show 1 and 0 pick the two icons; any other value leaves the icon unchanged.
            if (moduleData.is_show == 1) {
                viewHolder.showIv.setImageResource(R.mipmap.modular_12);
            } else if (moduleData.is_show == 0) {
                viewHolder.showIv.setImageResource(R.mipmap.modular_11);
            }
            viewHolder.setIv.setImageResource(R.mipmap.modular_13);
            viewHolder.dragIv.setImageResource(R.mipmap.modular_14);

            // The position is captured at bind time, so it stays correct only while moved and
            // removed rows are rebound, which onMove and onSwiped do.
            viewHolder.showLl.setOnClickListener(new SubViewClick(viewHolder.showLl, viewHolder.getLayoutPosition()));
            viewHolder.setLl.setOnClickListener(new SubViewClick(viewHolder.setLl, viewHolder.getLayoutPosition()));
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
            // Moves the item one step at a time so the rows between shift by one, e.g. moving 1 to
            // 3 on [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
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
            // Rebinds every row from the lower to the higher position inclusive, so their click
            // listeners capture the new positions, e.g. moving 3 to 1 refreshes 3 rows starting at
            // 1.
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
        // Rebinds the rows after the removed one, whose positions dropped by one; the count is the
        // number of rows left from that position.
        notifyItemRangeChanged(position, list.size() - position);
    }

    private class MyItemViewHolder extends RecyclerView.ViewHolder {

        private TextView moduleNameTv;
        private LinearLayout showLl;
        private ImageView showIv;
        private LinearLayout setLl;
        private ImageView setIv;
        private ImageView dragIv;

        public MyItemViewHolder(View view) {
            super(view);
            moduleNameTv = (TextView) view.findViewById(R.id.module_name_tv);
            showLl = (LinearLayout) view.findViewById(R.id.show_ll);
            showIv = (ImageView) view.findViewById(R.id.show_iv);
            setLl = (LinearLayout) view.findViewById(R.id.set_ll);
            setIv = (ImageView) view.findViewById(R.id.set_iv);
            dragIv = (ImageView) view.findViewById(R.id.drag_iv);
        }
    }

    //点击的时候需要知道是哪个item的那个子view被点击了
    private class SubViewClick implements View.OnClickListener {

        /**
         * The clicked area and the position captured when the row was bound.
         */
        View view;
        int pos;

        public SubViewClick(LinearLayout clickedView, int layoutPosition) {
            view = clickedView;
            pos = layoutPosition;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (recyclerViewListener != null) {
                recyclerViewListener.onSubviewClick(view, pos);
            }
        }
    }

    //设置监听方法
    public void setRecyclerViewListener(DragRecyclerAdapter.RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    //监听事件接口
    public interface RecyclerViewListener {
        public void onSubviewClick(View view, int pos);
    }
}
