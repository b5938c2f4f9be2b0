/*
 * Callbacks reporting that an item was moved between positions or removed.
 */
package com.mitevel.zds.adapter;

public interface TouchHelperAdapter {
    // 数据交换之后的监听
    void onItemMove(int fromPosition, int toPosition);
    // 数据删除之后的监听
    void onItemDismiss(int position);
}
