/*
 * ItemTouchHelper callback for drag-to-reorder. Any item may be dragged in all four directions,
 * and swiping is turned off by passing 0 as the swipe flags. Long-press dragging is disabled, so a
 * caller has to start each drag itself. Every move reports the from and to adapter positions to
 * the ItemTouchAdapter.
 */
package com.mitevel.zds.recychelp;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖动排序回调：上下左右都可拖动，移动交给 ItemTouchAdapter；拖动由调用方手动开始。
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter itemTouchAdapter;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        itemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true marks the move as done, so the adapter's onMove is expected to reorder
        // its data and notify the list.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe flags are 0, so ItemTouchHelper starts no swipe that would reach this.
        itemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
