/*
 * Presenter contract for the home page, loading counts and banners.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：首页模块P层接口类
 */
public interface HomePagePresenter
{
    void getNums();

    void getBanner();
}
