/*
 * Wraps a code, a msg and a list of GoodData items.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class CommonGoodsListData {
    public int code;
    public String msg;
    public List<GoodData> info;
}
