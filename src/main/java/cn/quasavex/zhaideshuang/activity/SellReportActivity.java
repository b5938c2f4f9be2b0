/*
 * Opens the sales report page in the cloud mall view, titled 销售报表.
 */
package cn.quasavex.zhaideshuang.activity;

/**
 * 销售报表页面
 */
public class SellReportActivity extends CloudMallActivity {
    {
        page = "controller=sheet&action=report_sales";
        topic = "销售报表";
    }
}
