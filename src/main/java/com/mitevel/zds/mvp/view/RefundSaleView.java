/*
 * Callbacks for the refund and after-sale screens: tab titles, refund lists, one approval record,
 * and the results of submitting either kind of approval, each with a flag and reason.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;

import java.util.List;

public interface RefundSaleView {
    void setRefundSaleTitle(List<String> title);

    void setRefundList(List<OrderData> orderData, boolean isSuccess, String reason);

    void setSaleRefundApproval(ApprovalData approvalData, boolean isExecSuccess, String reason);

    void submitSaleApproval(boolean isExec, String failReason);

    void submitRefundApproval(boolean isExec, String failReason);
}
