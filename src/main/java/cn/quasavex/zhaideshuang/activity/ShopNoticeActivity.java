/*
 * Opens the shop notice page in the cloud mall view, titled 店铺公告.
 */
package cn.quasavex.zhaideshuang.activity;

/**
 * 店铺公告页面
 */
public class ShopNoticeActivity extends CloudMallActivity {
    {
        page = "controller=seller&action=shop_notice";
        topic = "店铺公告";
    }
}
