/*
 * Opens the stock reconciliation page in the cloud mall view, titled 库存对账.
 */
package cn.quasavex.zhaideshuang.activity;

/**
 * 库存对账页面
 */
public class StockActivity extends CloudMallActivity {
    {
        page = "controller=sheet&action=report_stock";
        topic = "库存对账";
    }
}
