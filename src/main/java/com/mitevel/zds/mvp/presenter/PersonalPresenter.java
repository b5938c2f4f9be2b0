/*
 * Presenter contract with a single call that loads personal data.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：个人信息模块P层接口类
 */
public interface PersonalPresenter
{
    void getPersonalData();
}
