/*
 * Contract for the SelfGoods data layer. Every method takes the request inputs plus a
 * SelfGoodsView, so results go back through that view rather than a return value. It covers the
 * goods count, a paged and keyword-filtered list, the recommend toggle, batch operations by
 * status, the stock warning value, loading one item, and editing or adding an item.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.SelfGoodsView;

public interface SelfGoodsModel {
    void loadSelfGoodsNum(SelfGoodsView view);

    void loadSelfGoodsList(int status, int page, String keyword, boolean isLoading, SelfGoodsView view);

    void loadSelfGoodsRecommend(String goods_id, int is_recommend, SelfGoodsView view);

    void loadSelfGoodsOperation(String goodsIdString, int status, SelfGoodsView view);

    void getInventoryWarningValue(SelfGoodsView view);

    void setInventoryWarningValue(int store_storage_alarm, SelfGoodsView view);

    void loadSelfGoodsData(String goods_id, SelfGoodsView view);

    /**
     * Edit and add take the same sixteen string fields in the same order, and edit puts goods_id
     * in front; even prices and counts are passed as strings.
     */
    void loadEditSelfGoodsData(String goods_id, String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price, SelfGoodsView view);

    void loadAddSelfGoodsData(String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price, SelfGoodsView view);
}
