/*
 * Wraps a code, a msg and one limited-purchase activity whose goodsData lists the goods in it.
 */
package com.mitevel.zds.bean;

import java.io.Serializable;
import java.util.List;

public class LimitPurchaseDetailData {
    public int code;
    public String msg;
    public LimitPurchaseInfo info;
    /**
     * This has the same fields as LimitPurchaseListData.LimitPurchaseInfo plus goodsData, but it
     * is a distinct type, so values must be copied between the two.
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
        public List<LimitPurchaseDetailGoodsInfo> goodsData;
    }
}
