/*
 * Update details: an int isForced flag, a version_name, a url and a msg.
 */
package com.mitevel.zds.bean;

public class UpdateInfo {
    public int isForced;
    public String version_name;
    public String url;
    public String msg;
}
