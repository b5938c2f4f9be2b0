/*
 * Presenter contract for loading the marketing grid and the report grid.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：营销、报表模块P层接口类
 */
public interface MarketingPresenter
{
    void getMarketGridData();

    void getReportGridData();
}
