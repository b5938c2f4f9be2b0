/*
 * Wraps two delivery switches, is_open and is_logistics, under info. Both are strings, so compare
 * them with "1", not with the int 1.
 */
package com.mitevel.zds.bean;

/**
 * Delivery modes of the shop, "0" off and "1" on.
 */
public class DispatchWayBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String is_open;
        private String is_logistics;

        public String getIs_open() {
            return is_open;
        }

        public String getIs_logistics() {
            return is_logistics;
        }
    }
}
