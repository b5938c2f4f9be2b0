/*
 * Loads the signed-in seller's profile. The seller id is read from shared preferences in the
 * constructor and posted to the seller data endpoint. On code 0 the first object of the info array
 * is parsed via JsonUtils into personalData and handed to the PersonalView.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.PersonalData;
import com.mitevel.zds.mvp.model.PersonalModel;
import com.mitevel.zds.mvp.view.PersonalView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe：个人model
 */

public class PersonalModelImpl implements PersonalModel {
    private Context mContext;
    /**
     * Starts null and is passed to the parser on the first load; later loads pass the previous
     * result back in.
     */
    private PersonalData personalData;
    private SharedPreferencesUtils sharedPreUtils;
    private String seller_id;

    public PersonalModelImpl(Context context) {
        mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadPersonalData(final PersonalView personalView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=sellerPc&action=getSellerData");
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    int code = JsonUtils.getCode(s);
                    switch (code){
                        case 0:
                            try {
                                JSONArray jsonArray = JsonUtils.getJSONArray(s,"info");
                                if (jsonArray != null) {
                                    // If the array is empty, optJSONObject returns null and the
                                    // toString call throws; the catch below absorbs it, so the
                                    // view is not called.
                                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                                    String jsonStr=jsonObject.toString();
                                    personalData = JsonUtils.getPersonalData(personalData,jsonStr);

                                }
                                // Also runs when info yields no array, giving the view the
                                // previous value, or null before any successful parse.
                                personalView.setPersonalData(personalData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        },param);

    }
}
