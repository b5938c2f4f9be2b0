/*
 * Sends the seller certification requests to the backend and hands parsed results to the caller's
 * view. Both methods post with the seller id read once at construction; certificationStatus passes
 * on the integer status from the response, and saveAuthenticationInfo builds a form whose fields
 * depend on the certification kind. Responses are read through JsonUtils, and code 0 is the
 * success path in both.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.AuthenticationModel;
import com.mitevel.zds.mvp.view.AuthenticationView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AuthenticationModelImpl implements AuthenticationModel {

    private Context mContext;
    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Read once from SharedPreferencesUtils.getShopId in the constructor, so a shop id stored
     * later is not picked up by this instance.
     */
    private String seller_id;

    public AuthenticationModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void certificationStatus(AuthenticationView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=store_state");
        // This endpoint takes its single field as a Param passed after the callback, unlike the
        // map form used by the save call.
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                // Only code 0 is handled; other codes reach no view method.
                switch (code) {
                    case 0:
                        // The status comes from the response's info field as an int and is passed
                        // on with an empty message.
                        int status = JsonUtils.getInt(response, "info");//状态
                        view.certificationStatus(status, "");
                        break;
                }
            }
        }, param);
    }

    @Override
    public void saveAuthenticationInfo(int authentication, String true_name, String company_name, String company_contacts, String pic, String pic1, String pic2, String pic3, AuthenticationView view) {
        StringBuilder url = new StringBuilder();
        url.append("http://api.backend.example/").append("webapi/index.php?controller=seller&action=authentication");
        Map map = new HashMap();
        map.put("seller_id", seller_id);
        // The kind is sent as text, so 1 becomes "1".
        map.put("authentication", "" + authentication);
        // Kind 0 adds true_name; kind 1 adds company_name, company_contacts and pic3; any other
        // kind adds none of these, while pic, pic1 and pic2 are sent in every case.
        if (authentication == 0) {
            map.put("true_name", true_name);
        } else if (authentication == 1) {
            map.put("company_name", company_name);
            map.put("company_contacts", company_contacts);
            map.put("pic3", pic3);
        }
        map.put("pic", pic);
        map.put("pic1", pic1);
        map.put("pic2", pic2);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                // Code 0 gives the view an empty message and code 1 the server's message; other
                // codes call nothing.
                switch (code) {
                    case 0:
                        view.saveAuthenticationInfo("");
                        break;
                    case 1:
                        String msg = JsonUtils.getMsg(response);
                        view.saveAuthenticationInfo(msg);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
