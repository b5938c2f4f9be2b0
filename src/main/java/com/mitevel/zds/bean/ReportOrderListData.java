/*
 * Order report: Info carries int totals money and nums plus a list of Data rows, each with Pic
 * thumbnails.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class ReportOrderListData {
    public int code;
    public String msg;
    public Info info;
    public class Info{
        /**
         * money is an int and holds whole units only, while each row's real_amount is a string.
         */
        public int money;
        public int nums;
        public List<Data> data;
    }
    public class Data {
        public String order_no;
        public String create_time;
        public String status;//0待支付 1支付成功 2未成团 3待成团
        public String real_amount;
        public int num;
        public List<Pic> pic;
        public String order_id;//订单id
    }

    public class Pic {
        public String thumb;//商品图片
    }
}
