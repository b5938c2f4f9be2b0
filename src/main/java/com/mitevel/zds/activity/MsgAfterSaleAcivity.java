/*
 * Runs the message list screen for type 25 under the after-sale title, swapping in an adapter of
 * its own.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgAfterSaleAdapter;

/**
 * 售后消息
 */
public class MsgAfterSaleAcivity extends MsgOrderAcivity implements MsgAfterSaleAdapter.RecyclerViewListener {

    private MsgAfterSaleAdapter msgAdapter;

    {
        // Runs at construction, after the parent's defaults are set and before onCreate reads type
        // and topic.
        type = 25;
        topic = "售后消息";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MsgAfterSaleAdapter(this);
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        msgAdapter.setmShowFooter(show);
    }
}
