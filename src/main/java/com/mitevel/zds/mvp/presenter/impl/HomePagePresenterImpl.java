/*
 * Forwards home-page requests to a HomePageModelImpl built from the context. getNums goes to
 * loadNums and getBanner goes to loadBanner, each with the view given at construction.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.HomePageModel;
import com.mitevel.zds.mvp.model.impl.HomePageModelImpl;
import com.mitevel.zds.mvp.presenter.HomePagePresenter;
import com.mitevel.zds.mvp.view.HomePageView;

/**
 * 文件描述：首页Presenter实现类
 */
public class HomePagePresenterImpl implements HomePagePresenter
{
    private Context mContext;
    private HomePageView view;
    private HomePageModel model;

    public HomePagePresenterImpl(Context mContext, HomePageView homePageView)
    {
        this.mContext = mContext;
        view = homePageView;
        // Created once per presenter, and both calls share it.
        model = new HomePageModelImpl(mContext);
    }

    @Override
    public void getNums()
    {
        model.loadNums(view);
    }

    @Override
    public void getBanner()
    {
        model.loadBanner(view);
    }

}
