/*
 * Presenter contract for loading shop information and for saving region, group and image fields.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：店铺信息模块P层接口类
 */
public interface ShopInfoPresenter
{
    void getShopInfoData();

    void saveShopInfo(String provinceId, String cityId, String group_id, String shopIcon, String shopImageMap);
}
