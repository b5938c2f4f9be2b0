/*
 * Pairs an int imgRes with a text string for one grid entry.
 */
package com.mitevel.zds.bean;

public class HomeGridData {
    public int imgRes;
    public String text;
}
