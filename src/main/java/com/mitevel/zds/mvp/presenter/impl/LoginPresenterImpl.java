/*
 * Forwards a login request to a LoginModelImpl built from the context, adding the view given at
 * construction.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.LoginModel;
import com.mitevel.zds.mvp.model.impl.LoginModelImpl;
import com.mitevel.zds.mvp.presenter.LoginPresenter;
import com.mitevel.zds.mvp.view.LoginView;

/**
 * 文件描述：登录Presenter实现类
 */
public class LoginPresenterImpl implements LoginPresenter
{
    private Context mContext;
    private LoginView view;
    private LoginModel model;

    public LoginPresenterImpl(Context mContext, LoginView loginView)
    {
        this.mContext = mContext;
        view = loginView;
        model = new LoginModelImpl(mContext);
    }

    @Override
    public void login(String phone, String password)
    {
        // The interface calls the first value userName; here it is named phone and is passed on
        // unchanged by position.
        model.login(phone, password, view);
    }
}
