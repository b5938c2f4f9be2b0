/*
 * Reads and changes the shop's own goods through a set of POST endpoints and reports each outcome
 * to a SelfGoodsView: counts, paged lists, recommendation and status changes, inventory warning
 * level, item detail, and edit or add forms. Every call posts a form through the OkHttpUtils
 * singleton and switches on the JSON status code, with 0 as success and 1 as a server-reported
 * failure; other codes and null bodies give no callback. The list and the goods object are fields
 * shared by the methods, so the latest successful load replaces what an earlier one stored.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.mvp.model.SelfGoodsModel;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自营商品
 */
public class SelfGoodsModelImpl implements SelfGoodsModel {
    private Context mContext;
    /**
     * Goods rows from the latest successful list load, reused across calls.
     */
    private List<GoodData> selfGoodsList = new ArrayList<>();
    /**
     * Shared by loadSelfGoodsNum and loadSelfGoodsData: both pass it to JsonUtils.getGoodData and
     * keep the return value, so it holds the result of whichever of the two finished last.
     */
    private GoodData goodData = new GoodData();

    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Read once from preferences at construction and sent as seller_id by most requests here.
     */
    private String shop_id;

    public SelfGoodsModelImpl(Context context) {
        mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        shop_id = sharedPreUtils.getShopId();
    }

    /**
     * Loads the goods counts for the shop, sending seller_id through the Param overload where the
     * callback comes before the parameters.
     */
    @Override
    public void loadSelfGoodsNum(final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=getCountGoods";
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id",shop_id);
        OkHttpUtils.getInstance().httpPost(mContext, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            goodData = JsonUtils.getGoodData(goodData, JsonUtils.getInfo(response, "info"));
                            // Success reports an empty message rather than the server's message.
                            view.setSelfGoodsNum(goodData, true, "");
                            break;
                        case 1:
                            view.setSelfGoodsNum(null, false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }

        }, param);
    }

    /**
     * Loads one page of goods filtered by status and keyword; status and page are sent as decimal
     * strings, e.g. 0 and 2 become "0" and "2", and the keyword goes under "kw".
     */
    @Override
    public void loadSelfGoodsList(int status, int page, String keyword, boolean isLoading, final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=getSellerGoods";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        map.put("status", status + "");
        map.put("page", page + "");
        map.put("kw", keyword);
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            if (selfGoodsList == null) {
                                selfGoodsList = new ArrayList<>();
                            } else {
                                // Emptied before parsing so rows from the previous page or filter
                                // are not passed to the parser.
                                selfGoodsList.clear();
                            }
                            // Parses the "info" part of the reply and keeps the returned list as
                            // the new field value.
                            selfGoodsList = JsonUtils.getSelfGoodsList(selfGoodsList, JsonUtils.getInfo(response, "info"));
                            view.setSelfGoodsList(selfGoodsList, true, "");
                            break;
                        case 1:
                            view.setSelfGoodsList(null, false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                view.setSelfGoodsList(null, false, e.getMessage());
            }
        });
    }

    /**
     * Sets the recommended flag of one goods item; is_recommend is sent as a decimal string and
     * the view receives only a flag and the server message.
     */
    @Override
    public void loadSelfGoodsRecommend(String goods_id, int is_recommend, final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=goods_recommend";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        map.put("goods_id", goods_id);
        map.put("is_recommend", is_recommend + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.setSelfGoodsRecommend(true, msg);
                            break;
                        case 1:
                            view.setSelfGoodsRecommend(false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Applies a status change to the goods named in goodsIdString; unlike most requests here it
     * sends no seller_id.
     */
    @Override
    public void loadSelfGoodsOperation(String goodsIdString, int status, final SelfGoodsView view) {

        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=goodsHandle";
        Map<String, String> map = new HashMap<>();
        map.put("goodsIdString", goodsIdString);
        map.put("status", status + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.setSelfGoodsOperation(true, msg);
                            break;
                        case 1:
                            view.setSelfGoodsOperation(false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * Reads the shop's inventory warning threshold from the first element of the "info" array.
     */
    @Override
    public void getInventoryWarningValue(final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=Storage_alarm&action=getstorage";
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id",shop_id);
        OkHttpUtils.getInstance().httpPost(mContext, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            JSONArray info = JsonUtils.getJSONArray(response, "info");
                            // Defaults to 0 so a missing array or first element still yields a
                            // value for the view.
                            int value = 0;
                            if(info != null){
                                // optJSONObject returns null when index 0 is absent or not an
                                // object, so an empty array leaves the value at 0.
                                JSONObject opt = info.optJSONObject(0);
                                if(opt != null){
                                    // optInt gives 0 when the key is missing; e.g. info
                                    // [{"store_storage_alarm":5}] reports 5 with true.
                                    value = opt.optInt("store_storage_alarm");
                                }
                            }
                            view.getInventoryWarningValue(value, true, msg);
                            break;
                        case 1:
                            // A code 1 reply also reports 0, so the view must use the flag to tell
                            // a failure from a real threshold of 0.
                            view.getInventoryWarningValue(0, false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }

        }, param);
    }

    /**
     * Stores a new warning threshold for the shop; the int is sent as a decimal string, e.g. 10
     * becomes "10".
     */
    @Override
    public void setInventoryWarningValue(int store_storage_alarm, final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=Storage_alarm&action=addstorage";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        map.put("store_storage_alarm", store_storage_alarm + "");
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.setInventoryWarningValue(true, msg);
                            break;
                        case 1:
                            view.setInventoryWarningValue(false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Loads one goods item's detail into the shared goodData object by goods_id; success reports
     * an empty message.
     */
    @Override
    public void loadSelfGoodsData(String goods_id, final SelfGoodsView view) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=getGoodsDetail";
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            // Reuses the same object that loadSelfGoodsNum fills, so a later call
                            // of either method replaces this result.
                            goodData = JsonUtils.getGoodData(goodData, JsonUtils.getInfo(response, "info"));
                            view.setSelfGoodsData(goodData, true, "");
                            break;
                        case 1:
                            view.setSelfGoodsData(null, false, msg);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Posts every editable field of an existing item; all values are strings sent unchanged, e.g.
     * sell_price "12.50" goes out as given.
     */
    @Override
    public void loadEditSelfGoodsData(String goods_id, String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price, final SelfGoodsView view) {

        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=editGoods";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        // goods_id is the only key the edit request sends that the add request does not; the other
        // seventeen keys are shared.
        map.put("goods_id", goods_id); //商品id
        map.put("name", name);  //商品名称
        map.put("sell_price", sell_price); //售价
        map.put("store_nums", store_nums);  //	商品库存
        map.put("lunimg", lunimg);  //商品大图
        map.put("content", content);  //产品描述
        map.put("ximg", ximg);  //列表缩略图
        map.put("category_id", category_id);  //商品商城分类
        map.put("seller_pid", seller_pid);  //所属分类一级
        map.put("seller_cid", seller_cid);  //所属分类二级
        map.put("unit", unit);  //商品单位
        map.put("supplier_name", supplier_name);  //供应商名称
        map.put("spec_shop", spec_shop);  //商品规格
        map.put("code_shop", code_shop);  // 商户商品条码
        map.put("goods_number", goods_number);  //商品货号
        map.put("cost_price", cost_price);  //商品成本价
        map.put("market_price", market_price);  //商品市场价
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.setEditSelfGoodsData(true, msg);
                            break;
                        case 1:
                            view.setEditSelfGoodsData(false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures are reported with the exception text so the form can show why
                // saving did not go through.
                view.setEditSelfGoodsData(false, e.getMessage());
            }
        });
    }

    /**
     * Posts a new item with the same fields as the edit request except goods_id, seventeen keys
     * including seller_id.
     */
    @Override
    public void loadAddSelfGoodsData(String name, String sell_price, String store_nums, String lunimg, String content, String ximg, String category_id, String seller_pid, String seller_cid, String unit, String supplier_name, String spec_shop, String code_shop, String goods_number, String cost_price, String market_price, final SelfGoodsView view) {

        String url = "http://api.store.example/" + "webapi/index.php?controller=goods&action=addGoods";
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", shop_id);
        map.put("name", name);  //商品名称
        map.put("sell_price", sell_price); //售价
        map.put("store_nums", store_nums);  //	商品库存
        map.put("lunimg", lunimg);  //商品大图
        map.put("content", content);  //产品描述
        map.put("ximg", ximg);  //列表缩略图
        map.put("category_id", category_id);  //商品商城分类
        map.put("seller_pid", seller_pid);  //所属分类一级
        map.put("seller_cid", seller_cid);  //所属分类二级
        map.put("unit", unit);  //商品单位
        map.put("supplier_name", supplier_name);  //供应商名称
        map.put("spec_shop", spec_shop);  //商品规格
        map.put("code_shop", code_shop);  // 商户商品条码
        map.put("goods_number", goods_number);  //商品货号
        map.put("cost_price", cost_price);  //商品成本价
        map.put("market_price", market_price);  //商品市场价
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if(response != null){
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)){
                        case 0:
                            view.setAddSelfGoodsData(true, msg);
                            break;
                        case 1:
                            view.setAddSelfGoodsData(false, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures report the exception text the same way as a failed edit.
                view.setAddSelfGoodsData(false, e.getMessage());
            }
        });
    }
}
