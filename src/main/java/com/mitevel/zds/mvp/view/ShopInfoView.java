/*
 * Callbacks for showing loaded shop data and reporting a save result as a string.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.ShopInfoData;

public interface ShopInfoView {

    void setShopInfo(ShopInfoData shopInfoData);

    void saveShopInfo(String saveInfo);
}
