/*
 * Wraps a code, a msg and a list of InfoBean theme records, with every field reached only through
 * plain getters and setters. The getters return the stored references unchanged: getInfo hands
 * back the same list, so changes to it alter this object, and it is null until setInfo is called.
 * InfoBean is a static nested class, so it can be created without an enclosing ModleAreaBean,
 * unlike the inner classes in the other beans.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class ModleAreaBean {

    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Stores the caller's list reference, so later edits by the caller show through getInfo.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Holds one theme: id, name, path, info, skin, author, version, image, view and time strings,
     * plus group_id and an int is_check.
     */
    public static class InfoBean {

        private String theme_id;
        private String theme_name;
        private String theme_path;
        private String theme_info;
        private String theme_skin;
        private String theme_author;
        private String theme_version;
        private String theme_img;
        private String theme_view;
        private String theme_time;
        private String group_id;
        /**
         * is_check is the only int here; it reads 0 until setIs_check is called, while the string
         * fields read null.
         */
        private int is_check;

        /**
         * Accessor names keep the underscores of the fields, for example getTheme_id for theme_id.
         */
        public String getTheme_id() {
            return theme_id;
        }

        public void setTheme_id(String theme_id) {
            this.theme_id = theme_id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public void setTheme_name(String theme_name) {
            this.theme_name = theme_name;
        }

        public String getTheme_path() {
            return theme_path;
        }

        public void setTheme_path(String theme_path) {
            this.theme_path = theme_path;
        }

        public String getTheme_info() {
            return theme_info;
        }

        public void setTheme_info(String theme_info) {
            this.theme_info = theme_info;
        }

        public String getTheme_skin() {
            return theme_skin;
        }

        public void setTheme_skin(String theme_skin) {
            this.theme_skin = theme_skin;
        }

        public String getTheme_author() {
            return theme_author;
        }

        public void setTheme_author(String theme_author) {
            this.theme_author = theme_author;
        }

        public String getTheme_version() {
            return theme_version;
        }

        public void setTheme_version(String theme_version) {
            this.theme_version = theme_version;
        }

        public String getTheme_img() {
            return theme_img;
        }

        public void setTheme_img(String theme_img) {
            this.theme_img = theme_img;
        }

        public String getTheme_view() {
            return theme_view;
        }

        public void setTheme_view(String theme_view) {
            this.theme_view = theme_view;
        }

        public String getTheme_time() {
            return theme_time;
        }

        public void setTheme_time(String theme_time) {
            this.theme_time = theme_time;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public int getIs_check() {
            return is_check;
        }

        /**
         * Any int is accepted; no range is checked.
         */
        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }
    }
}
