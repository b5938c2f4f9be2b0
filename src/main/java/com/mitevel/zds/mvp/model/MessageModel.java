/*
 * Declares message operations: tab titles, a list paged and filtered by type, one message's
 * detail, and a second list keyed by an id.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.MessageView;

public interface MessageModel {
    void loadMessageTitle(MessageView view);

    void loadMesageList(int type, int page, MessageView view);

    void loadMessageDetail(String id, int i, MessageView messageView);

    void loadDetailMsgList(String id, MessageView messageView);
}
