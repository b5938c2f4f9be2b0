/*
 * Reads and saves a seller's module configuration on the backend: the module layout, one module's
 * goods display settings and the custom goods sort order, plus a recommend-flag change for a
 * single goods item. Requests post through OkHttpUtils, most with the shop id read once from
 * SharedPreferencesUtils in the constructor, and results are reported to ModuleView callbacks.
 * Layout and sort results share the moduleDataList field, so whichever of loadModuleSet or
 * loadAdjustCustomSort succeeds clears the entries left there by the other.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.mvp.model.ModuleModel;
import com.mitevel.zds.mvp.view.ModuleView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ModuleModelImpl implements ModuleModel {

    private Context mContext;
    /**
     * Shop id captured at construction and sent with every request except delAdjustCustomSort,
     * which identifies its item by goods_id alone.
     */
    private String seller_id;
    private ModuleData moduleData;
    /**
     * Shared by the layout and sort loads; each success clears it before JsonUtils refills it.
     */
    private List<ModuleData> moduleDataList = new ArrayList<ModuleData>();

    private SharedPreferencesUtils sharedPreUtils;

    public ModuleModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadModuleSet(final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=seller_module&action=getSellerModule");
        // A single Param carries seller_id; this httpPost overload takes the callback before the
        // parameters.
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network error reaches the view here as false, with a null list and the
                // exception message.
                moduleView.setModuleSet(false, null, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                // Code 0 delivers the parsed layout with an empty message, and code 1 delivers the
                // server's message. Other codes make no view call.
                switch (code) {
                    case 0:
                        if (moduleDataList != null) {
                            moduleDataList.clear();
                        }
                        moduleDataList = JsonUtils.getModuleSetList(moduleDataList, JsonUtils.getInfo(response, "info"));
                        moduleView.setModuleSet(true, moduleDataList,"");
                        break;
                    case 1:
                        String errorMsg = JsonUtils.getMsg(response);
                        moduleView.setModuleSet(false, null,errorMsg);
                        break;
                }
            }
        }, param);
    }

    @Override
    public void saveDragModuleSet(List<ModuleData> list, final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=seller_module&action=modifySellerModule");
        // changeArrayDateToJson serialises the whole list together with the shop id into one JSON
        // string, which is posted as the single field moduleData.
        String json = JsonUtils.changeArrayDateToJson(list,seller_id);
        OkHttpUtils.Param param = new OkHttpUtils.Param("moduleData", json);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onSuccess(String response) {
                // Code 0 reports success with an empty message, and code 1 reports the server's
                // message; no view call happens otherwise.
                switch (JsonUtils.getCode(response)){
                    case 0:
                        moduleView.saveDragModuleSet(true,"");
                        break;
                    case 1:
                        String errorMsg = JsonUtils.getMsg(response);
                        moduleView.saveDragModuleSet(false,errorMsg);
                        break;
                }
            }
        }, param);
    }

    @Override
    public void loadGoodsSet(int module_type, final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=seller_module&action=getOneSellerModule");
        // The request names one module: seller_id plus module_type as a decimal string, so 4
        // becomes "4".
        Map map = new HashMap();
        map.put("seller_id", seller_id);
        map.put("module_type", module_type + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    case 0:
                        // moduleData is null before the first success; getGoodsSet's return value
                        // replaces it and goes to the view.
                        moduleData = JsonUtils.getGoodsSet(moduleData, JsonUtils.getInfo(response, "info"));
                        moduleView.setGoodsSet(moduleData);
                        break;
                }
            }

        });
    }

    @Override
    public void saveGoodsSet(int module_type, String recommend_name, String show_num, int show_num_type, int sort_type, int show_type, final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=seller_module&action=addAttributeModule");
        // All settings are sent as strings. show_num is passed through as given, while the int
        // settings are converted; for example, sort_type 1 becomes "1".
        Map map = new HashMap();
        map.put("seller_id", seller_id);
        map.put("module_type", module_type + "");
        map.put("recommend_name", recommend_name);
        map.put("show_num", show_num);
        map.put("show_num_type", show_num_type + "");
        map.put("sort_type", sort_type + "");
        map.put("show_type", show_type + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    // Unlike the layout save, success here passes on the server's own message
                    // rather than an empty string.
                    case 0:
                        String msg = JsonUtils.getMsg(response);
                        moduleView.saveGoodsSet(true, msg);
                        break;
                    case 1:
                        String errorMsg = JsonUtils.getMsg(response);
                        moduleView.saveGoodsSet(false, errorMsg);
                        break;

                }
            }
        });
    }

    @Override
    public void loadAdjustCustomSort(final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=goods_sort&action=getGoodsSort");
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    case 0:
                        // Clearing here also drops any layout entries loaded by loadModuleSet,
                        // because both use moduleDataList.
                        if (moduleDataList != null) {
                            moduleDataList.clear();
                        }
                        moduleDataList = JsonUtils.getAdjustCustomSortList(moduleDataList, JsonUtils.getInfo(response, "info"));
                        moduleView.setAdjustCustomSort(moduleDataList);
                        break;
                }
            }
        }, param);
    }

    @Override
    public void saveAdjustCustomSort(List<ModuleData> list, final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=goods_sort&action=modifyGoodsSort");
        // changeGoodsSortToJson turns the list and shop id into one JSON string, which is posted
        // as the single field jsonData.
        String json = JsonUtils.changeGoodsSortToJson(list,seller_id);
        OkHttpUtils.Param param = new OkHttpUtils.Param("jsonData", json);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }
            @Override
            public void onSuccess(String response) {
                // Only code 0 notifies the view, through a callback with no arguments; a network
                // failure or any other code produces no call.
                switch (JsonUtils.getCode(response)) {
                    case 0:
                        moduleView.saveAdjustCustomSort();
                        break;
                }
            }
        }, param);
    }

    @Override
    public void delAdjustCustomSort(String goods_id, final ModuleView moduleView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=goods_sort&action=goods_recommend");
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", goods_id);
        // Sends is_recommend as "0" for the given goods_id; this request carries no seller_id.
        map.put("is_recommend", "0");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                // Code 0 calls delAdjustCustomSort on the view with no arguments; no other outcome
                // reaches it.
                switch (JsonUtils.getCode(response)) {
                    case 0:
                        moduleView.delAdjustCustomSort();
                        break;
                }
            }
        });
    }


}
