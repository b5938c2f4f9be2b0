/*
 * Declares the goods management operations: tab titles, paged cloud goods, a status change on one
 * cloud item, and checking and running a bulk import.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.GoodsManageView;

public interface GoodsManageModel {
    void loadGoodsManageTitle(GoodsManageView view);

    void loadCloudGoodsList(int page, GoodsManageView view);

    void loadCloudGoodsOperation(String goods_id, int status, GoodsManageView view);

    void isImportFormat(GoodsManageView view);

    void loadImportFormat(String id, GoodsManageView view);
}
