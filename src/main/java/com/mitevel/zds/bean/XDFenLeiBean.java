/*
 * Parses the shop's two-level category tree. Each top-level InfoBean has an id, a name, a default
 * flag, a count and a list of ChildBean sub-categories, and each child has its own id, name and
 * count. Counts are strings, so parse them before adding them up.
 */
package com.mitevel.zds.bean;

import java.util.List;

/**
 * Reply of the shop's category tree; is_default "1" marks the default category.
 */
public class XDFenLeiBean {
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
        private String category_name;
        /**
         * A string flag, not a boolean, so compare it with "1".
         */
        private String is_default;
        private String count;
        /**
         * Stays null when the reply carries no child list for this category.
         */
        private List<ChildBean> child;

        public String getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getCount() {
            return count;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            private String id;
            private String category_name;
            private String count;

            public String getId() {
                return id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
