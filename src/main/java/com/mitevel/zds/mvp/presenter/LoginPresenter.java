/*
 * Presenter contract with a single call that logs in with credentials.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：登录模块P层接口类
 */
public interface LoginPresenter
{
    void login(String userName, String password);
}
