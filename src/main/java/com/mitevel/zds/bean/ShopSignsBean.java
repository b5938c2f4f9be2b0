/*
 * Lists the shop's banners, each with an id, an image and an int is_check flag. Unlike most beans
 * here, banner_img and is_check have setters, so a screen can swap the image or move the selection
 * locally.
 */
package com.mitevel.zds.bean;

import java.util.List;

/**
 * The shop's banners ("店招"); is_check 1 marks the one in use.
 */
public class ShopSignsBean {
    private int code;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String banner_img;
        /**
         * An int, not a string, so compare it with 1 directly.
         */
        private int is_check;

        public String getId() {
            return id;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public void setBanner_img(String banner_img) {
            this.banner_img = banner_img;
        }

        public int getIs_check() {
            return is_check;
        }

        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }
    }
}
