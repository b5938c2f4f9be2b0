/*
 * Loads and saves shop details by delegating to a ShopInfoModelImpl created in the constructor,
 * passing along the ShopInfoView stored there.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.ShopInfoModel;
import com.mitevel.zds.mvp.model.impl.ShopInfoModelImpl;
import com.mitevel.zds.mvp.presenter.ShopInfoPresenter;
import com.mitevel.zds.mvp.view.ShopInfoView;

public class ShopInfoPresenterImpl implements ShopInfoPresenter {

    private ShopInfoModel model;
    private Context mContext;
    private ShopInfoView view;

    public ShopInfoPresenterImpl(Context context, ShopInfoView shopInfoView) {
        mContext = context;
        view = shopInfoView;
        model = new ShopInfoModelImpl(mContext);
    }



    @Override
    public void getShopInfoData() {
        model.loadShopInfo(view);
    }

    /**
     * The five strings go to the model in the same order, with the view added last; no values are
     * checked or converted here.
     */
    @Override
    public void saveShopInfo(String provinceId, String cityId, String group_id,
                             String shopIcon, String shopImageMap) {
        model.saveShopInfo(provinceId, cityId, group_id, shopIcon,shopImageMap,view);
    }
}
