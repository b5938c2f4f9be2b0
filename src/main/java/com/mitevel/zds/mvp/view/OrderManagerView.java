/*
 * Callbacks for online order screens: tab titles, order lists, logistics, order details, and
 * delivery delays and shipments.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;

import java.util.List;

public interface OrderManagerView {
    void setOnLineOrderTitle(List<String> titleList);

    void setOrderList(List<OrderData> orderList);

    void setLogistics(LogisticsData logisticsData, boolean isExecuteSuccess, String errorReason);

    void setOrderDetail(OrderData orderData, boolean isExecuteSuccess, String errorReason);

    /**
     * Each delivery step has two callbacks: a set-prefixed one delivering the OrderData with a
     * status, and a plain one reporting only success and reason.
     */
    void setDeliveryDelay(OrderData orderData, boolean isExecuteSuccess, String errorReason);

    void deliveryDelay(boolean isSuccess, String reason);

    void deliveryGoods(boolean isSuccess, String reason);

    void setDeliveryGoods(OrderData orderData, boolean isExecuteSuccess, String errorReason);
}
