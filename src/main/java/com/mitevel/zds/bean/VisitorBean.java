/*
 * Parsed visitor statistics with a code, a message and info. info carries the group titles, the
 * rows of each group, an int average and an int tVisit.
 */
package com.mitevel.zds.bean;

import java.util.List;

/**
 * Visitor statistics: data1 holds the group titles, data the rows of each group.
 */
public class VisitorBean {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * A list of lists: data.get(i) holds the rows for the title at data1.get(i), so both lists
         * must line up by index.
         */
        private List<List<String>> data;
        private List<String> data1;
        private int average;
        private int tVisit;

        public List<List<String>> getData() {
            return data;
        }

        public List<String> getData1() {
            return data1;
        }

        public int getAverage() {
            return average;
        }

        public int getTVisit() {
            return tVisit;
        }
    }
}
