/*
 * Forwards order-management requests to an OrderManagerModelImpl built from the context, appending
 * the view given at construction to each call. Each interface method maps to one model method. The
 * get-prefixed reads go to load-prefixed model calls, while deliveryGoods and deliveryDelay keep
 * their names.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.model.OrderManagerModel;
import com.mitevel.zds.mvp.model.impl.OrderManagerModelImpl;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.view.OrderManagerView;

/**
 * 文件描述：订单管理Presenter实现类
 */
public class OrderManagerPresenterImpl implements OrderManagerPresenter
{
    private Context mContext;
    private OrderManagerView view;
    private OrderManagerModel model;

    public OrderManagerPresenterImpl(Context mContext, OrderManagerView orderManagerView)
    {
        this.mContext = mContext;
        view = orderManagerView;
        // This single model instance serves every order call.
        model = new OrderManagerModelImpl(mContext);

    }

    @Override
    public void getOnlineOrderTitle()
    {
        model.loadOnlineOrderTitle(view);
    }

    @Override
    public void getOrderList(int order_type, int page)
    {
        // The interface names the first value type; here it is passed on as order_type.
        model.loadOrderList(order_type, page, view);
    }

    @Override
    public void getOrderDetail(String order_id)
    {
        model.loadOrderDetail(order_id, view);
    }

    @Override
    public void getDeliveryGoods(String order_id)
    {
        model.loadDeliveryGoods(order_id, view);
    }

    @Override
    public void deliveryGoods(String order_id, String delivery_company_id, String delivery_code)
    {
        model.deliveryGoods(order_id, delivery_company_id, delivery_code, view);
    }

    @Override
    public void getDeliveryDelay(OrderData orderGoodsList, boolean flag, String logistics_id)
    {
        // The interface parameters orderData, isLogistics and logisticsCode arrive here as
        // orderGoodsList, flag and logistics_id. They go on to the model in the same order.
        model.loadDeliveryDelay(orderGoodsList, flag, logistics_id, view);
    }

    @Override
    public void deliveryDelay(String order_id, int day)
    {
        model.deliveryDelay(order_id, day, view);
    }

    @Override
    public void getLogistics(String order_id)
    {
        model.loadLogistics(order_id, view);
    }
}
