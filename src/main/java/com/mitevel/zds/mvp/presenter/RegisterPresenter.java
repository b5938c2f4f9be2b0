/*
 * Presenter contract for registration: requesting a verification code for a phone, and registering
 * with phone, password, code and belongId.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：注册模块P层接口类
 */
public interface RegisterPresenter
{
    void getVerificationCode(String phone);

    void getRegister(String phone, String password, String verifyCode, String belongId);
}
