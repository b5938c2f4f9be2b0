/*
 * Pairs one int value, 0 by default, with a remark string.
 */
package com.mitevel.zds.bean;

public class DelayData {
    public int value;
    public String remark;
}
