/*
 * Runs a keyword search over either the shop's orders or its refunds, selected by searchType, and
 * sends the parsed rows to a SearchResultView. Both request kinds share the seller id, the keyword
 * and one response handler that fills a reused list on status 0 and reports the server message on
 * status 1.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.mvp.model.SearchModel;
import com.mitevel.zds.mvp.view.SearchResultView;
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
 * 搜索
 */
public class SearchModelImpl implements SearchModel {
    private Context mContext;
    /**
     * Rows from the latest successful search, reused across calls.
     */
    private List<OrderData> dataList = new ArrayList<>();

    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Read once from preferences at construction and sent as seller_id with every search.
     */
    private String shop_id;

    public SearchModelImpl(Context context) {
        mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    /**
     * searchType 1 searches orders and 2 searches refunds; the two endpoints name their status and
     * page fields differently, so each branch adds its own keys.
     */
    @Override
    public void loadSearchOrder(int searchType, int type, int page, String keyword, final SearchResultView view) {

        String url = "";
        Map<String, String> map = new HashMap<>();
        if (searchType == 1) {
            url = "http://api.store.example/" + "webapi/index.php?controller=order&action=getSellerOrderList";
            // The order endpoint takes order_status and pageIndex, e.g. type 3 and page 1 become
            // "3" and "1".
            map.put("order_status", type + "");
            map.put("pageIndex", page + "");

        } else if (searchType == 2) {
            url = "http://api.store.example/" + "webapi/index.php?controller=refund&action=refund_list";
            // The refund endpoint takes status and page, matching the refund list request.
            map.put("status", type + "");
            map.put("page", page + "");
        }
        // Added after the branch so both request kinds carry the shop id and keyword.
        map.put("seller_id", shop_id);
        map.put("keyword", keyword);
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)) {
                        case 0:
                            // Cleared before parsing so the rows from an earlier search are not
                            // passed into the new result.
                            dataList.clear();
                            dataList = JsonUtils.getOrderRefoundList(dataList, JsonUtils.getInfo(response, "info"));
                            view.searchOrder(dataList, true, msg);
                            break;
                        case 1:
                            view.searchOrder(null, false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Guards against a null exception so building the message cannot throw inside the
                // failure callback.
                view.searchOrder(null, false, e != null ? e.getMessage() : null);
            }
        });
    }
}
