/*
 * Forwards requests for the marketing and report grids to a MarketingModelImpl built from the
 * context, and each call adds the view given at construction.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.MarketingModel;
import com.mitevel.zds.mvp.model.impl.MarketingModelImpl;
import com.mitevel.zds.mvp.presenter.MarketingPresenter;
import com.mitevel.zds.mvp.view.MarketingView;

/**
 * 文件描述：营销、报表Presenter实现类
 */
public class MarketingPresenterImpl implements MarketingPresenter
{
    private Context mContext;
    private MarketingView view;
    private MarketingModel model;

    public MarketingPresenterImpl(Context mContext, MarketingView marketingView)
    {
        this.mContext = mContext;
        view = marketingView;
        // One model instance serves both grid calls for this presenter's lifetime.
        model = new MarketingModelImpl(mContext);
    }

    @Override
    public void getMarketGridData()
    {
        model.loadMarketGridData(view);
    }

    @Override
    public void getReportGridData()
    {
        // Report data goes through its own model method, not the marketing one.
        model.loadReportGridData(view);
    }
}
