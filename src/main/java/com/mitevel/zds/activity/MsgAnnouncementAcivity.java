/*
 * Reuses the message list screen for announcement messages, type 26, with its own adapter for the
 * rows.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgAnnouncementAdapter;

/**
 * 最新公告
 */
public class MsgAnnouncementAcivity extends MsgOrderAcivity implements MsgAnnouncementAdapter.RecyclerViewListener {

    private MsgAnnouncementAdapter msgAdapter;

    {
        type = 26;
        topic = "最新公告";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MsgAnnouncementAdapter(this);
        // Gets the parent's list object, which setMessageList fills in place.
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        // Needs createAdapter to have set msgAdapter first.
        msgAdapter.setmShowFooter(show);
    }
}
