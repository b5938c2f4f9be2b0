/*
 * Presenter contract with one paged order search, filtered by type, status and keywords.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：搜索模块P层接口类
 */
public interface SearchPresenter
{
    void getSearchOrder(int type, int status, int page, String keywords);
}
