/*
 * Presenter contract for order management: tab titles, paged lists, details, shipping goods and
 * logistics, delay actions, and a delivery-delay lookup that takes an OrderData, a logistics flag
 * and a code.
 */
package com.mitevel.zds.mvp.presenter;

import com.mitevel.zds.bean.OrderData;

/**
 * 文件描述：订单管理模块P层接口类
 */
public interface OrderManagerPresenter
{
    void getOnlineOrderTitle();

    void getOrderList(int type, int page);

    void getOrderDetail(String order_id);

    void getDeliveryGoods(String order_id);

    void getLogistics(String order_id);

    void deliveryDelay(String order_id, int day);

    void deliveryGoods(String order_id, String delivery_company_id, String delivery_code);

    void getDeliveryDelay(OrderData orderData, boolean isLogistics, String logisticsCode);
}
