/*
 * Holds one record that links user_id to seller_id, with a name, two time strings and a status.
 */
package com.mitevel.zds.bean;

public class FansInfoBean {
    public String id;
    public String user_id;
    public String seller_id;
    public String true_name;// 昵称
    public String time;// 微信显示时间
    public String timeformat;// 系统显示时间
    public String status;
}
