/*
 * Holds the shop's home-delivery settings under info: start_line, fee, free_line and the s_time
 * and e_time pair, all as unparsed strings with getters only.
 */
package com.mitevel.zds.bean;

/**
 * Home-delivery settings of the shop.
 */
public class DispatchToHomeBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The amounts are strings, so compare them only after parsing them to numbers.
         */
        private String start_line;
        private String fee;
        private String free_line;
        private String s_time;
        private String e_time;

        public String getStart_line() {
            return start_line;
        }

        public String getFee() {
            return fee;
        }

        public String getFree_line() {
            return free_line;
        }

        public String getS_time() {
            return s_time;
        }

        public String getE_time() {
            return e_time;
        }
    }
}
