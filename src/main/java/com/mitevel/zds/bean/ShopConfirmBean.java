/*
 * Parsed owner-certification data of the shop: a list of ID-card images, a company flag, the
 * shop's certification state, a personal name, a company name and contact, and a paper image, all
 * read-only.
 */
package com.mitevel.zds.bean;

import java.util.List;

/**
 * Owner certification data of the shop.
 */
public class ShopConfirmBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * A list, so it can hold several images; it stays null if the reply never fills it.
         */
        private List<String> idcard_img;
        /**
         * is_company and store_state are raw strings, and this class gives their values no
         * meaning.
         */
        private String is_company;
        private String store_state;
        private String true_name;
        private String company_name;
        private String company_contacts;
        private String paper_img;

        public List<String> getIdcard_img() {
            return idcard_img;
        }

        public String getIs_company() {
            return is_company;
        }

        public String getStore_state() {
            return store_state;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_contacts() {
            return company_contacts;
        }

        public String getPaper_img() {
            return paper_img;
        }
    }
}
