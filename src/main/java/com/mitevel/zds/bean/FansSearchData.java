/*
 * Wraps a code, a msg and a list of FansInfoBean records.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class FansSearchData {
    public int code;
    public String msg;
    public List<FansInfoBean> info;
}
