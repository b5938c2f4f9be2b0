/*
 * Robolectric tests of the seller's refund and after-sales screens, run against the in-memory Mall
 * backend with the seller logged in before each test. Each test opens the order hub, finds refund
 * rows by order number and clicks their approval buttons. It then checks which approval screen the
 * started intent targets and which refund id it carries, or it submits a decision and reads the
 * refund's stored goods_status through state(). Submitting finishes the screen asynchronously, so
 * stored states are read only after waitUntil sees the screen finishing.
 */
package cn.quasavex.zhaideshuang;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitevel.zds.activity.OrderManagerActivity;
import com.mitevel.zds.activity.RefundApprovalActivity;
import com.mitevel.zds.activity.SaleApprovalActivity;

import org.junit.Before;
import org.junit.Test;

import mall.Mall;

import static cn.quasavex.zhaideshuang.OrdersTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Refunds and after-sales. In progress: refunds 2001 (10) of order 2007, 2002 (21) of 2006, 2003 (20) of 2004, 2004 (cloud, 40) of 2012. */
public class RefundsTest extends MallTestBase {

    @Before
    public void login() {
        loginAsSeller();
    }

    /**
     * Reads goods_status from the refunds row with this id as the stored string, so assertions
     * compare against strings such as "10" rather than numbers.
     */
    static String state(String id) {
        return Mall.s(Mall.row("refunds", "id", id), "goods_status");
    }

    @Test
    public void refundsByStateWithTheirActions() throws Exception {
        OrderManagerActivity a = hub();
        // The in-progress refund list named in the class comment: orders 2004, 2012, 2007 and 2006
        // are all looked up here by their order number.
        RecyclerView open = list(a, 1, 0);
        assertEquals("等待买家退货", text(rowOf(open, "202400002004"), R.id.order_status_tv));
        // A refund waiting for the buyer's return (2004), like the cloud refund 2012 below, shows
        // no action buttons, so the seller has nothing to approve yet.
        assertEquals(View.GONE, rowOf(open, "202400002004").findViewById(R.id.btn_layout).getVisibility());
        assertEquals(View.GONE, rowOf(open, "202400002012").findViewById(R.id.btn_layout).getVisibility());
        assertEquals("买家申请退款", text(rowOf(open, "202400002007"), R.id.order_status_tv));
        // The approval button opens a different screen per refund: 2007 goes to
        // SaleApprovalActivity with refund 2001, and 2006 goes to RefundApprovalActivity with
        // refund 2002.
        rowOf(open, "202400002007").findViewById(R.id.approval_btn).performClick();
        assertEquals("2001", OrdersTest.next(a, SaleApprovalActivity.class).getStringExtra("refund_id"));
        rowOf(open, "202400002006").findViewById(R.id.approval_btn).performClick();
        assertEquals("2002", OrdersTest.next(a, RefundApprovalActivity.class).getStringExtra("refund_id"));
        // A second list of the same hub holds finished refunds, where order 2005 reads as
        // rejected.
        assertEquals("已拒绝退款", text(rowOf(list(a, 1, 1), "202400002005"), R.id.order_status_tv));
    }

    @Test
    public void answerAnAfterSalesRequest() throws Exception {
        OrderManagerActivity a = hub();
        rowOf(list(a, 1, 0), "202400002007").findViewById(R.id.approval_btn).performClick();
        SaleApprovalActivity s = open(a, SaleApprovalActivity.class);
        // The order number is filled in only after the screen's own load returns, so the test
        // waits for it before reading the other fields.
        waitUntil(() -> text(s, R.id.order_number_tv).equals("订单编号：202400002007"));
        assertEquals("商品破损", text(s, R.id.return_reason_tv));
        assertEquals("¥25.60", text(s, R.id.refound_amount_tv));
        Thread.sleep(1100); // past the countdown's first tick: with no time left it does not run below zero
        // Lets the work queued by the countdown finish before its tip text is read.
        settle();
        assertFalse(text(s, R.id.sale_approval_tip_tv).contains("-"));
        // Submitting with no result chosen only shows a toast, and the stored state stays "10".
        s.findViewById(R.id.submit_btn).performClick();
        toast("请选择处理结果");
        assertEquals("10", state("2001"));
        // This choice in the result picker makes the label read "reject refund". Submitting then
        // moves refund 2001 from "10" to "30".
        pick(s, R.id.sale_result_ll, true);
        assertEquals("拒绝退款", text(s, R.id.sale_result_tv));
        s.findViewById(R.id.submit_btn).performClick();
        waitUntil(s::isFinishing);
        assertEquals("30", state("2001"));
    }

    @Test
    public void answerAReturnedGoodsRefund() throws Exception {
        OrderManagerActivity a = hub();
        rowOf(list(a, 1, 0), "202400002006").findViewById(R.id.approval_btn).performClick();
        RefundApprovalActivity f = open(a, RefundApprovalActivity.class);
        // The logistics number is loaded asynchronously and shown after a label, hence the
        // endsWith check.
        waitUntil(() -> text(f, R.id.number_logistics_tv).endsWith("YT20240001"));
        Thread.sleep(1100);
        settle();
        assertFalse(text(f, R.id.sale_approval_tip_tv).contains("-"));
        // The process-info row opens SaleApprovalActivity as a view of the earlier decision: it
        // shows the agreed result and hides its submit button.
        f.findViewById(R.id.sale_process_info_ll).performClick();
        SaleApprovalActivity v = open(f, SaleApprovalActivity.class);
        waitUntil(() -> text(v, R.id.sale_result_tv).equals("同意退款"));
        assertEquals(View.GONE, v.findViewById(R.id.submit_btn).getVisibility());
        // Picked on the refund screen f, not on the read-only view v. The label then reads
        // "refund", and submitting stores "50" for refund 2002.
        pick(f, R.id.sale_result_ll, false);
        assertEquals("退款", text(f, R.id.sale_result_tv));
        f.findViewById(R.id.submit_btn).performClick();
        waitUntil(f::isFinishing);
        assertEquals("50", state("2002"));
    }
}
