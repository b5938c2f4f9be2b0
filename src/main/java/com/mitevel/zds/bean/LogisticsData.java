/*
 * Holds one shipment: two addresses (DeliveryAdd and ShipAdd), the carrier record, the tracking
 * number, a state, and a Traces list of checkpoints.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class LogisticsData {
    public DeliveryAdd deliveryAdd;
    public ShipAdd shipAdd;
    public Freight_company freight_company;
    public int State;  //物流状态：2-在途中 3-签收
    /**
     * Success is a boolean that stays false unless set. State is an int whose default 0 is neither
     * of the listed values.
     */
    public boolean Success;
    public String LogisticCode;  //物流单号
    public String ShipperCode;
    public String EBusinessID;
    public String goods_img;
    /**
     * The field Traces has the same name as the nested Traces type; Java resolves each use by
     * context, so both compile.
     */
    public List<Traces> Traces;

    public class DeliveryAdd {
        public String address;
        public String mobile;
        public String area;
        public String city;
        public String accept_name;
        public String province;
    }

    public class ShipAdd {
        public String address;
        public String area;
        public String mobile;
        public String city;
        public String province;
        public String true_name;
    }

    public class Freight_company {    //发货快递信息
        public String id;
        public String freight_name;
        public String freight_type;
        public String url;
        public String sort;
        public String is_del;
        public String delivery_code;
        public String hotline;
    }

    public class Traces {
        /**
         * Each checkpoint has a station text and a time, both strings; the list keeps whatever
         * order it was filled in.
         */
        public String AcceptStation;
        public String AcceptTime;
        public String Remark;   //备注  Remark
    }
}
