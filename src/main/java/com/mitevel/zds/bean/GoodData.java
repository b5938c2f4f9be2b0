/*
 * Holds one product with its category, seller, pricing, stock, sale-state and image fields.
 * Prices, counts and most flags are strings; lack, down, up, status, is_del, is_dis and
 * wechat_sort are ints that read 0 until set. Images come in several forms: a single img string,
 * lists of strings, and lists of the nested Lunimg and Ximg holders.
 */
package com.mitevel.zds.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable for passing between screens; the nested Lunimg and Ximg are Serializable too.
 */
public class GoodData implements Serializable {

    public String id;
    /**
     * Selection flag, false by default. It is not transient, so it is serialized along with the
     * other fields.
     */
    public boolean isSelect;
    public String category;
    public String category_id;
    public String model_id;
    public String seller_cid;
    public String seller_cid_name;
    public String seller_pid;
    public String seller_pid_name;
    public String seller_id;
    public String supplier_name;
    public String ad_img;
    public String goods_name;
    public String name;
    public String goods_no;
    public String code_shop;
    public String market_price; //市场价
    public String cost_price; //成本价
    public String sell_price; //定价，卖价
    public String store_nums;
    public int lack;
    public String unit;
    public String point;
    public String grade;
    public String search_words;
    public String weight;
    public String exp;
    public String sale;
    public String sort;
    public String pre_sell;
    public String is_share;
    public String two_category;
    public String one_category;
    public String category_name;
    public String brand_id;
    public int down;
    public int up;
    public int status;
    public String visit;
    public String favorite;
    public String comments;
    public String keywords;
    public String description;
    public String content;
    public int is_del;
    public int is_dis;
    public String up_time;
    public String down_time;
    public String fac_name;
    public String create_time;
    public String spec_array;
    public String spec_shop;
    public String commission;      //佣金
    public String rebate_day;
    public String rebate_type;
    public String rebate_value;
    public int wechat_sort;        //是否为首字母排序
    public String img;
    public List<String> detail_img;
    public String thumb; //备份缩略图
    public String goods_number;
    public List<String> baby_img;
    public List<Lunimg> lunimg;
    public List<Ximg> ximg;

    /**
     * Non-static inner class, Serializable.
     */
    public class Lunimg implements Serializable {
        /**
         * Serializing a Lunimg also writes its enclosing GoodData, because an inner class keeps a
         * hidden reference to its outer instance.
         */
        public String img;
    }
    /**
     * Same inner-class shape as Lunimg: one img string, tied to an enclosing GoodData.
     */
    public class Ximg implements Serializable {
        public String img;
    }
}
