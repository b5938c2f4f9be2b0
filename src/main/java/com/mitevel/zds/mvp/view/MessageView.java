/*
 * Callbacks for message screens: tab titles, one message's details, and two list results that each
 * carry a success flag and error text alongside the data.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.MessageData;

import java.util.List;

public interface MessageView {
    void setMessageTitle(List<String> title);

    void setMessageDetail(MessageData messageData);

    void setMessageList(boolean isExecSuccess, String msgError, List<MessageData> messageDataList);

    void setDetailMsgList(boolean isExecSuccess, String msgError,
                          List<MessageData> messageDataList);
}
