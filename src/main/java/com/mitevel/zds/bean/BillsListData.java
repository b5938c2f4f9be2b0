/*
 * Groups bills by month: info holds one entry per month, and each entry has its own list of
 * BillInfo records.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class BillsListData {
    public int code;
    public String msg;
    public List<EachMonthBillInfo> info;

    public class EachMonthBillInfo{
        public String time;
        /**
         * rMoney and cMoney appear both on the month and on each bill, all as strings.
         */
        public String rMoney;
        public String cMoney;
        public List<BillInfo> data;
    }

    public class BillInfo{
        public String id;
        public String create_time;
        public String time;

        public String status;
        public String money;
        public String rMoney;
        public String cMoney;
    }
}
