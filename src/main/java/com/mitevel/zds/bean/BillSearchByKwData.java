/*
 * Wraps a code, a msg and a list of BillsListData.BillInfo entries.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class BillSearchByKwData {
    public int code;
    public String msg;
    public List<BillsListData.BillInfo> info;
}
