/*
 * Forwards message requests to a MessageModelImpl built from the context, appending the view given
 * at construction. Titles, paged lists and single message details each map to one model call.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.MessageModel;
import com.mitevel.zds.mvp.model.impl.MessageModelImpl;
import com.mitevel.zds.mvp.presenter.MessagePresenter;
import com.mitevel.zds.mvp.view.MessageView;

/**
 * 文件描述：消息Presenter实现类
 */
public class MessagePresenterImpl implements MessagePresenter
{
    private Context mContext;
    private MessageView view;
    private MessageModel model;

    public MessagePresenterImpl(Context mContext, MessageView messageView)
    {
        this.mContext = mContext;
        view = messageView;
        model = new MessageModelImpl(mContext);
    }

    @Override
    public void getMessgaeTitle()
    {
        model.loadMessageTitle(view);
    }

    @Override
    public void getMessageList(int type, int page)
    {
        // Type and page pass through unchanged to the model's list method.
        model.loadMesageList(type, page, view);

    }

    @Override
    public void getMessageDetail(String push_id, int push_group)
    {
        // The interface names the second value read_status; here it is push_group, passed on by
        // position.
        model.loadMessageDetail(push_id, push_group, view);
    }

    @Override
    public void getDetailMsgList(String msg_id)
    {
    }
}
