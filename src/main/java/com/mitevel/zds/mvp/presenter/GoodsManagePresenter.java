/*
 * Presenter contract for goods management: titles, paged cloud goods, operations on an id string,
 * and import formats.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：商品管理模块P层接口类
 */
public interface GoodsManagePresenter
{
    void getGoodsManageTitle();

    void getCloudGoodsList(int page);

    void getCloudGoodsOperation(String ids, int ope_type);

    void isImportFormat();

    void getImportFormat(String format_id);
}
