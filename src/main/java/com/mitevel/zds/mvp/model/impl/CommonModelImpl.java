/*
 * Carries the shared backend requests: uploading one or several pictures, reading an order's
 * seller note, and saving single text fields of the shop, an order note or delivery settings. Each
 * method builds a URL, posts through the OkHttpUtils singleton and, in the callback, turns the
 * response code into a CommonView call: 0 for success, 1 for failure with the server message. The
 * seller id is read once in the constructor and sent by the shop and delivery saves; the note
 * calls send the order id instead.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.CommonModel;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;

/**
 * 公用接口
 */
public class CommonModelImpl implements CommonModel {
    private Context mContext;
    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Taken from SharedPreferencesUtils.getShopId at construction and not reread afterwards.
     */
    private String seller_id;

    public CommonModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void uploadPic(File file, String fileName, CommonView view) {
        StringBuilder url = new StringBuilder();
        // Both upload methods use the same upload service; they differ in the postFile overload
        // and in how info is read.
        url.append("http://api.backend.example/").append("api1/Public/demo/?service=User.uploadData");
        // postFile is declared to throw IOException; when it does, the trace is printed and the
        // view is not called.
        try {
            OkHttpUtils.getInstance().postFile(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        String message = JsonUtils.getMsg(response);
                        int code = JsonUtils.getCode(response);

                        switch (code) {
                            case 0:
                                // On code 0 the info field holds the uploaded image's address;
                                // code 1 passes an empty address with the server message.
                                String imageUrl = JsonUtils.getInfo(response, "info");
                                view.uploadPic(true, imageUrl, message);
                                break;
                            case 1:
                                view.uploadPic(false, "", message);
                                break;
                        }
                    }
                }
            }, file, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadMultiplePic(File[] files, String[] fileKeys, CommonView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("api1/Public/demo/?service=User.uploadData");
        try {
            OkHttpUtils.getInstance().postFile(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onSuccess(String response) {

                    if (response != null) {
                        String message = JsonUtils.getMsg(response);
                        int code = JsonUtils.getCode(response);

                        switch (code) {
                            case 0:
                                // A new list is built per response, so the view never shares it
                                // with an earlier upload.
                                List<String> imageUrlPath = new ArrayList<>();
                                JSONArray jsonArray = JsonUtils.getJSONArray(response, "info");
                                // When JsonUtils gives no array, the list stays empty but success
                                // is still reported.
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // optString converts each element to text, so the list has
                                        // one entry per array element in the same order.
                                        String imageUrl = jsonArray.optString(i);
                                        imageUrlPath.add(imageUrl);
                                    }
                                }

                                view.uploadMultiplePic(imageUrlPath, true, message);
                                break;
                            case 1:
                                // Failure passes a null list rather than an empty one, so views
                                // reading the list on failure get null.
                                view.uploadMultiplePic(null, false, message);
                                break;
                        }

                    }

                }
            }, files, fileKeys);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadGetContent(String content, int general_type, String order_id, final CommonView commonView) {

        StringBuilder url = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        // general_type selects the endpoint; only 201 is mapped, reading the order's seller note
        // with the order id as the only field.
        switch (general_type) {
            case 201:
                url.append("http://api.backend.example/").append("webapi/index.php?controller=order&action=getSellerNote");
                map.put("order_id", order_id);
                break;

        }

        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    case 0:
                        // Code 0 passes the info field as the text to edit; code 1 passes the
                        // server message with false.
                        commonView.setEditContent(true, JsonUtils.getInfo(response, "info"));

                        break;
                    case 1:
                        String msg = JsonUtils.getMsg(response);
                        commonView.setEditContent(false, msg);
                        break;
                }
            }
        });
    }

    @Override
    public void loadContent(String content, int general_type, String order_id, final CommonView generalEditorView) {

        StringBuilder url = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        // general_type picks both the endpoint and the field name, and content becomes that
        // field's value; for example 12 posts content as welcome_title with the seller id to
        // shop_welcome_title.
        switch (general_type) {
            case 11://店铺名称
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=shop_name");
                map.put("seller_id", seller_id);
                map.put("name", content);
                break;

            case 12://欢迎词
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=shop_welcome_title");
                map.put("seller_id", seller_id);
                map.put("welcome_title", content);
                break;

            case 101://店铺地址
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=shop_address");
                map.put("seller_id", seller_id);
                map.put("address", content);
                break;
            case 102://店铺导读
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=shop_summary");
                map.put("seller_id", seller_id);
                map.put("summary", content);
                break;

            case 201:
                // The order note is keyed by order_id alone, unlike the shop fields keyed by
                // seller_id; it pairs with the 201 read in loadGetContent.
                url.append("http://api.backend.example/").append("webapi/index.php?controller=order&action=setSellerNote");
                map.put("order_id", order_id);
                map.put("seller_note", content);
                break;


            // Kinds 202, 203 and 204 share saveDeliverData, each sending one field (start_line,
            // fee or free_line), so each call carries a single delivery value.
            case 202:
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller_manage&action=saveDeliverData");
                map.put("seller_id", seller_id);
                map.put("start_line", content);
                break;

            case 203:
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller_manage&action=saveDeliverData");
                map.put("seller_id", seller_id);
                map.put("fee", content);
                break;

            case 204:
                url.append("http://api.backend.example/").append("webapi/index.php?controller=seller_manage&action=saveDeliverData");
                map.put("seller_id", seller_id);
                map.put("free_line", content);
                break;
        }

        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                // Success carries no data, only true with an empty message; code 1 carries the
                // server message; other codes call nothing.
                switch (code) {
                    case 0:
                        generalEditorView.setEdit(true, "");
                        break;
                    case 1:
                        String msg = JsonUtils.getMsg(response);
                        generalEditorView.setEdit(false, msg);
                        break;
                }
            }
        });
    }


}
