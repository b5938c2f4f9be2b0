/*
 * Wraps one bill record with a numeric code and msg; the record itself sits in the nested
 * BillDetailInfo.
 */
package com.mitevel.zds.bean;

public class BillDetailData {
    public int code;
    public String msg;
    public BillDetailInfo info;

    /**
     * This is an inner class, so each instance belongs to an enclosing BillDetailData. Money and
     * balances are strings, not numbers.
     */
    public class BillDetailInfo{
        public String id;
        public String account;
        public String balance;         //余额
        public String create_time;
        public String from_id;         //关联id
        public String merchant_id;
        public String merchant_type;   //经销商、佣金、供应商
        public String money;         // 钱
        public String name;
        public String sn;      //单号
        public String status;
        public String total_balance;        //商家余额
        public String type;            // 1收入 2支出
    }
}
