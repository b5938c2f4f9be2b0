/*
 * Presenter contract for messages: titles, paged lists by type, a detail lookup and a detail
 * message list.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：消息模块P层接口类
 */
public interface MessagePresenter
{
    void getMessgaeTitle();

    void getMessageList(int type, int page);

    void getMessageDetail(String push_id, int read_status);

    void getDetailMsgList(String msg_id);
}
