/*
 * Passes registration steps to a RegisterModelImpl created in the constructor: requesting a
 * verification code for a phone number, then registering with that code. Each call hands the model
 * the stored RegisterView for results.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.RegisterModel;
import com.mitevel.zds.mvp.model.impl.RegisterModelImpl;
import com.mitevel.zds.mvp.presenter.RegisterPresenter;
import com.mitevel.zds.mvp.view.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {
    private Context mContext;
    private RegisterView registerView;
    private RegisterModel registerModel;

    public RegisterPresenterImpl(Context context, RegisterView registerView) {
        mContext = context;
        this.registerView = registerView;
        registerModel = new RegisterModelImpl(mContext);
    }


    @Override
    public void getVerificationCode(String telphone) {
        registerModel.loadVerificationCode(telphone, registerView);
    }

    /**
     * The four arguments go to the model unchanged and in the same order, with the view added
     * last; nothing is validated here.
     */
    @Override
    public void getRegister(String telphone, String code, String inviter, String password) {
        registerModel.loadRegister(telphone, code, inviter, password, registerView);
    }
}
