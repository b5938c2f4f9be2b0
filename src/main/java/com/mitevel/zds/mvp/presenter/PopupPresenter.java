/*
 * Presenter contract for picker data: industries, return and refund data, delay options, logistics
 * companies, categories, provinces, cities by id and an address for a location.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：弹屏翻页模块P层接口类
 */

public interface PopupPresenter
{
    void getBelongIndustry();

    void getImportIndustry();

    void getSaleReturnData();

    void getRefundReturnData();

    void getDelayData();

    void getLogisticsCompany();

    void getMallCategory();

    void getShopCategory();

    void getProvince();

    void getCity(String id);

    void getLocationAddress(String location);
}
