/*
 * Fetches the seller home page's header figures and banner list from the backend and hands each
 * parsed result to a HomePageView. The shop id is read from SharedPreferencesUtils once, in the
 * constructor, and every figures request sends that stored value. Both loads run asynchronously
 * through the shared OkHttpUtils instance. The view is called back only when the response code is
 * 0, so network failures and other codes leave the view without an update.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.BannerData;
import com.mitevel.zds.bean.HomeGridData;
import com.mitevel.zds.bean.HomeTopNum;
import com.mitevel.zds.mvp.model.HomePageModel;
import com.mitevel.zds.mvp.view.HomePageView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class HomePageModelImpl implements HomePageModel {
    private Context mContext;
    private HomeTopNum homeTopNum;
    private List<BannerData> bannerDataList = new ArrayList<BannerData>();
    private HomeGridData homeGridData;
    private List<HomeGridData> homeGridDataList = new ArrayList<HomeGridData>();
    /**
     * Shop id captured at construction; a shop id saved to preferences later is not seen by this
     * instance.
     */
    private String seller_id;

    private SharedPreferencesUtils sharedPreUtils;

    public HomePageModelImpl(Context context) {
        this.mContext = context;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    @Override
    public void loadNums(final HomePageView homePageView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/")
                .append("api1/Public/demo/?service=User.memberTj");
        // The backend receives the shop id under the form field name id.
        OkHttpUtils.Param param = new OkHttpUtils.Param("id", seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    case 0:
                        // homeTopNum is null before the first success; whatever getHomeTop returns
                        // replaces it, and that value is what the view receives.
                        homeTopNum = JsonUtils.getHomeTop(homeTopNum, JsonUtils.getInfo(response, "info"));
                        homePageView.setNums(homeTopNum);
                        break;
                }
            }
        }, param);
    }

    @Override
    public void loadBanner(final HomePageView homePageView) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("api1/Public/demo/?service=User.bannerList");
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code) {
                    case 0:
                        // Emptying the old banners first keeps a previous load's entries out of
                        // what getBannerList fills and returns, so repeated loads do not pile up
                        // duplicates.
                        if (bannerDataList != null) {
                            bannerDataList.clear();
                        }
                        bannerDataList = JsonUtils.getBannerList(bannerDataList, JsonUtils.getInfo(response, "info"));
                        homePageView.setBanner(bannerDataList);
                        break;

                }
            }
        });

    }
}
