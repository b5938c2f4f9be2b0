/*
 * Wraps a code, a msg and a list of limited-purchase activities.
 */
package com.mitevel.zds.bean;

import java.io.Serializable;
import java.util.List;

public class LimitPurchaseListData {
    public int code;
    public String msg;
    public List<LimitPurchaseInfo> info;
    /**
     * Carries the activity's names, dates, times and quantity as strings, with no goods list; the
     * list appears only in the LimitPurchaseDetailData version.
     */
    public class LimitPurchaseInfo implements Serializable{
        public String id;
        public String create_time;
        public String start_time;
        public String end_time;
        public String activity_name;
        public String purchase_quantity;
        public String start_date;
        public String end_date;
        public String activity_type;
        public String seller_id;
        public String is_del;
        public String img;
    }
}
