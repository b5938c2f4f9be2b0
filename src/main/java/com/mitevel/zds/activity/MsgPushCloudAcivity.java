/*
 * Shows cloud-goods push messages, type 22, through the shared list screen and a dedicated
 * adapter.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgPushCloudAdapter;

/**
 * 云商品推送
 */
public class MsgPushCloudAcivity extends MsgOrderAcivity implements MsgPushCloudAdapter.RecyclerViewListener {

    private MsgPushCloudAdapter msgAdapter;

    {
        type = 22;
        topic = "云商品推送";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Built during initViewById, before setFooter, which depends on msgAdapter being set here.
        msgAdapter = new MsgPushCloudAdapter(this);
        // Shares the parent's list object.
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        msgAdapter.setmShowFooter(show);
    }
}
