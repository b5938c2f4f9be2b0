/*
 * Lists the latest-activity messages, type 24, on the shared message list screen with its own row
 * adapter.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgActivityAdapter;

/**
 * 最新活动
 */
public class MsgLatestAcivity extends MsgOrderAcivity implements MsgActivityAdapter.RecyclerViewListener {

    private MsgActivityAdapter msgAdapter;

    {
        // Overrides the parent's default type 21 before onCreate sends it with each request.
        type = 24;
        topic = "最新活动";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MsgActivityAdapter(this);
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        msgAdapter.setmShowFooter(show);
    }
}
