/*
 * Fetches and submits after-sale refund data for the current shop and reports each result to a
 * RefundSaleView. Each network method builds a form map and posts it through the OkHttpUtils
 * singleton. In the callback it reads the JSON status code: 0 passes parsed data or the server
 * message with true, 1 passes the server message with false, and a transport failure passes the
 * exception message with false. The tab labels, refund list and approval object are fields reused
 * across calls, so each new result replaces the previous one held by this instance.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.model.RefoundSaleModel;
import com.mitevel.zds.mvp.view.RefundSaleView;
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
 * 售后退款
 */
public class RefoundSaleModelImpl implements RefoundSaleModel {
    /**
     * Used to build the preferences helper and passed to every POST so OkHttpUtils has a context
     * for the request.
     */
    private Context mContext;
    /**
     * Tab labels for the refund screen, reused between calls.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Refund rows from the latest successful list load; the same field is passed back into the
     * parser on each load.
     */
    private List<OrderData> refoundList = new ArrayList<>();
    /**
     * Approval details object that is handed to the parser on every detail load and replaced by
     * whatever the parser returns.
     */
    private ApprovalData approvalData = new ApprovalData();

    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Read once from preferences in the constructor, so every list request from this instance
     * sends the shop id that was stored at construction.
     */
    private String shop_id;

    public RefoundSaleModelImpl(Context context) {
        mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    /**
     * Builds the tab titles locally with no network call; clearing first means repeated calls
     * still give the view exactly two labels.
     */
    @Override
    public void loadRefoundSaleTitle(RefundSaleView view) {
        data.clear();
        data.add("进行中");
        data.add("已结束");
        view.setRefundSaleTitle(data);
    }

    /**
     * Loads one page of refunds for the shop; type and page are sent as decimal strings, e.g. type
     * 1 and page 2 become status "1" and page "2".
     */
    @Override
    public void loadRefoundList(int type, int page, final RefundSaleView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=refund&action=refund_list";
        Map<String,String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        map.put("status", type + "");
        map.put("page", page + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // A null body produces no view callback at all.
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            if (refoundList == null) {
                                refoundList = new ArrayList<>();
                            } else {
                                // Emptied before parsing so rows from the previous page or tab are
                                // not passed to the parser along with the new ones.
                                refoundList.clear();
                            }
                            // Parses the "info" part of the response into the list and keeps the
                            // returned list as the new field value.
                            refoundList = JsonUtils.getOrderRefoundList(refoundList, JsonUtils.getInfo(response, "info"));
                            view.setRefundList(refoundList, true, msg);
                            break;
                        case 1:
                            view.setRefundList(null, false, msg);
                            break;
                        // Codes other than 0 and 1 reach here and the view receives no callback
                        // for this request.
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Network or I/O failures are reported the same way as a code 1 reply, with the
                // exception text as the message.
                view.setRefundList(null, false, e.getMessage());
            }
        });
    }

    /**
     * Loads the details of one refund by id and fills the shared approvalData object from the
     * "info" part of the reply.
     */
    @Override
    public void loadSaleRefundApproval(String refund_id, final RefundSaleView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=refund&action=getRefundInfo";
        Map<String,String> map = new HashMap<>();
        map.put("refund_id", refund_id);
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            // The existing object is passed in and the returned one is kept, so
                            // the field holds the latest detail after each success.
                            approvalData = JsonUtils.getApprovalData(approvalData, JsonUtils.getInfo(response, "info"));
                            view.setSaleRefundApproval(approvalData, true, msg);
                            break;
                        case 1:
                            view.setSaleRefundApproval(null, false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                view.setSaleRefundApproval(null, false, e.getMessage());
            }
        });
    }

    /**
     * Posts the after-sale decision for a refund; dispose_id is sent as a decimal string and the
     * view only gets a success flag and message.
     */
    @Override
    public void submitSaleApproval(String refund_id, int dispose_id, final RefundSaleView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=refund&action=afterSales";
        Map<String,String> map = new HashMap<>();
        map.put("refund_id", refund_id);
        map.put("dispose_id", dispose_id + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.submitSaleApproval(true, msg);
                            break;
                        case 1:
                            view.submitSaleApproval(false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                view.submitSaleApproval(false, e.getMessage());
            }
        });
    }

    /**
     * Posts the refund decision for a refund; dis_refund_id is sent as a decimal string, and the
     * callbacks mirror submitSaleApproval.
     */
    @Override
    public void submitRefundApproval(String refund_id, int dis_refund_id, final RefundSaleView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=refund&action=disposeRefund";
        Map<String,String> map = new HashMap<>();
        map.put("refund_id", refund_id);
        map.put("dis_refund_id", dis_refund_id + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.submitRefundApproval(true, msg);
                            break;
                        case 1:
                            view.submitRefundApproval(false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                view.submitRefundApproval(false, e.getMessage());
            }
        });
    }
}
