/*
 * Routes actions from the store's own-goods screens to a SelfGoodsModelImpl built in the
 * constructor. These cover counts, paged lists, recommend flags, status changes, the inventory
 * alarm threshold, and loading, editing or adding one item. Each method is a one-line delegation
 * that adds the stored SelfGoodsView as the last argument, so the model can report results through
 * the view. The presenter keeps no state beyond its three fields.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.SelfGoodsModel;
import com.mitevel.zds.mvp.model.impl.SelfGoodsModelImpl;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.view.SelfGoodsView;

public class SelfGoodsPresenterImpl implements SelfGoodsPresenter {

    private SelfGoodsModel model;
    private Context mContext;
    private SelfGoodsView view;

    public SelfGoodsPresenterImpl(Context context, SelfGoodsView selfGoodsView) {
        mContext = context;
        view = selfGoodsView;
        model = new SelfGoodsModelImpl(mContext);
    }

    @Override
    public void getSelfGoodsNum() {
        model.loadSelfGoodsNum(view);
    }

    /**
     * isLoading is passed straight to the model; the presenter does not act on it.
     */
    @Override
    public void getSelfGoodsList(int status, int page, String keyword, boolean isLoading) {
        model.loadSelfGoodsList(status, page, keyword, isLoading, view);
    }

    @Override
    public void getSelfGoodsRecommend(String goods_id, int is_recommend) {
        model.loadSelfGoodsRecommend(goods_id, is_recommend, view);
    }

    /**
     * goodsIdString goes to the model as a single string, unparsed here.
     */
    @Override
    public void getSelfGoodsOperation(String goodsIdString, int status) {
        model.loadSelfGoodsOperation(goodsIdString, status, view);
    }

    @Override
    public void getInventoryWarningValue() {
        model.getInventoryWarningValue(view);
    }

    /**
     * The getter and setter for the alarm value both go through the model, and nothing is cached
     * here, so a read after a write asks the model again.
     */
    @Override
    public void setInventoryWarningValue(int store_storage_alarm) {
        model.setInventoryWarningValue(store_storage_alarm, view);
    }

    @Override
    public void getSelfGoodsData(String goods_id) {
        model.loadSelfGoodsData(goods_id, view);
    }

    /**
     * Every field is a String, including prices and stock. The order must match
     * loadEditSelfGoodsData exactly, because swapping two adjacent String arguments still
     * compiles.
     */
    @Override
    public void getEditSelfGoodsData(String goods_id, String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price) {
        model.loadEditSelfGoodsData(goods_id, name, sell_price, store_nums, lunimg,
                content, ximg, category_id, seller_pid, seller_cid, unit, supplier_name, spec_shop,
                code_shop, goods_number, cost_price, market_price, view);
    }

    /**
     * Same field list and order as the edit call, minus goods_id.
     */
    @Override
    public void getAddSelfGoodsData(String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price) {
        model.loadAddSelfGoodsData(name, sell_price, store_nums, lunimg, content, ximg, category_id, seller_pid, seller_cid, unit, supplier_name, spec_shop, code_shop, goods_number, cost_price, market_price, view);
    }
}
