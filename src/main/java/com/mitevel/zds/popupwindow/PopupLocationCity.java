/*
 * Shows a bottom popup with two wheel pickers, first for a province and then for a city, and
 * reports the choice through SelectAddressCallBack. Data arrives asynchronously. init asks the
 * presenter for provinces, and the presenter answers through setProvince, which builds the
 * province wheel and asks for that province's cities. setCity then rebuilds the city wheel. The
 * province, the city and their ids are shared fields written by both wheels and read when the
 * confirm button is pressed. A located province and city, either passed in or fetched through the
 * presenter, only decide which entries start selected.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.Popup;
import com.mitevel.zds.bean.ProvinceCityData;
import com.mitevel.zds.bean.ReturnData;
import com.mitevel.zds.bean.ShopCategoryData;
import com.mitevel.zds.mvp.presenter.PopupPresenter;
import com.mitevel.zds.mvp.presenter.impl.PopupPresenterImpl;
import com.mitevel.zds.mvp.view.PopupView;
import com.mitevel.zds.util.LocationUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.widget.wheelview.LoopView;
import com.mitevel.zds.widget.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupLocationCity implements View.OnClickListener, PopupView {

    private PopupDialog popupDialog = null;
    private Context mContext;
    private Popup popup;
    private Button btnSure;
    private Button btnCancel;
    private RelativeLayout provinceLayout;
    private RelativeLayout cityLayout;
    private List<ProvinceCityData.City> provinceCityList = new ArrayList<>();
    private Map<String, List<ProvinceCityData.City>> map = new HashMap<>();
    private SelectAddressCallBack callback;
    private String city;
    private String cityId;
    private String province;
    private String provinceId;
    /**
     * Province names for the wheel, kept in the same order as provinceList so that a wheel index
     * also picks the area id.
     */
    private List<String> list1;
    /**
     * City names for the wheel, kept in the same order as cityList and replaced on each setCity.
     */
    private List<String> list2;
    private PopupPresenter presenter;
    private List<AddressDatas> provinceList = new ArrayList<>();
    private List<AddressDatas> cityList = new ArrayList<>();
    /**
     * Located names, used only to choose the starting wheel positions.
     */
    private String locationProvince;
    private String locationCity;
    private String selectData;
    /**
     * Starting province index when no located name matches; setProvinceLoopView falls back to
     * index 0 if the list has no entry at this index.
     */
    private int initProvincePosition = 10;
    /**
     * Starting city index, which keeps the last matched value across province changes. Example: a
     * match at index 7 followed by a province with 4 cities gives 4 > 7 false, so city 0 is
     * selected.
     */
    private int initCityPosition = 0;

    public PopupLocationCity(Context context){
        mContext = context;
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        presenter = new PopupPresenterImpl(mContext, this);
        //获取定位地址
        if(StringUtils.isEmpty(locationProvince) || StringUtils.isEmpty(locationCity)){
            // The located fields are still unset at this point, so this constructor always asks
            // for a location; the answer comes back through getLocationAddress.
            presenter.getLocationAddress(LocationUtils.getLocation(mContext));
        }
        init();
    }

    /**
     * 带定位地址参数
     */
    public PopupLocationCity(Context context, String province, String city) {
        // Uses the given names for the starting positions instead of querying a location; the
        // presenter is created later in init because it is still null here.
        mContext = context;
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        this.locationProvince = province;
        this.locationCity = city;
        init();
    }

    public void init() {
        popup = new Popup();
        popup.setvWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popup.setvHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_location_city);
        // Positions are in the touched view's coordinates: a finger lifted above the top of
        // root_view closes the popup. Returning true marks every event as handled.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.findViewById(R.id.root_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        };
        popup.setTouchListener(onTouchListener);
        popupDialog = PopupUtils.createPopupDialog(mContext, popup);
        View contentView = popupDialog.getContentView();
        contentView.findViewById(R.id.flMaskLayer).setAlpha(0.75f);
        provinceLayout = (RelativeLayout) contentView.findViewById(R.id.province_layout);
        cityLayout = (RelativeLayout) contentView.findViewById(R.id.city_layout);
        btnSure = (Button) contentView.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) contentView.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
        // Only the three-argument constructor reaches this point with no presenter, and
        // getProvince below needs one.
        if(presenter == null){
            presenter = new PopupPresenterImpl(mContext, this);
        }
        // The province list arrives later through setProvince, which builds the wheels; nothing
        // can be selected until then.
        presenter.getProvince();
    }

    /**
     * 省份选择器
     */
    private void setProvinceLoopView() {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT); //控件居中父控件中间
        LoopView view1 = new LoopView(mContext);
        view1.setNotLoop();
        // Choosing a province clears the city fields so a city from the previous province can't be
        // paired with the new one, then requests the new province's cities; setCity refills the
        // city wheel.
        view1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                province = list1.get(index);
                provinceId = provinceList.get(index).area_id;
                city = null;
                cityId = null;
                presenter.getCity(provinceId);
            }
        });
        view1.setItems(list1);
        // Matches on the first three characters of the located province. A located name shorter
        // than three characters is matched whole.
        if(list1.size() > 0 && !StringUtils.isEmpty(this.locationProvince)){
            for (int i = 0; i < list1.size(); i++){
                if(list1.get(i).contains(this.locationProvince.substring(0, Math.min(3, this.locationProvince.length())))){
                    initProvincePosition = i;
                    break;
                }
            }
        }
        view1.setInitPosition(initProvincePosition);
        view1.setTextSize(20);
        provinceLayout.addView(view1, params1);
        // Seeds the selection without waiting for a scroll and starts the first city request.
        // Example: with 30 provinces and no match, index 10 is used; with 8 provinces, 8 > 10 is
        // false, so index 0 is used.
        if(list1.size() > 0){
            if(list1.size() > initProvincePosition){
                province = list1.get(initProvincePosition);
                provinceId = provinceList.get(initProvincePosition).area_id;
                presenter.getCity(provinceList.get(initProvincePosition).area_id);
            }else{
                province = list1.get(0);
                provinceId = provinceList.get(0).area_id;
                presenter.getCity(provinceList.get(0).area_id);
            }
        }
    }

    /**
     * 城市选择器
     */
    private void setCityLoopView() {
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT); //控件居中父控件中间
        LoopView view2 = new LoopView(mContext);
        view2.setNotLoop();
        // Scrolling the city wheel changes only the city fields; the province fields keep the
        // value set by the province wheel.
        view2.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                city = list2.get(index);
                cityId = cityList.get(index).area_id;
                selectData = province +city;
            }
        });
        view2.setItems(list2);
        // Same three-character prefix match as the province wheel, applied to the located city.
        if(list2.size() > 0 && !StringUtils.isEmpty(this.locationCity)){
            for (int i = 0; i < list2.size(); i++){
                if(list2.get(i).contains(this.locationCity.substring(0, Math.min(3, this.locationCity.length())))){
                    initCityPosition = i;
                    break;
                }
            }
        }
        view2.setInitPosition(initCityPosition);
        view2.setTextSize(20);
        // Keeps a single city wheel: the previous province's wheel is removed before the new list
        // is shown.
        if (cityLayout != null) {
            cityLayout.removeAllViews();
        }
        cityLayout.addView(view2, params2);
        // Seeds city and cityId so that confirming works without scrolling; an empty city list
        // leaves them null.
        if(list2.size() > 0){
            if(list2.size() > initCityPosition ){
                city = list2.get(initCityPosition);
                cityId = cityList.get(initCityPosition).area_id;
            }else{
                city = list2.get(0);
                cityId = cityList.get(0).area_id;
            }
        }
    }

    @Override
    public void setProvince(List<AddressDatas> provinceList) {
        // Copies the provinces into provinceList and appends their names to list1 in the same
        // order; a null list still builds an empty wheel, and no city request is made.
        if(provinceList != null){
            this.provinceList.clear();
            this.provinceList.addAll(provinceList);
            for(AddressDatas data : provinceList){
                list1.add(data.area_name);
            }
        }
        setProvinceLoopView();
    }

    @Override
    public void setCity(List<AddressDatas> cityList) {
        // Replaces both city lists so names and ids stay aligned for the new province; a null list
        // keeps the previous cities and rebuilds the wheel from them.
        if(cityList != null){
            this.cityList.clear();
            this.cityList.addAll(cityList);
            list2.clear();
            for(AddressDatas data : cityList){
                list2.add(data.area_name);
            }
        }
        setCityLoopView();
    }

    /**
     * The remaining PopupView callbacks serve other pickers and do nothing here.
     */
    @Override
    public void setImportIndustry(List<IndustryData> importList) { }

    @Override
    public void setSaleReturn(List<ReturnData> returnList) { }

    @Override
    public void setRefundReturn(List<ReturnData> reasonList) { }

    @Override
    public void setDelay(List<DelayData> delayList) { }

    @Override
    public void setLogisticsCompany(List<LogisticsCompany> companyList) { }

    @Override
    public void setShopCategory(List<ShopCategoryData> categoryList) { }

    @Override
    public void setBlongIndustry(List<IndustryData> blongList) { }

    @Override
    public void setMallCategory(List<MallCategoryData> mallList) { }

    @Override
    public void getLocationAddress(LocationAddress locationAddress) {
        // Stores the located names only when the address component is present. They affect the
        // wheels only if they arrive before setProvince or setCity runs, because the starting
        // positions are read there.
        if(locationAddress != null){
            LocationAddress.AddressComponent address = locationAddress.addressComponent;
            if(address != null){
                locationProvince = address.province;
                locationCity = address.city;
            }
        }
    }

    public PopupDialog getPopupDialog() {
        return this.popupDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            // The names and the ids both come from the latest selection. Before any data has
            // arrived, or while a city list is loading, nothing is reported.
            case R.id.sure_btn:
                if (callback != null && provinceId != null && cityId != null) {
                    // The address passed back is the two names joined with no separator.
                    callback.getSelcetAddress(province + city, provinceId, cityId);
                }
                dismiss();
                break;
        }
    }

    public void show(View parentView) {
        // Anchors the popup at the bottom centre of the parent's window, offset by the Popup's x
        // and y positions.
        popupDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(SelectAddressCallBack callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the caller to receive the joined name and both area ids.
     */
    public interface SelectAddressCallBack {
        void getSelcetAddress(String address, String provinceId, String cityId);
    }
}
