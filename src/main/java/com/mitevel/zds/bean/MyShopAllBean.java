/*
 * Carries one page of the shop's goods: a code, a message and a list of InfoBean items. Both
 * classes are Serializable, so a list of picked goods can travel in a Bundle. The outer class has
 * setters for code, msg and info so a caller can build one by hand, while InfoBean has only
 * getters.
 */
package com.mitevel.zds.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the shop's goods; also carries the picked goods back in a Bundle.
 */
public class MyShopAllBean implements Serializable {
    private int code;
    private String msg;
    private List<InfoBean> info;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * InfoBean must stay Serializable as well, or writing the outer bean into a Bundle throws
     * NotSerializableException when its list is serialized.
     */
    public static class InfoBean implements Serializable {
        private String id;
        private String name;
        private String img;
        private String sell_price;
        private String store_nums;
        private String one_category;
        private String two_category;
        private String is_del;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getStore_nums() {
            return store_nums;
        }

        public String getOne_category() {
            return one_category;
        }

        public String getTwo_category() {
            return two_category;
        }

        public String getIs_del() {
            return is_del;
        }
    }
}
