/*
 * Wraps a code, a msg and a list of goods report rows, each a GoodsInfo.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class ReportGoodsListData {
    public int code;
    public String msg;
    public List<GoodsInfo> info;

    /**
     * Every value here is a string, including prices, counts, commissions and times, so any sum or
     * comparison needs parsing first.
     */
    public class GoodsInfo{
        public String thumb;// 商品图片
        public String purchased_nums;//已购买数量
        public String activity_price;//限时购价格
        public String start_time;//开始时间
        public String end_time;//结束时间
        public String name;//商品名称
        public String seller_cid;//店铺名称
        public String first;//一级佣金
        public String second;//二级佣金
        public String nums;//活动库存
        public String even_start_time;//第一个时间段
        public String even_end_time;//第二个时间段
    }
}
