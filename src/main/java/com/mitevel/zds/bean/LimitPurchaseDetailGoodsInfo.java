/*
 * One goods entry inside an activity: activity_price sits beside sell_price, and nums beside
 * purchased_nums and store_nums, all as strings.
 */
package com.mitevel.zds.bean;

public class LimitPurchaseDetailGoodsInfo {
    public String id;
    public String activity_price;
    public String activity_id;
    public String purchased_nums;
    public String thumb;
    public String store_nums;
    public String goods_id;
    public String state;
    public String nums;
    public String category_one;
    public String is_del;
    public String category_two;
    public String sell_price;
}
