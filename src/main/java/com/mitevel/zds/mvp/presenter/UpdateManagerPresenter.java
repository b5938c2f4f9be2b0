/*
 * Presenter contract with a single call that checks for update information.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：更新模块P层接口类
 */
public interface UpdateManagerPresenter
{
    void getUpdateInfo();
}
