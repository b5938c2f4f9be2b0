/*
 * Lists withdrawal messages, type 20, reusing every behaviour of the order message screen apart
 * from its title and adapter.
 */
package com.mitevel.zds.activity;

import android.support.v7.widget.RecyclerView;

import com.mitevel.zds.adapter.MsgWithdrawalAdapter;

/**
 * 提现消息
 */
public class MsgWithdrawalAcivity extends MsgOrderAcivity implements MsgWithdrawalAdapter.RecyclerViewListener {

    private MsgWithdrawalAdapter msgAdapter;

    {
        type = 20;
        topic = "提现消息";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MsgWithdrawalAdapter(this);
        // The adapter gets the parent's list, which setMessageList clears and appends to in place.
        msgAdapter.setDatas(list);
        msgAdapter.setRecyclerViewListener(this);
        return msgAdapter;
    }

    @Override
    protected void setFooter(boolean show) {
        msgAdapter.setmShowFooter(show);
    }
}
