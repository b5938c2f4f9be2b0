/*
 * Holds the parsed reply of the shop's review list: a numeric code, plus an info block with the
 * average score, the overall score and one DataBean per review. There are only getters, so the
 * fields can be filled only by reflection, as a field-name JSON mapper does.
 */
package com.mitevel.zds.bean;

import java.util.List;

/**
 * Reply of the shop's review list.
 */
public class AssessBean {
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Both scores are kept as strings, so parse them before doing any arithmetic.
         */
        private String average;
        private String overall_score;
        private List<DataBean> data;

        public String getAverage() {
            return average;
        }

        public String getOverall_score() {
            return overall_score;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One review: the goods it was left on, its text, its point score, the reviewer's name and
         * the time, all stored as raw strings.
         */
        public static class DataBean {
            private String goods_img;
            private String goods_name;
            private String contents;
            private String point;
            private String member_name;
            private String time;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getContents() {
                return contents;
            }

            public String getPoint() {
                return point;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
