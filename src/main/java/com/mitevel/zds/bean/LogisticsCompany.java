/*
 * Pairs a company id with its freight_name string.
 */
package com.mitevel.zds.bean;

public class LogisticsCompany {
    public String id;
    public String freight_name;
}
