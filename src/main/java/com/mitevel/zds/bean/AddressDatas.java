/*
 * Holds one area record: its area_id, area_name and sort value, all as strings.
 */
package com.mitevel.zds.bean;

public class AddressDatas {
    public String area_id;
    public String area_name;
    public String sort;
}
