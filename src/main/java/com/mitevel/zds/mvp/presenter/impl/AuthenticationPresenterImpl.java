/*
 * Forwards authentication requests from the UI to an AuthenticationModelImpl built from the given
 * context. The view given at construction is appended to every model call, so each call hands the
 * model that same view.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.AuthenticationModel;
import com.mitevel.zds.mvp.model.impl.AuthenticationModelImpl;
import com.mitevel.zds.mvp.presenter.AuthenticationPresenter;
import com.mitevel.zds.mvp.view.AuthenticationView;

/**
 * 文件描述：认证Presenter实现类
 */
public class AuthenticationPresenterImpl implements AuthenticationPresenter
{
    private Context mContext;
    private AuthenticationView view;
    private AuthenticationModel model;

    public AuthenticationPresenterImpl(Context mContext, AuthenticationView authenticationView)
    {
        this.mContext = mContext;
        view = authenticationView;
        // The model is created here and never replaced, so all calls share one instance.
        model = new AuthenticationModelImpl(mContext);
    }

    @Override
    public void certificationStatus()
    {
        model.certificationStatus(view);
    }

    @Override
    public void saveAuthenticationInfo(int is_pass, String trueName, String comName, String comContacts, String idCardImg1, String idCardImg2, String businessImg, String premisesImg)
    {
        // The arguments keep their order, with the view added last.
        model.saveAuthenticationInfo(is_pass, trueName, comName, comContacts, idCardImg1, idCardImg2, businessImg, premisesImg, view);
    }
}
