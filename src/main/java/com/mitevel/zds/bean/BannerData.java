/*
 * Holds one banner entry: a title, a url and a separate detailLink string.
 */
package com.mitevel.zds.bean;

public class BannerData {

    public String title;
    public String url;
    public String detailLink;
}
