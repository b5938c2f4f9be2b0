/*
 * Holds one order with its status codes, amounts, addresses, delivery details and goods lines.
 * Money values, counts and times are strings, except pay_status, goods_status, is_cloud and
 * status, which are ints that read 0 until set. Each line in goods is a Goods holder with its own
 * goods_nums, goods_status and is_cloud, kept separate from the order-level fields of the same
 * names.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class OrderData {
    public String trade_no;
    public String goods_array;
    public String id;
    public String order_no;
    public String user_id;
    public int pay_status;
    public String postcode;
    public String mobile;
    public String postscript;
    public String takeself;
    public String is_checkout;
    public String pay_fee;
    public String real_price;
    public String discount;
    public int goods_status;
    public String taxes;
    public String insured;
    public String seller_id;
    public String payable_amount;
    public String refund_id;
    public String completion_time;
    public String if_del;
    public String checkcode;
    public String payable_freight;
    public String real_amount;  //实付金额（非分销）
    public String pay_type;
    public String real_freight;
    public String order_amount;
    public String create_time;
    public String pay_time;
    public String invoice_title;
    public String send_time;
    public String delivery_name;
    public String shop_name;
    public String distribution_status;
    public int is_cloud;
    public int status; //OrderStatus
    public String note;
    public String amount;
    public String goods_nums;
    public String goods_name;
    public String delay_receipt;   //延迟收货，是否延迟，0表示不延迟，1表示延迟
    /**
     * delay_days is a string kept apart from delay_receipt; nothing here ties the two together.
     */
    public String delay_days;
    public String exp;             //卖家备注
    public String accept_time;
    public String accept_name;
    public String address;
    public String invoice;
    public String telphone;
    public List<Goods> goods;
    public String active_id;
    public String point;
    public String promotions;
    public String country;
    public String city;
    public String area;
    public String province;
    /**
     * cityStr, areaStr and proviceStr sit beside city, area and province as separate strings, so
     * setting one does not change the other.
     */
    public String cityStr;
    public String factory_name;
    public String areaStr;
    public String proviceStr;
    public String img;  //用于订单商品图片
    public String prop;
    public List<String> picList;
    /**
     * This is an inner class, so each Goods instance keeps a hidden reference to an enclosing
     * OrderData.
     */
    public class Goods{
        public String goods_id;
        public String goods_no;
        public int goods_nums;
        public String goods_price;
        public String goods_weight;
        public String order_id;
        public String real_price;
        public String goods_array;
        public String img;
        public int goods_status;
        public int is_cloud;
    }

}
