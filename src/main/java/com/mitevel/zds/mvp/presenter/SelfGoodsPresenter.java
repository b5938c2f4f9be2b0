/*
 * Presenter side of the SelfGoods screens, with the same operations as SelfGoodsModel under get
 * and set names. None of them takes a SelfGoodsView, so an implementation must hold the view
 * itself to pass it to the model.
 */
package com.mitevel.zds.mvp.presenter;

public interface SelfGoodsPresenter {
    void getSelfGoodsNum();

    void getSelfGoodsList(int status, int page, String keyword, boolean isLoading);

    void getSelfGoodsRecommend(String goods_id, int is_recommend);

    void getSelfGoodsOperation(String goodsIdString, int status);

    void getInventoryWarningValue();

    void setInventoryWarningValue(int store_storage_alarm);

    void getSelfGoodsData(String goods_id);

    /**
     * Same sixteen string fields, in the same order, as the model's edit and add calls, so
     * arguments can be passed through by position.
     */
    void getEditSelfGoodsData(String goods_id, String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price);

    void getAddSelfGoodsData(String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price);
}
