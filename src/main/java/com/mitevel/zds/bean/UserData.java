/*
 * Holds five strings: userImg, seller_id, tag, alias and shop_name.
 */
package com.mitevel.zds.bean;

public class UserData {

    public String userImg;
    public String seller_id;
    public String tag;
    public String alias;
    public String shop_name;
}
