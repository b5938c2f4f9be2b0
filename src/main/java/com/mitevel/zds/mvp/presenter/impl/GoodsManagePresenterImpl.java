/*
 * Forwards goods-management requests to a GoodsManageModelImpl created from the context, appending
 * the view given at construction to each call. Each interface method maps to one model method,
 * such as getGoodsManageTitle to loadGoodsManageTitle and isImportFormat to isImportFormat.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.GoodsManageModel;
import com.mitevel.zds.mvp.model.impl.GoodsManageModelImpl;
import com.mitevel.zds.mvp.presenter.GoodsManagePresenter;
import com.mitevel.zds.mvp.view.GoodsManageView;

/**
 * 文件描述：商品管理Presenter实现类
 */
public class GoodsManagePresenterImpl implements GoodsManagePresenter
{
    private Context mContext;
    private GoodsManageView view;
    private GoodsManageModel model;

    public GoodsManagePresenterImpl(Context mContext, GoodsManageView goodsManageView)
    {
        this.mContext = mContext;
        view = goodsManageView;
        // Built once here, so every call goes through this instance.
        model = new GoodsManageModelImpl(mContext);
    }

    @Override
    public void getGoodsManageTitle()
    {
        model.loadGoodsManageTitle(view);
    }

    /**
     * The page is passed unchanged to pick which page of the cloud goods list to load.
     */
    @Override
    public void getCloudGoodsList(int page)
    {
        model.loadCloudGoodsList(page, view);
    }

    @Override
    public void getCloudGoodsOperation(String ids, int ope_type)
    {
        // ids is a single string and is passed on as is, together with ope_type.
        model.loadCloudGoodsOperation(ids, ope_type, view);
    }

    @Override
    public void isImportFormat()
    {
        model.isImportFormat(view);
    }

    @Override
    public void getImportFormat(String format_id)
    {
        model.loadImportFormat(format_id, view);
    }
}
