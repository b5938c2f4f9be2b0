/*
 * Defines int codes, labelled by their trailing comments as shop-profile fields (address, name,
 * welcome, profile, delivery settings) or as kinds of message (order, withdrawal, system,
 * activity, after-sale, announcement).
 */
package com.mitevel.zds.constant;

/**
 * @desc 常用的常量
 */

public class Common {

    /**
     * All fifteen values differ from one another, so they can share one switch as case labels; a
     * new code must not reuse any of them.
     */
    public static final int DETAIL_ADDRESS = 0x0065;//地址

    public static final int SHOP_NAME = 0x000B;//店铺的名字

    public static final int SHOP_WELCOME = 0x000C;//店铺的欢迎信息

    public static final int SHOP_PROFILE = 0x0066;//店铺简介

    public static final int ORDER_RAMARKS = 0x00c9; //配送时间备注

    public static final int DELIVERY_LINE = 0x00ca; //配送范围

    public static final int DELIVERY_FEE = 0x00cb; //配送费用

    public static final int FREE_DELIVERY_LIMIT = 0x00cc; // 免费配送限额

    public static final int ORDER_MESSAGE = 0x0015; //订单信息

    public static final int WITHDRAWAL_MESSAGE = 0x0014; //提款信息

    public static final int PUSH_CLOUD_GOODS = 0x0016; //推送云铺商品

    public static final int SYSTEM_MESSAGE = 0x0017; //系统消息


    public static final int LATEST_ACTIVITY = 0x0018;// 最新活动

    public static final int AFTER_SALE_NEWS = 0x0019;// 售后服务消息

    public static final int LATEST_ANNOUNCEMENT = 0x001a;// 最新公告


}
