/*
 * Two-level shop category: each top entry lists Child entries with the same id, name, level and
 * default fields.
 */
package com.mitevel.zds.bean;

import java.util.List;

public class ShopCategoryData {

    public String id;
    public String category_name;
    public String category_level;
    public String is_default;
    public List<Child> child;

    public class Child {
        public String id;
        public String category_name;
        public String category_level;
        public String is_default;

    }
}
