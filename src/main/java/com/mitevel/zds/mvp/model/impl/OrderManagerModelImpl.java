/*
 * Backs the seller's order screens: it builds the fixed status tab titles, then posts requests to
 * the shop web API to page through orders, fetch one order's detail, shipping info and logistics
 * tracking, ship an order with a carrier and tracking number, and extend an order's deadline. Each
 * request method builds a URL and attaches form fields. On a response with code 0 it parses the
 * info payload through JsonUtils and pushes the result to the OrderManagerView passed in. The
 * request methods other than loadOrderList also handle code 1, handing the view a false flag and
 * the server's message. The seller id is read from shared preferences once, in the constructor,
 * and the data and logisticsData fields are reused across calls.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.model.OrderManagerModel;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Describe：订单管理model
 */

public class OrderManagerModelImpl implements OrderManagerModel {

    /**
     * Reused tab title list; the same instance is handed to the view on every loadOnlineOrderTitle
     * call.
     */
    private List<String> title = new ArrayList<>();
    /**
     * Holds the most recent order page; it is replaced by whatever JsonUtils.getOrderRefoundList
     * returns, so after a load it may not be the instance created here.
     */
    private List<OrderData> orderList = new ArrayList<>();

    /**
     * Shared by loadOrderDetail and loadDeliveryGoods: both pass this object to their parser and
     * store the result, so it holds whichever of the two responses was parsed last.
     */
    private OrderData data = new OrderData();
    private LogisticsData logisticsData = new LogisticsData();
    private Context mContext;
    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Seller id captured at construction; a shop id stored in preferences afterwards is not seen
     * by this instance.
     */
    private String shop_id;


    public OrderManagerModelImpl(Context mContext) {
        this.mContext = mContext;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    /**
     * 获取在线订单的title
     */
    @Override
    public void loadOnlineOrderTitle(final OrderManagerView orderManagerView) {
        // Clearing first keeps the list at six entries however many times the titles are loaded.
        title.clear();
        // The order of the six titles lines up with the orderState codes 0 to 5 listed on
        // loadOrderList, so tab index 2 (awaiting shipment) matches orderState 2.
        title.add("全部");
        title.add("待付款");
        title.add("待发货");
        title.add("已发货");
        title.add("已完成");
        title.add("已关闭");
        orderManagerView.setOnLineOrderTitle(title);
    }

    /**
     * 获取订单列表
     *
     * @param orderState  0全部  1待付款  2待发货  3已发货  4已完成 5订单关闭
     * @param orderManagerView
     */
    @Override
    public void loadOrderList(int orderState, int page, final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        // The API base is joined with a controller and action query; the parameters travel
        // separately as POST form fields.
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=order&action=getSellerOrderList");
        HashMap<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        // Numbers go out as form strings: orderState 3 and page 1 are posted as the text 3 and 1.
        map.put("order_status", orderState + "");
        map.put("pageIndex", page + "");

        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    int code = JsonUtils.getCode(s);
                    switch (code){
                        case 0:
                            // The field starts non-null but is overwritten by the parser's return
                            // value, so it may be null here; either way the parser receives an
                            // empty list.
                            if(orderList == null){
                                orderList = new ArrayList<>();
                            }else{
                                orderList.clear();
                            }
                            // The info payload is parsed into the emptied list and sent to the
                            // view; responses with any code other than 0 leave the view untouched.
                            orderList = JsonUtils.getOrderRefoundList(orderList, JsonUtils.getInfo(s,"info"));
                            orderManagerView.setOrderList(orderList);
                            break;
                    }
                }
            }
        });

    }

    /**
     * 获取订单信息
     *
     * @param orderId
     * @param orderManagerView
     */
    @Override
    public void loadOrderDetail(String orderId, final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=order&action=getOrderById");
        //订单id
        OkHttpUtils.Param idParam = new OkHttpUtils.Param("order_id", orderId);
        // This overload takes the order id as a Param after the callback instead of as a form map.
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s != null){
                    String msg = JsonUtils.getMsg(s);
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // On code 0 the detail is parsed into the shared data object and sent
                            // with an empty message; code 1 sends null plus the server's message
                            // so the view can show why.
                            data = JsonUtils.getOrderDetail(data,JsonUtils.getInfo(s,"info"));
                            orderManagerView.setOrderDetail(data,true,"");
                            break;
                        case 1:
                            orderManagerView.setOrderDetail(null,false,msg);
                            break;
                    }
                }
            }
        },idParam);

    }
    /**
     * 获取订单是否可发货
     *
     * @param orderId
     * @param orderManagerView
     */
    @Override
    public void loadDeliveryGoods(String orderId, final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=send_goods&action=getSendOrderinfo");
        //订单id
        OkHttpUtils.Param idParam = new OkHttpUtils.Param("order_id", orderId);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s != null){
                    String msg = JsonUtils.getMsg(s);
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // Reassigns the same data field that loadOrderDetail fills, so the two
                            // results are not kept side by side.
                            data = JsonUtils.getOrderDelivery(data,JsonUtils.getInfo(s,"info"));
                            orderManagerView.setDeliveryGoods(data,true,"");
                            break;
                        case 1:
                            orderManagerView.setDeliveryGoods(null,false,msg);
                            break;
                    }
                }
            }
        },idParam);

    }
    /**
     * 发货
     *
     * @param orderId
     * @param orderManagerView
     */
    @Override
    public void deliveryGoods(String orderId,String logisticId,String logisticNumber,final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=send_goods&action=sendDeliveGoods");
        //订单id
        Map<String,String> map = new HashMap<>();
        // The carrier id and tracking number are sent as freight_id and delivery_code alongside
        // the order id.
        map.put("order_id",orderId);
        map.put("freight_id",logisticId);
        map.put("delivery_code", logisticNumber);

        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s != null){
                    String msg = JsonUtils.getMsg(s);
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // The server message is forwarded for both outcomes, unlike the
                            // loaders, which send an empty message on success.
                            orderManagerView.deliveryGoods(true,msg);
                            break;
                        case 1:
                            orderManagerView.deliveryGoods(false,msg);
                            break;
                    }
                }
            }
        });

    }
    /**
     * 订单是否可以延时
     *
     * @param orderData
     * @param b
     * @param msg
     * @param orderManagerView
     */
    @Override
    public void loadDeliveryDelay(OrderData orderData, boolean b, String msg, OrderManagerView orderManagerView) {

    }

    /**
     * 订单延时
     * @param orderId
     * @param days 延长天数
     * @param orderManagerView
     */
    @Override
    public void deliveryDelay(String orderId,int days,final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=order&action=checkDelay");
        //订单id
        Map<String,String> map = new HashMap<>();
        map.put("order_id",orderId);
        // The extension length is posted as text, so days 7 goes out as the string 7.
        map.put("days",days+"");

        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s != null){
                    String msg = JsonUtils.getMsg(s);
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // As in deliveryGoods, both outcomes forward the server's message with
                            // a success flag.
                            orderManagerView.deliveryDelay(true,msg);
                            break;
                        case 1:
                            orderManagerView.deliveryDelay(false,msg);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获取物流信息
     * @param orderId
     * @param orderManagerView
     */
    @Override
    public void loadLogistics(String orderId,final OrderManagerView orderManagerView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=send_goods&action=getFreight");
        OkHttpUtils.Param idParam = new OkHttpUtils.Param("order_id",orderId);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    String msg = JsonUtils.getMsg(s);
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // Tracking info is parsed into the reused logisticsData object; on
                            // code 1 the view gets null and the message instead.
                            logisticsData = JsonUtils.getLogisticsInfo(logisticsData,JsonUtils.getInfo(s,"info"));
                            orderManagerView.setLogistics(logisticsData,true,"");
                            break;
                        case 1:
                            orderManagerView.setLogistics(null,false,msg);
                            break;
                    }
                }
            }
        },idParam);
    }
}
