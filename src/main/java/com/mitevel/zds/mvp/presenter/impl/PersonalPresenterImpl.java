/*
 * Forwards the personal-data request to a PersonalModelImpl built from the context, together with
 * the view given at construction.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.PersonalModel;
import com.mitevel.zds.mvp.model.impl.PersonalModelImpl;
import com.mitevel.zds.mvp.presenter.PersonalPresenter;
import com.mitevel.zds.mvp.view.PersonalView;

/**
 * 文件描述：个人信息Presenter实现类
 */
public class PersonalPresenterImpl implements PersonalPresenter
{
    private Context mContext;
    private PersonalView view;
    private PersonalModel model;
    
    public PersonalPresenterImpl(Context mContext, PersonalView personalView)
    {
        this.mContext = mContext;
        view = personalView;
        // Created once when the presenter is built.
        model = new PersonalModelImpl(mContext);
    }
    
    @Override
    public void getPersonalData()
    {
        // This is the only request, and the model receives the stored view with it.
        model.loadPersonalData(view);
    }
}
