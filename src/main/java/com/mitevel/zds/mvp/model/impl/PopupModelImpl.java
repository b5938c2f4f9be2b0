/*
 * Supplies the option lists behind the app's pickers: industries, provinces and cities, an address
 * for a coordinate, delay day choices, carriers, and mall and shop categories, plus two fixed sets
 * of refund choices built locally. Each network loader issues a GET or POST to the shop web API.
 * For list results with response code 0 it empties the matching field, lets JsonUtils parse the
 * info payload into it, stores whatever list comes back and passes it to the PopupView. Responses
 * with other codes produce no view call. The seller id used for shop categories is read from
 * shared preferences once, in the constructor.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.ProvinceCityData;
import com.mitevel.zds.bean.ReturnData;
import com.mitevel.zds.bean.ShopCategoryData;
import com.mitevel.zds.mvp.model.PopupModel;
import com.mitevel.zds.mvp.view.PopupView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PopupModelImpl implements PopupModel{
    private Context mContext;
    /**
     * Shared by loadBelongIndustry and loadImportIndustry, so it holds whichever industry response
     * was parsed last; both loads clear and refill this one field.
     */
    private List<IndustryData> list = new ArrayList<>();
    /**
     * Reused across getLocationAddress calls: each response is parsed into the previously stored
     * object.
     */
    private LocationAddress locationAddress = new LocationAddress();
    private List<ProvinceCityData> provinceCityList = new ArrayList<>();
    private List<AddressDatas> provinceList = new ArrayList<>();
    private List<AddressDatas> cityList = new ArrayList<>();
    //物流公司
    private List<LogisticsCompany> companyList = new ArrayList<>();
    //延时天数
    private List<DelayData> delayDataList = new ArrayList<>();
    //商城分类
    private List<MallCategoryData> mallCategoryDatas = new ArrayList<>();
    //店铺分类
    private List<ShopCategoryData> shopCategoryDatas = new ArrayList<>();

    private SharedPreferencesUtils sharedPreUtils;
    /**
     * Captured once at construction and sent only by loadShopCategory.
     */
    private String seller_id;

    public PopupModelImpl(Context mContext) {
        this.mContext = mContext;
        sharedPreUtils = new SharedPreferencesUtils(mContext);
        seller_id = sharedPreUtils.getShopId();
    }

    /**
     * 加载所属行业
     * @param popupView
     */
    @Override
    public void loadBelongIndustry(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("api1/Public/demo/?service=Info.getGroup");
        // Plain GET with no parameters; the query string alone selects the group list service.
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                int code = JsonUtils.getCode(s);
                switch (code){
                    case 0:
                        // Clearing before parsing keeps industries from an earlier response out of
                        // the new list.
                        if(! list.isEmpty()){
                            list.clear();
                        }
                        list = JsonUtils.getIndustryList(list,JsonUtils.getInfo(s,"info"));
                        popupView.setBlongIndustry(list);
                        break;
                }
            }
        });
    }

    /**
     * 获取地理坐标信息
     * @param latLng
     * @param popupView
     */
    @Override
    public void getLocationAddress(String latLng, final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=seller&action=getCityInfo");
        // The coordinate string is posted unchanged under latlng; this class does not parse or
        // validate it.
        OkHttpUtils.Param idParam = new OkHttpUtils.Param("latlng",latLng);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // Only code 0 reaches the view, carrying the address object the parser
                            // returned.
                            locationAddress = JsonUtils.getLocationAddress(locationAddress,JsonUtils.getInfo(s,"info"));
                            popupView.getLocationAddress(locationAddress);
                            break;
                    }
                }
            }
        },idParam);

    }

    /**
     * 加载省份列表
     * @param popupView
     */
    @Override
    public void loadProvince(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=seller&action=province");
        // Like the industry loader, a parameterless GET; the whole province list comes back in one
        // response.
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                int code = JsonUtils.getCode(s);
                switch (code){
                    case 0:
                        // Emptied before parsing so the province list reflects only this response.
                        provinceList.clear();
                        provinceList = JsonUtils.getProvinceList(provinceList,JsonUtils.getInfo(s,"info"));
                        popupView.setProvince(provinceList);
                        break;
                }
            }
        });
    }
    /**
     * 加载城市
     * @param provinceId
     * @param popupView
     */
    @Override
    public void loadCity(String provinceId, final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=seller&action=city");
        // The chosen province id is posted as area_id, and the resulting cities replace the
        // previous province's cities in cityList.
        OkHttpUtils.Param param = new OkHttpUtils.Param("area_id",provinceId);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                int code = JsonUtils.getCode(s);
                switch (code){
                    case 0:
                        cityList.clear();
                        cityList = JsonUtils.getCityList(cityList,JsonUtils.getInfo(s,"info"));
                        popupView.setCity(cityList);
                        break;
                }
            }
        },param);

    }

    /**
     * 加载入驻行业
     * @param popupView
     */
    @Override
    public void loadImportIndustry(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=goods&action=allImportCategory");
        // GET with no parameters, in contrast to loadCity and loadShopCategory, which POST a
        // Param.
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                switch (JsonUtils.getCode(s)){
                    case 0:
                        // Same list and parser as loadBelongIndustry; only the endpoint and the
                        // view callback differ, so the two results overwrite each other in the
                        // field.
                        if(! list.isEmpty()){
                            list.clear();
                        }
                        list = JsonUtils.getIndustryList(list,JsonUtils.getInfo(s,"info"));
                        popupView.setImportIndustry(list);
                        break;
                }
            }
        });
    }

    /**
     * 退款退货
     * @param popupView
     */
    @Override
    public void loadSaleReturnData(PopupView popupView) {
        // Built locally with no request, and this local list shadows the industry field. radio 1
        // is the agree-to-refund option and radio 2 the refuse option, in that order.
        List<ReturnData> list = new ArrayList<>();
        ReturnData returnData = new ReturnData();
        returnData.radio = 1;
        returnData.saleRetunName = "同意退款";
        list.add(returnData);

        ReturnData dataReturn = new ReturnData();
        dataReturn.radio = 2;
        dataReturn.saleRetunName = "拒绝退款";
        list.add(dataReturn);
        popupView.setSaleReturn(list);
    }

    /**
     * 拒绝退款
     * @param popupView
     */
    @Override
    public void loadRefundReturnData(PopupView popupView) {
        // Three fixed entries with dis_refund_id 1, 2 and 3: a refund, a refusal because the goods
        // were not received, and a refusal because the returned goods do not match.
        List<ReturnData> list =  new ArrayList<>();
        ReturnData data = new ReturnData();
        data.dis_refund_id = 1;
        data.refundRetunName = "退款";
        list.add(data);

        ReturnData returnData = new ReturnData();
        returnData.dis_refund_id = 2;
        returnData.refundRetunName = "未收到货，拒绝退款";
        list.add(returnData);

        ReturnData dataReturn = new ReturnData();
        dataReturn.dis_refund_id = 3;
        dataReturn.refundRetunName = "退货不符合，拒绝退款";
        list.add(dataReturn);
        popupView.setRefundReturn(list);

    }

    /**
     * 延时天数
     * @param popupView
     */
    @Override
    public void loadDelayData(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=order&action=getDelayDaysSet");
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    switch (JsonUtils.getCode(s)){
                        case 0:
                            // Clearing then parsing keeps the delay choices from piling up across
                            // repeated loads.
                            delayDataList.clear();
                            delayDataList = JsonUtils.getDelayDays(delayDataList,JsonUtils.getInfo(s,"info"));
                            popupView.setDelay(delayDataList);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载物流公司列表
     */
    @Override
    public void loadLogisticsCompany(final PopupView popupView) {

        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=send_goods&action=getFreightCompany");
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s != null){
                    int code = JsonUtils.getCode(s);
                    switch (code){
                        case 0:
                            // The carrier list is rebuilt from scratch on each successful load, so
                            // a picker shown twice lists each carrier once.
                            companyList.clear();
                            companyList = JsonUtils.getLogisticsCmpany(companyList,JsonUtils.getInfo(s,"info"));
                            popupView.setLogisticsCompany(companyList);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载商城分类
     * @param popupView
     */
    @Override
    public void loadMallCategory(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=category&action=getCategory");
        OkHttpUtils.getInstance().httpGet(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                if(s !=null){
                    int code = JsonUtils.getCode(s);
                    switch (code){
                        case 0:
                            // Cleared before parsing; no seller id is sent, so every seller
                            // receives the same mall categories.
                            mallCategoryDatas.clear();
                            mallCategoryDatas = JsonUtils.getMallCategory(mallCategoryDatas,JsonUtils.getInfo(s,"info"));
                            popupView.setMallCategory(mallCategoryDatas);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载店铺分类
     * @param popupView
     */
    @Override
    public void loadShopCategory(final PopupView popupView) {
        StringBuilder url = new StringBuilder();
        url.append("http://shop.example/")
                .append("webapi/index.php?controller=seller_category&action=getSellerCategory");
        // The only loader that identifies the seller, so shop categories are fetched per seller
        // while the mall category request sends no id.
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id",seller_id);
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback() {

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String s) {
                int code = JsonUtils.getCode(s);
                switch (code){
                    case 0:
                        // Cleared before parsing like the other list loaders, then replaced by the
                        // parser's returned list.
                        shopCategoryDatas.clear();
                        shopCategoryDatas = JsonUtils.getShopCategory(shopCategoryDatas,JsonUtils.getInfo(s,"info"));
                        popupView.setShopCategory(shopCategoryDatas);
                        break;
                }
            }
        },param);
    }
}
