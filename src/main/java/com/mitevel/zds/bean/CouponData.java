/*
 * Wraps a code, a msg and a list of coupon records, each a CouponInfo.
 */
package com.mitevel.zds.bean;

import java.io.Serializable;
import java.util.List;

public class CouponData {
    public int code;
    public String msg;
    public List<CouponInfo> info;

    /**
     * Every field here is a String, including money, dates and counts such as send_num, used_num
     * and totle_num, so any arithmetic needs parsing first.
     */
    public class CouponInfo implements Serializable {
        public String id;
        public String seller_id;
        public String end_date;
        public String goods_id;
        public String send_num;
        public String start_date;
        public String money;
        public String name;
        public String is_type;
        public String add_time;
        public String coupon_value;
        public String update_time;
        public String used_num;
        public String is_show;
        public String totle_num;
    }
}
