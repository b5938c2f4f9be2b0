/*
 * Three counters kept as strings: new_order, new_quest and sale_value.
 */
package com.mitevel.zds.bean;

public class HomeTopNum {
    public String new_order;
    public String new_quest;
    public String sale_value;
}
