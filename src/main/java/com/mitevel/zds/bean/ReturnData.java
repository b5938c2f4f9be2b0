/*
 * Holds two ints, dis_refund_id and radio, and two name strings.
 */
package com.mitevel.zds.bean;

public class ReturnData {
    public int dis_refund_id;
    public String saleRetunName;
    public int radio;
    public String refundRetunName;
}
