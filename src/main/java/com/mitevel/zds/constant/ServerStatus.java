package com.mitevel.zds.constant;

/**
 * @desc 订单状态
 */
public class ServerStatus {
    /**
     * 1、代付款-生成订单 待取消
     */
    public static final int TO_PAID_GENERATE_ORDERS = 10;
    /**
     * 2、待发货-买家付款订单 待发货
     */
    public static final int TO_SHIPPED_PAYMENT_ORDER = 20;
    /**
     * 2、待发货-未付款的商品待付款
     */
    public static final int TO_SHIPPED_NOPAID_GOODS_TO_PAYMENT = 21;
    /**
     * 2、待发货--买家请求退款
     */
    public static final int BUYER_APPLY_REFUND = 10;
    /**
     * 2、待发货--买家退货给卖家
     */
    public static final int BUYER_RETURN = 21;
    /**
     * 2、待发货--等待买家退货
     */
    public static final int WAITING_BUYER_RETURN= 20;
    /**
     * 卖家拒绝退款,自营处理
     */
    public static final int SELLER_REFUSE_REFUND_SELF=30;//30
    /**
     *卖家拒绝退款,云仓处理
     */
    public static final int SELLER_REFUSE_REFUND_CLOUD=31;//31
    /**
     *已发货,买家申请延长收货
     */
    public static final int HAS_SHIPPED_BUYERS_APPLY_EXTENSION=31;//31
    /**
     * 3、待发货--弃用
     * 拒绝：30
     * 同意：40（发货给买家-待收货）
     * 又名 已发货待收货
     */
    public static final int ALREADY_SHIPPED = 30;
    /**
     *  3、已发货---已收货待评价(不含售后期)
     *  已收货待评价（不含售后期）
     */
    public static final int HAS_COMPLETED = 50;
    /**
     * 3、代付款--订单已关闭（自动关闭未付款订单）待取消
     */
    public static final int ALREADY_CLOSED = 60;
    /**
     *  4、已关闭--已关闭(关闭未付款订单的取消)已取消
     */
    public static final int HAS_CLOSED_CANCEL_ORDER_CUSTOMER_TRIGGER = 61;
    /**
     * 4、已关闭--已关闭(关闭未付款订单的取消)
     */
    public static final int HAS_CLOSED_CANCEL_ORDER_ADMIN_TRIGGER = 62;
    /**
     * 4、已关闭--已关闭（关闭未完成订单的退款）
     */
    public static final int HAS_CLOSED_FOR_REFUND = 63;
    /**
     * 2、待发货--云仓等待平台发货给买家
     */
    public static final int PLATFORM_PROCESSING_CLOUD= 40;

    /**
     * 3、已发货--买家-已收货{待评价(含售后期)}
     * 卖家-已收货(买家)
     */
    public static final int RECEIVED_GOODS= 40;

    /**
     * 已退款
     */
    public static final int REFUNDED= 50;
}
