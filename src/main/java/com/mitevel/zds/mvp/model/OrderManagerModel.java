/*
 * Declares order management operations: tab titles, a paged order list per tab index, one order's
 * detail, delivery and delay data, shipping with an express name and number, logistics lookup, and
 * delaying delivery by a day count.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.view.OrderManagerView;

public interface OrderManagerModel {
    void loadOnlineOrderTitle(OrderManagerView view);

    void loadOrderList(int index, int page, OrderManagerView view);

    void loadOrderDetail(String order_id, OrderManagerView view);

    void loadDeliveryDelay(OrderData data, boolean isDelay, String days, OrderManagerView view);

    void loadDeliveryGoods(String data, OrderManagerView view);

    void deliveryGoods(String order_id, String express_name, String express_sn, OrderManagerView view);

    void loadLogistics(String order_id, OrderManagerView view);

    void deliveryDelay(String id, int day, OrderManagerView view);
}
