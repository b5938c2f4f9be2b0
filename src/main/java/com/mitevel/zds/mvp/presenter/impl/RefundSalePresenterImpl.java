/*
 * Forwards refund and after-sale requests from a screen to a model built in the constructor. It
 * passes the stored RefundSaleView into every model call. Every method returns void, so the model,
 * which holds the view, is the only route by which results can reach the screen. The presenter
 * keeps no state beyond its three fields.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.RefoundSaleModel;
import com.mitevel.zds.mvp.model.impl.RefoundSaleModelImpl;
import com.mitevel.zds.mvp.presenter.RefundSalePresenter;
import com.mitevel.zds.mvp.view.RefundSaleView;

public class RefundSalePresenterImpl implements RefundSalePresenter {

    private RefoundSaleModel model;
    private Context mContext;
    private RefundSaleView view;

    /**
     * The model is created here from the same context, so the presenter is usable as soon as it is
     * built; the view is stored once and reused by every call.
     */
    public RefundSalePresenterImpl(Context context, RefundSaleView orderView) {
        mContext = context;
        view = orderView;
        model = new RefoundSaleModelImpl(mContext);
    }


    @Override
    public void getRefoundSaleTitle() {
        model.loadRefoundSaleTitle(view);
    }

    @Override
    public void getRefoundList(int status, int page) {
        model.loadRefoundList(status, page, view);
    }

    @Override
    public void getSaleApproval(String refund_id) {
        model.loadSaleRefundApproval(refund_id, view);
    }

    @Override
    public void submitSaleApproval(String refund_id, int dispose_id) {
        model.submitSaleApproval(refund_id, dispose_id, view);
    }

    @Override
    public void getRefundApproval(String refund_id) {
        model.loadSaleRefundApproval(refund_id, view);
    }

    @Override
    public void submitRefundApproval(String refund_id, int dispose_id) {
        model.submitRefundApproval(refund_id, dispose_id, view);
    }
}
