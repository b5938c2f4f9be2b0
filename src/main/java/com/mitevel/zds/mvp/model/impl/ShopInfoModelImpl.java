/*
 * Loads and saves the current shop's information through HTTP POST requests and passes the results
 * to a ShopInfoView. The shop id is read once from SharedPreferencesUtils in the constructor and
 * sent with both requests, so an id stored later is not seen by this instance. loadShopInfo parses
 * the "info" part of a code-0 reply into ShopInfoData for the view, while saveShopInfo forwards
 * the server message on code 0 or 1. Other codes and network failures make no call to the view.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.ShopInfoData;
import com.mitevel.zds.mvp.model.ShopInfoModel;
import com.mitevel.zds.mvp.view.ShopInfoView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 文件描述：店铺信息Model实现类
 */
public class ShopInfoModelImpl implements ShopInfoModel
{
    private Context mContext;
    private ShopInfoData shopInfoData;
    private String seller_id;
    private SharedPreferencesUtils sharedPreUtils;

    public ShopInfoModelImpl(Context mContext)
    {
        this.mContext = mContext;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        // Read only here, and every later request reuses this value.
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadShopInfo(final ShopInfoView shopInfoView)
    {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-api.example/").append("webapi/index.php?controller=seller&action=shop_information");
        // The shop id is the only parameter, and it is passed to httpPost after the callback.
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                switch (JsonUtils.getCode(result))
                {
                    case 0:
                        String info = JsonUtils.getInfo(result, "info");
                        // The previous object, null on the first load, is passed in with the info
                        // text, and the returned object replaces it.
                        shopInfoData = JsonUtils.getShopInfoData(shopInfoData, info);
                        shopInfoView.setShopInfo(shopInfoData);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {

            }
        }, param);
    }

    @Override
    public void saveShopInfo(String provinceId, String cityId, String group_id, String shopIcon, String shopImageMap, final ShopInfoView shopInfoView)
    {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-api.example/").append("webapi/index.php?controller=seller&action=shop_option");
        // The arguments go into the form unchanged, keyed by the server's field names.
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", seller_id);
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("group_id", group_id);
        map.put("logo", shopIcon);
        map.put("welcome_photo", shopImageMap);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                switch (JsonUtils.getCode(result))
                {
                    case 0:
                        shopInfoView.saveShopInfo(JsonUtils.getMsg(result));
                        break;
                    // Code 1 forwards the message just as code 0 does, so the view gets the same
                    // call for both codes and only the message text differs.
                    case 1:
                        shopInfoView.saveShopInfo(JsonUtils.getMsg(result));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Request request, IOException e)
            {

            }
        });
    }
}
