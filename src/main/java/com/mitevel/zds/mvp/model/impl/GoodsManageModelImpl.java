/*
 * Serves the goods management screen: fixed tab titles, a paged list of cloud goods, a status
 * change on one cloud item, and a check for and run of bulk import. Every network method posts the
 * shop id as seller_id through the OkHttpUtils singleton and maps response code 0 to a true result
 * and 1 to false on the GoodsManageView. Two lists live in the instance and are handed to the view
 * directly, so later loads change what the view was given.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.mvp.model.GoodsManageModel;
import com.mitevel.zds.mvp.view.GoodsManageView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GoodsManageModelImpl implements GoodsManageModel {
    private Context mContext;
    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Read once from SharedPreferencesUtils.getShopId at construction and posted under the
     * seller_id key.
     */
    private String shop_id;
    private List<String> title = new ArrayList<>();//保存标题信息

    /**
     * Holds the latest page of cloud goods; the same reference is handed to the view on success.
     */
    private List<GoodData> cloudGoodsList = new ArrayList<>();

    public GoodsManageModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadGoodsManageTitle(GoodsManageView view) {
        // Clearing first keeps repeated calls at three titles; the same list object is passed each
        // time, so a view holding it sees the refill.
        title.clear();
        title.add("云商品");
        title.add("自营商品");
        title.add("分类管理");
        view.setGoodsManageTitle(title);
    }

    @Override
    public void loadCloudGoodsList(int page, final GoodsManageView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=goods_cloud&action=getCloud");
        Map map = new HashMap();
        map.put("seller_id", shop_id);
        // The page number is sent as text, so page 2 becomes "2".
        map.put("page", page + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is reported as a null list, false and the exception message.
                view.setCloudGoodsList(null, false, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // A null response or a code other than 0 or 1 leads to no view call.
                if (response != null) {
                    String msg = JsonUtils.getMsg(response);
                    int code = JsonUtils.getCode(response);
                    switch (code) {
                        case 0:
                            // The list cleared here is the one given to the view on the previous
                            // success, so that view's reference empties before refilling, and the
                            // rebuild starts from an empty list.
                            if (cloudGoodsList == null) {
                                cloudGoodsList = new ArrayList<>();
                            } else {
                                cloudGoodsList.clear();
                            }
                            // The helper fills the list from the info field and its return value
                            // becomes the field, which the view then receives.
                            cloudGoodsList = JsonUtils.getCloudGoodsList(cloudGoodsList,
                                    JsonUtils.getInfo(response, "info"));
                            view.setCloudGoodsList(cloudGoodsList, true, "");
                            break;
                        case 1:
                            view.setCloudGoodsList(null, false, msg);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void loadCloudGoodsOperation(String goods_id, int status, final GoodsManageView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=goods_cloud&action=goodsCloudHandle");
        Map map = new HashMap();
        map.put("seller_id", shop_id);
        map.put("goods_id", goods_id);
        // status is sent as text with the goods id; codes 0 and 1 both pass the server message on.
        map.put("status", status + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    String msg = JsonUtils.getMsg(response);
                    int code = JsonUtils.getCode(response);
                    switch (code) {
                        case 0:
                            view.setCloudGoodsOperation(true, msg);
                            break;
                        case 1:
                            view.setCloudGoodsOperation(false, msg);
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void isImportFormat(final GoodsManageView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=goods&action=isAllImport");
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    String msg = JsonUtils.getMsg(response);
                    int code = JsonUtils.getCode(response);
                    // The answer lies only in the code: 0 gives true and 1 gives false, each with
                    // the server message.
                    switch (code) {
                        case 0:
                            view.isImportFormat(true, msg);
                            break;
                        case 1:
                            view.isImportFormat(false, msg);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void loadImportFormat(String id, final GoodsManageView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=goods&action=allImport");
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        // The chosen id is posted with the shop id to allImport; results come back through
        // setImportFormat, not isImportFormat.
        map.put("id", id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    String msg = JsonUtils.getMsg(response);
                    int code = JsonUtils.getCode(response);
                    switch (code) {
                        case 0:
                            view.setImportFormat(true, msg);
                            break;
                        case 1:
                            view.setImportFormat(false, msg);
                            break;
                    }
                }
            }
        });
    }
}
