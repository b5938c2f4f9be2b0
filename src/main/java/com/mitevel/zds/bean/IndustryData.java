/*
 * Holds one category node: parent_id links it to its parent, and level, sort and visibility are
 * all strings.
 */
package com.mitevel.zds.bean;

public class IndustryData {
    public String id;
    public String parent_id;
    public String name;
    public String keywords;
    public String descript;
    public String sort;
    public String category_level;
    public String seller_id;
    public String is_cloud;
    public String title;
    public String cat_icon;
    public String visibility;
}
