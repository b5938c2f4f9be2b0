/*
 * Supplies the message screen with a fixed set of four category tab titles, a paged message list
 * and a single message's detail, each delivered to a MessageView. The shop id is read once from
 * SharedPreferencesUtils in the constructor and sent as seller_id with each list request. List and
 * detail requests run asynchronously through OkHttpUtils and deliver parsed results by calling
 * back into the view.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.mvp.model.MessageModel;
import com.mitevel.zds.mvp.view.MessageView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MessageModelImpl implements MessageModel{
    private Context mContext;
    private List<String> title = new ArrayList<String>();
    private List<MessageData> messageDataList = new ArrayList<MessageData>();
    /**
     * Starts as a non-null object, so getMessageDetail is given an instance on the first detail
     * load; each success replaces it with the returned value.
     */
    private MessageData messageData = new MessageData();
    private String shop_id;
    private SharedPreferencesUtils sharedPreUtils;

    public MessageModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadMessageTitle(MessageView messageView) {
        // The title list is reused, so clearing it keeps repeated calls at four entries.
        title.clear();
        title.add("全部");
        title.add("公告");
        title.add("活动");
        title.add("商品");
        messageView.setMessageTitle(title);
    }

    @Override
    public void loadMesageList(int type, int page, final MessageView messageView) {
         StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=push_news&action=getNewsList");
        Map map = new HashMap();
        map.put("seller_id", shop_id);
        // Numeric arguments go out as decimal strings; for example, type 2 and page 1 become "2"
        // and "1".
        map.put("type", type + "");
        map.put("page", page + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                messageView.setMessageList(false, e.getMessage(), null);
            }
            @Override
            public void onSuccess(String response) {
                String msg;
                // Code 0 replaces the list with the parsed page and reports success, and code 1
                // reports the server message. A null response or any other code makes no view
                // call.
                if (response != null) {
                    msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)) {
                        case 0:
                            // The list is emptied before parsing, so the view receives the
                            // requested page rather than an accumulation of earlier pages.
                            if (messageDataList != null && !messageDataList.isEmpty()) {
                                messageDataList.clear();
                            }
                            messageDataList = JsonUtils.getMessageList(messageDataList, JsonUtils.getInfo(response, "info"));
                            messageView.setMessageList(true, "", messageDataList);
                            break;
                        case 1:
                            messageView.setMessageList(false, msg, null);
                            break;

                    }
                }

            }
        });

    }

    @Override
    public void loadDetailMsgList(String id, MessageView messageView) {

    }

    @Override
    public void loadMessageDetail(String push_id, int read_status, final MessageView messageView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=push_news&action=getOneNews");
        Map map = new HashMap();
        map.put("push_id", push_id);
        // read_status travels as its decimal string, in the same way as the list request's
        // numbers.
        map.put("read_status", read_status + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onSuccess(String response) {
                if(response != null) {
                    switch (JsonUtils.getCode(response)) {
                        case 0:
                            messageData = JsonUtils.getMessageDetail(messageData, JsonUtils.getInfo(response, "info"));
                            messageView.setMessageDetail(messageData);
                            break;
                    }
                }

            }
        });
    }
}
