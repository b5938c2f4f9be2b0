/*
 * Declares the data loads behind picker popups: refund, return and delay data, logistics
 * companies, an address from a location, shop and mall categories, industries, and provinces with
 * their cities by province id.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.PopupView;

public interface PopupModel {
    void loadRefundReturnData(PopupView view);

    void loadSaleReturnData(PopupView view);

    void loadDelayData(PopupView view);

    void loadLogisticsCompany(PopupView view);

    void getLocationAddress(String lat, PopupView view);

    void loadShopCategory(PopupView view);

    void loadBelongIndustry(PopupView view);

    void loadImportIndustry(PopupView view);

    void loadMallCategory(PopupView view);

    void loadProvince(PopupView view);

    void loadCity(String provinceId, PopupView view);
}
