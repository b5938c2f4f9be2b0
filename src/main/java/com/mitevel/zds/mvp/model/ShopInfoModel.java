/*
 * Declares loading the shop profile and saving its picture, name, welcome title, address and
 * summary.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.ShopInfoView;

public interface ShopInfoModel {
    void loadShopInfo(ShopInfoView view);

    void saveShopInfo(String picture, String shop_name, String welcome_title, String address, String summary, ShopInfoView view);
}
