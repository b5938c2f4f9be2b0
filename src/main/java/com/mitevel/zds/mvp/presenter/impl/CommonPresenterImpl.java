/*
 * Passes shared upload and content requests to a CommonModelImpl, adding the view given at
 * construction to each model call.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.CommonModel;
import com.mitevel.zds.mvp.model.impl.CommonModelImpl;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.view.CommonView;

import java.io.File;

/**
 * 文件描述：公用Presenter实现类
 */
public class CommonPresenterImpl implements CommonPresenter
{
    private Context mContext;
    private CommonModel model;
    private CommonView view;

    public CommonPresenterImpl(Context mContext, CommonView commonView)
    {
        this.mContext = mContext;
        view = commonView;
        model = new CommonModelImpl(mContext);
    }

    @Override
    public void uploadPic(File fileAddress, String fileKey)
    {
        // The interface names these path and key, and the values pass through by position.
        model.uploadPic(fileAddress, fileKey, view);
    }

    @Override
    public void uploadMultiplePic(File[] fileAddress, String[] fileKey)
    {
        model.uploadMultiplePic(fileAddress, fileKey, view);
    }

    @Override
    public void loadEditContent(String logistics_id, int is_mobile, String remarks)
    {
        // loadEditContent and loadEdit both forward to model.loadContent with their three values
        // in order, so the two calls do the same thing. The names here differ from the
        // interface's; for example, its content arrives as logistics_id.
        model.loadContent(logistics_id, is_mobile, remarks, view);
    }

    @Override
    public void loadEdit(String order_id, int freight_id, String delivery_code)
    {
        model.loadContent(order_id, freight_id, delivery_code, view);
    }
}
