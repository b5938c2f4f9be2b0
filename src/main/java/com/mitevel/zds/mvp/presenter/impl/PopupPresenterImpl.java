/*
 * Forwards picker-data requests to a PopupModelImpl built from the context, appending the view
 * given at construction to each call. Every get method maps to a load-prefixed model method except
 * getLocationAddress, which calls the model's getLocationAddress.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.PopupModel;
import com.mitevel.zds.mvp.model.impl.PopupModelImpl;
import com.mitevel.zds.mvp.presenter.PopupPresenter;
import com.mitevel.zds.mvp.view.PopupView;

/**
 * 文件描述：弹屏翻页Presenter实现类
 */

public class PopupPresenterImpl implements PopupPresenter
{
    private Context mContext;
    private PopupView view;
    private PopupModel model;

    /**
     * The view parameter is named addressView but is stored as the PopupView for every call, not
     * only the address ones.
     */
    public PopupPresenterImpl(Context mContext, PopupView addressView)
    {
        this.mContext = mContext;
        view = addressView;
        model = new PopupModelImpl(mContext);
    }

    @Override
    public void getBelongIndustry()
    {
        model.loadBelongIndustry(view);
    }

    @Override
    public void getLocationAddress(String location)
    {
        // The location string goes to the model unchanged.
        model.getLocationAddress(location, view);
    }

    @Override
    public void getProvince()
    {
        model.loadProvince(view);
    }

    @Override
    public void getCity(String provinceId)
    {
        // The interface calls this value id; it is passed on as provinceId by position.
        model.loadCity(provinceId, view);
    }

    @Override
    public void getImportIndustry()
    {
        model.loadImportIndustry(view);
    }

    @Override
    public void getSaleReturnData()
    {
        model.loadSaleReturnData(view);
    }

    @Override
    public void getRefundReturnData()
    {
        model.loadRefundReturnData(view);
    }

    @Override
    public void getDelayData()
    {
        model.loadDelayData(view);
    }

    @Override
    public void getLogisticsCompany()
    {
        model.loadLogisticsCompany(view);
    }

    @Override
    public void getMallCategory()
    {
        model.loadMallCategory(view);
    }

    @Override
    public void getShopCategory()
    {
        model.loadShopCategory(view);
    }
}
