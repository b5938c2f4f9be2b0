/*
 * Holds one refund request with its order and goods details; amounts, counts and times are all
 * strings.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class ApprovalData {
    public String freight_name;
    public String buyer_refund_time;
    public String real_price;
    public String goods_nums;
    public String order_no;
    public String pay_time;
    public String goods_name;
    public String refund_amount;
    public String refund_reason;
    public String create_time;
    public String refund_number;
    public String time;
    public String goods_img;
    public String goods_array;
    /**
     * The int flags read 0 when never set, while the string fields read null.
     */
    public int is_cloud;
    public int radio;
    public List<String> img;

}
