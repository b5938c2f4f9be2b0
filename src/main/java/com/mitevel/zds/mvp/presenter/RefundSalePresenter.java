/*
 * Presenter contract for returns and refunds: titles, paged lists, loading an approval by return
 * id and submitting one with an ope code.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：退货退款、退货销售模块P层接口类
 */
public interface RefundSalePresenter
{
    void getRefoundSaleTitle();

    void getRefoundList(int type, int page);

    void getSaleApproval(String returnId);

    void getRefundApproval(String returnId);

    void submitSaleApproval(String returnId, int ope);

    void submitRefundApproval(String returnId, int ope);
}
