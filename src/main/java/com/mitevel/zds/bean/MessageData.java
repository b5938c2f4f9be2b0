/*
 * Holds one pushed message. read_status and push_type are ints, so an unset value reads 0, which
 * means an unread system message.
 */
package com.mitevel.zds.bean;

public class MessageData {
    public String id;
    public String push_no;
    public String goods_id;
    public String push_content;
    public String push_title;
    public String push_status;
    public String type;
    public String if_del;
    public String time;
    public int read_status;   //是否已读取，0:未读，1:已读
    public int push_type;  //0:系统消息;1:订单消息;2:商品通知
}
