/*
 * Shows system messages, type 23, on the shared message list screen; only the request type, title
 * and adapter differ.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgSystemAdapter;

/**
 * 系统消息
 */
public class MsgSystemAcivity extends MsgOrderAcivity implements MsgSystemAdapter.RecyclerViewListener {

    private MsgSystemAdapter msgAdapter;

    {
        // Set at construction, so the first request made in onCreate already uses type 23.
        type = 23;
        topic = "系统消息";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MsgSystemAdapter(this);
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        msgAdapter.setmShowFooter(show);
    }
}
