/*
 * Declares refund and after-sale operations: tab titles, a paged list per tab, loading one
 * approval by refund id, and submitting a refund or sale approval.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.RefundSaleView;

public interface RefoundSaleModel {
    void loadRefoundSaleTitle(RefundSaleView view);

    void loadRefoundList(int index, int page, RefundSaleView view);

    void loadSaleRefundApproval(String refund_id, RefundSaleView view);

    void submitRefundApproval(String seller_msg, int status, RefundSaleView view);

    void submitSaleApproval(String seller_msg, int status, RefundSaleView view);
}
