/*
 * Lets a shop owner view and edit the shop profile (name, main city, address, industry, summary,
 * welcome text, logo and welcome image) and save it. Setup binds views, popups and presenters,
 * then asks ShopInfoPresenter for the current data, which comes back through setShopInfo and is
 * shown by setData. Text fields are edited in separate single-line or multi-line edit screens
 * started for result with request codes 11, 12, 101 and 102, and each result updates the matching
 * field and label. Images go from the take-photo popup to the camera or album, then to the
 * cropping screen (request 3), then to the commonPresenter upload. imageType, set before the popup
 * opens, decides which image every later step targets. Save sends the region, group_id and image
 * values, and on success caches the name and icon in shared preferences and finishes with
 * RESULT_OK.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.ReturnData;
import com.mitevel.zds.bean.ShopCategoryData;
import com.mitevel.zds.bean.ShopInfoData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.PopupPresenter;
import com.mitevel.zds.mvp.presenter.ShopInfoPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.PopupPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.ShopInfoPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.mvp.view.PopupView;
import com.mitevel.zds.mvp.view.ShopInfoView;
import com.mitevel.zds.popupwindow.PopupBelongIndustry;
import com.mitevel.zds.popupwindow.PopupLocationCity;
import com.mitevel.zds.popupwindow.PopupTakePhoto;
import com.mitevel.zds.util.LocationUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.UploadPicUtils;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopInfoSetActivity extends BaseActivity implements ShopInfoView, CommonView, PopupView, PopupLocationCity.SelectAddressCallBack, PopupBelongIndustry.SelectIndustryCallBack {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private LinearLayout rightTvLl;
    private TextView rightTv;
    private LinearLayout shopNameLl;
    private TextView shopNameTv;
    /**
     * Current shop name: filled from server data, replaced by the edit-screen result, and cached
     * after a successful save when not empty.
     */
    private String shopName;
    private LinearLayout detailAddressLl;
    private TextView detailAddressTv;
    private String detailAddress;
    private LinearLayout belongIndustryLl;
    private TextView belongIndustryTv;
    private String belongIndustry;
    private LinearLayout shopProfileLl;
    private TextView shopProfileTv;
    private String shopProfile;
    private LinearLayout shopWelLl;
    private TextView shopWelTv;
    private String shopWelcome;
    private ImageView shopIconIv;
    /**
     * Holds the server logo value, replaced by the upload result once uploadPic reports success.
     */
    private String shopIcon;
    private ImageView shopImageMapIv;
    private String shopImageMap;
    private PopupTakePhoto popupTakePhoto;
    /**
     * Set in onClick before the photo popup is shown, and read again in onActivityResult and
     * uploadPic, so one value steers the whole camera, crop and upload chain.
     */
    private int imageType;//1 店铺图标，2 欢迎图
    private UploadPicUtils uploadPicUtils;
    /**
     * Recreated before every launch so extras from an earlier edit screen never carry over.
     */
    private Bundle bundle;
    private LinearLayout hostCityLl;
    private TextView hostCityTv;
    /**
     * Display text built by joining the province and city names, e.g. province "A" plus city "B"
     * gives "AB", with no separator.
     */
    private String hostCity;
    private PopupLocationCity popupLocationCity;
    private CommonPresenter commonPresenter;
    private UniversalImageLoader imageLoader;
    private PopupPresenter popupPresenter;
    private PopupBelongIndustry popupIndustry;
    /**
     * Location string read once at setup and used only for reverse lookup when the server data has
     * no city.
     */
    private String latng;
    /**
     * Province and city names from the reverse lookup; they are sent on save only when no region
     * ids are known.
     */
    private String locationProvince;
    private String locationCity;
    private ShopInfoPresenter shopInfoPresenter;
    /**
     * Area ids come from the server data or from the city popup, and they take precedence over the
     * looked-up names on save.
     */
    private String provinceId;
    private String cityId;
    /**
     * The loaded industry id, replaced when the user picks an industry on this screen.
     */
    private String group_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_set);
        // Registers this screen with AppActivityManager before any view is bound.
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        shopNameLl= (LinearLayout) findViewById(R.id.shop_name_ll);
        shopNameLl.setOnClickListener(this);
        shopNameTv= (TextView) findViewById(R.id.shop_name_tv);
        hostCityLl= (LinearLayout) findViewById(R.id.host_city_ll);
        hostCityLl.setOnClickListener(this);
        hostCityTv= (TextView) findViewById(R.id.host_city_tv);
        detailAddressLl= (LinearLayout) findViewById(R.id.detail_address_ll);
        detailAddressLl.setOnClickListener(this);
        detailAddressTv= (TextView) findViewById(R.id.detail_address_tv);
        belongIndustryLl= (LinearLayout) findViewById(R.id.belong_industry_ll);
        belongIndustryLl.setOnClickListener(this);
        belongIndustryTv= (TextView) findViewById(R.id.belong_industry_tv);
        shopProfileLl= (LinearLayout) findViewById(R.id.shop_profile_ll);
        shopProfileLl.setOnClickListener(this);
        shopProfileTv= (TextView) findViewById(R.id.shop_profile_tv);
        shopWelLl= (LinearLayout) findViewById(R.id.shop_wel_ll);
        shopWelLl.setOnClickListener(this);
        shopWelTv= (TextView) findViewById(R.id.shop_wel_tv);
        shopIconIv= (ImageView) findViewById(R.id.shop_icon_iv);
        shopIconIv.setOnClickListener(this);
        shopImageMapIv= (ImageView) findViewById(R.id.shop_image_map_iv);
        shopImageMapIv.setOnClickListener(this);
        // The popup receives this activity as its listener, so its camera and album rows arrive in
        // onClick as llTakeHeader and llHeaderFromSD.
        popupTakePhoto=new PopupTakePhoto(this,this);
        uploadPicUtils=new UploadPicUtils(this);
        popupLocationCity=new PopupLocationCity(this);
        popupLocationCity.setCallback(this);
        popupIndustry=new PopupBelongIndustry(this);
        popupIndustry.setCallback(this);
        // Image loads use the bump mipmap given here.
        imageLoader=new UniversalImageLoader(this,R.mipmap.bump);
        commonPresenter=new CommonPresenterImpl(this,this);
        popupPresenter=new PopupPresenterImpl(this,this);
        // Read once and may be empty; setHostCity then shows a toast instead of looking the city
        // up.
        latng= LocationUtils.getLocation(this);
        shopInfoPresenter=new ShopInfoPresenterImpl(this,this);
        // Called last because its result path through setShopInfo and setData touches every view
        // and popupPresenter, so all of them must already be set.
        shopInfoPresenter.getShopInfoData();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.shop_info_settings);
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        // The right toolbar area is shown as the Save button, and its click goes to the
        // right_tv_ll case in onClick.
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.save);
    }

    /**
     * Chooses among three cases: show the server city text if there is one; otherwise, if a
     * location is known, request a reverse lookup whose answer arrives in getLocationAddress;
     * otherwise show a toast.
     */
    private void setHostCity() {
        if (!StringUtils.isEmpty(hostCity)) {
            hostCityTv.setText(hostCity);
        } else {
            if (!StringUtils.isEmpty(latng)) {
                popupPresenter.getLocationAddress(latng);
            } else {
                ToastUtils.showMessage("未获取到定位信息");
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                // Names are sent only when both ids are empty, meaning neither the server nor the
                // popup gave a region. If the server returned province and city, the ids are set
                // and the second branch runs.
                if(StringUtils.isEmpty(provinceId)&&StringUtils.isEmpty(cityId)){
                    shopInfoPresenter.saveShopInfo(locationProvince,locationCity,group_id,shopIcon,shopImageMap);
                }else{
                    shopInfoPresenter.saveShopInfo(provinceId,cityId,group_id,shopIcon,shopImageMap);
                }
                break;
            case R.id.shop_name_ll://修改店铺名称
                // The request code 11 matches general_type 11, and onActivityResult case 11 reads
                // the "shopname" extra back.
                bundle=new Bundle();
                bundle.putInt("general_type",11);
                bundle.putString("title",getString(R.string.shop_name_set));
                bundle.putString("hint",getString(R.string.please_input_shop_name));
                bundle.putString("content",shopName);
                bundle.putInt("default_size",16);
                startActivityForResult(SingleLineEditActivity.class,bundle,11);
                break;
            case R.id.host_city_ll://选择主营城市
                // The choice comes back through getSelcetAddress.
                popupLocationCity.show(findViewById(R.id.parent));
                break;
            case R.id.detail_address_ll://修改详细地址
                // The result returns under 101 with the "detail_address" extra.
                bundle=new Bundle();
                bundle.putInt("default_size",50);
                bundle.putInt("general_type",101);
                bundle.putString("title",getString(R.string.detail_address));
                bundle.putString("content",detailAddress);
                startActivityForResult(MultiLineEditActivity.class,bundle,101);
                break;
            case R.id.belong_industry_ll://选择所属行业
                popupIndustry.show(findViewById(R.id.parent));
                break;
            case R.id.shop_profile_ll://修改店铺简介
                // The result returns under 102 with the "shop_profile" extra.
                bundle=new Bundle();
                bundle.putInt("default_size",200);
                bundle.putInt("general_type",102);
                bundle.putString("title",getString(R.string.shop_profile));
                bundle.putString("content",shopProfile);
                startActivityForResult(MultiLineEditActivity.class,bundle,102);
                break;
            case R.id.shop_wel_ll://修改欢迎语
                // The result returns under 12 with the "shop_welcome" extra.
                bundle=new Bundle();
                bundle.putInt("general_type",12);
                bundle.putString("title",getString(R.string.shop_welcome));
                bundle.putString("content",shopWelcome);
                startActivityForResult(SingleLineEditActivity.class,bundle,12);
                break;
            case R.id.shop_icon_iv://修改店铺Icon
                // Must be set before the popup opens; the camera, crop and upload results carry no
                // marker of which image they belong to.
                imageType=1;
                popupTakePhoto.show(findViewById(R.id.parent));
                break;
            case R.id.shop_image_map_iv://修改欢迎图
                imageType=2;
                popupTakePhoto.show(findViewById(R.id.parent));
                break;
            case R.id.llTakeHeader:
                // onActivityResult handles the camera result under request code 1 and reads the
                // temp file from StrRes.AOTUMAO_IMAGE_DIR.
                uploadPicUtils.takePhoto();
                popupTakePhoto.dismiss();
                break;
            case R.id.llHeaderFromSD:
                int maxSelectNum = 1;
                int selectMode = 2;
                boolean isShow = true;
                boolean isPreview = true;
                // Opens the album picker for a single image; its result is handled under request
                // code 66 as the "outputList" extra.
                ImageSelectorActivity.start(this, maxSelectNum, selectMode, isShow, isPreview,
                        false);
                popupTakePhoto.dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void setShopInfo(ShopInfoData shopInfoData) {
        if(shopInfoData!=null){
            shopName=shopInfoData.shop_name;
            // The city is set only when both province and city are present; otherwise hostCity
            // stays unset and setHostCity falls back to the device location.
            if(shopInfoData.province!=null&&shopInfoData.city!=null) {
                hostCity = shopInfoData.province.area_name + shopInfoData.city.area_name;
                provinceId=shopInfoData.province.area_id;
                cityId=shopInfoData.city.area_id;
            }
            detailAddress=shopInfoData.address;
            // The industry label holds the raw group_id value until the industry list names it
            // (setBlongIndustry), and the loaded id is kept for the save.
            belongIndustry=shopInfoData.group_id;
            group_id=shopInfoData.group_id;
            shopProfile=shopInfoData.summary;
            shopWelcome=shopInfoData.welcome_title;
            shopIcon=shopInfoData.logo;
            shopImageMap=shopInfoData.welcome_photo;
            // Copies everything into the fields first, because setData reads only from the fields.
            setData();
            popupPresenter.getBelongIndustry();
        }
    }

    @Override
    public void uploadPic(boolean success, String result, String message) {
        if(success){
            // On success, the field takes the returned value and the preview is reloaded. On
            // failure the field keeps its earlier value and the message is shown.
            if(imageType==1){
                shopIcon=result;
                imageLoader.displayImage("http://img.example/"+shopIcon,shopIconIv);
            }else if(imageType==2){
                shopImageMap=result;
                imageLoader.displayImage("http://img.example/"+shopImageMap,shopImageMapIv);
            }
        }else{
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void getLocationAddress(LocationAddress locationAddress) {
        // Either level of the lookup response may be null, and then the city label is left as it
        // was.
        if(locationAddress!=null){
            LocationAddress.AddressComponent addressComponent=locationAddress.addressComponent;
            if(addressComponent!=null){
                locationProvince=addressComponent.province;
                locationCity=addressComponent.city;
                // Only the names are set here, and the ids stay empty, so a save right after this
                // uses the location branch in onClick.
                hostCity=locationProvince+locationCity;
                hostCityTv.setText(hostCity);
            }
        }
    }

    @Override
    public void saveShopInfo(String message) {
        // Only non-empty values are cached, so an empty name or icon leaves the earlier stored
        // values alone.
        if(!StringUtils.isEmpty(shopName)){
            sharedPreUtil.saveShopName(shopName);
        }
        if(!StringUtils.isEmpty(shopIcon)){
            sharedPreUtil.savePortrait(shopIcon);
        }
        // The result is set before finishing so the launching screen receives RESULT_OK.
        setResult(RESULT_OK);
        defaultFinish();
        ToastUtils.showMessage(message);
    }

    private void setData() {
        shopNameTv.setText(shopName);
        // The host city goes through setHostCity because it may need an asynchronous location
        // lookup instead of a direct setText.
        setHostCity();
        detailAddressTv.setText(detailAddress);
        belongIndustryTv.setText(belongIndustry);
        shopProfileTv.setText(shopProfile);
        shopWelTv.setText(shopWelcome);
        // Both images are loaded by prefixing the stored value with a fixed image host, so these
        // fields must hold server values, not local paths, when this runs.
        imageLoader.displayImage("http://img.example/"+shopIcon,shopIconIv);
        imageLoader.displayImage("http://img.example/"+shopImageMap,shopImageMapIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, but super still runs at the end for
        // every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO://相机照相
                    // The icon is cropped 1:1 and the welcome image 9:5. Both go to
                    // ClippingImageActivity with request 3, so the crop result comes back through
                    // case 3.
                    if (imageType==1) {
                        bundle=new Bundle();
                        // Rebuilds the camera file location from the shared temp file name, so it
                        // must match what uploadPicUtils.takePhoto wrote.
                        File file = new File(StrRes.AOTUMAO_IMAGE_DIR, UploadPicUtils.localTempImageFileName);
                        bundle.putString("path", file.getAbsolutePath());
                        bundle.putBoolean("fixedAspectRatio",true);
                        bundle.putInt("aspectRatioX",1);
                        bundle.putInt("aspectRatioY",1);
                        startActivityForResult(ClippingImageActivity.class, bundle, 3);
                    } else if(imageType==2){
                        bundle=new Bundle();
                        File file = new File(StrRes.AOTUMAO_IMAGE_DIR, UploadPicUtils.localTempImageFileName);
                        bundle.putString("path", file.getAbsolutePath());
                        bundle.putBoolean("fixedAspectRatio",true);
                        bundle.putInt("aspectRatioX",9);
                        bundle.putInt("aspectRatioY",5);
                        startActivityForResult(ClippingImageActivity.class, bundle, 3);
                    }
                    break;
                case 11:
                    // Each edit result is applied only when the returned intent is present;
                    // otherwise the old value stays.
                    if(data!=null){
                        shopName=data.getStringExtra("shopname");
                        shopNameTv.setText(shopName);
                    }
                    break;
                case 12:
                    if(data!=null){
                        shopWelcome=data.getStringExtra("shop_welcome");
                        shopWelTv.setText(shopWelcome);
                    }
                    break;
                case 101:
                    if(data!=null){
                        detailAddress=data.getStringExtra("detail_address");
                        detailAddressTv.setText(detailAddress);
                    }
                    break;
                case 102:
                    if(data!=null){
                        shopProfile=data.getStringExtra("shop_profile");
                        shopProfileTv.setText(shopProfile);
                    }
                    break;
                case 3://裁剪完成
                    if(data!=null){
                        // Uploads the cropped local file; uploadPic later stores the server value
                        // for the same imageType.
                        if(imageType==1){
                            commonPresenter.uploadPic(new File(data.getStringExtra("path")), "pic");
                        }else if(imageType==2){
                            commonPresenter.uploadPic(new File(data.getStringExtra("path")), "pic");
                        }
                    }
                    break;
                case 66://相册选图
                    if(data!=null){
                        if(imageType==1){
                            // Only the first selected path is used, and an empty or missing list
                            // does nothing.
                            ArrayList<String> path = (ArrayList<String>) data.getSerializableExtra("outputList");
                            if (path != null && path.size() > 0) {
                                bundle=new Bundle();
                                File file=new File(path.get(0));
                                bundle.putString("path", file.getAbsolutePath());
                                bundle.putBoolean("fixedAspectRatio",true);
                                bundle.putInt("aspectRatioX",1);
                                // Same 1:1 crop as the camera path, so album and camera icons end
                                // up with the same shape.
                                bundle.putInt("aspectRatioY",1);
                                startActivityForResult(ClippingImageActivity.class, bundle, 3);
                            }
                        }else if(imageType==2){
                            ArrayList<String> path = (ArrayList<String>) data.getSerializableExtra("outputList");
                            if (path != null && path.size() > 0) {
                                bundle=new Bundle();
                                File file=new File(path.get(0));
                                bundle.putString("path", file.getAbsolutePath());
                                bundle.putBoolean("fixedAspectRatio",true);
                                // Same 9:5 ratio as the camera branch for the welcome image.
                                bundle.putInt("aspectRatioX",9);
                                bundle.putInt("aspectRatioY",5);
                                startActivityForResult(ClippingImageActivity.class, bundle, 3);
                            }

                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Names the shop's industry on its label; the other PopupView callbacks are not used here, so
     * they are left empty.
     */
    @Override
    public void setBlongIndustry(List<IndustryData> data) {
        if (data != null) {
            for (IndustryData industry : data) {
                if (industry.id.equals(group_id)) {
                    belongIndustryTv.setText(industry.name);
                }
            }
        }
    }

    @Override
    public void setProvince(List<AddressDatas> datas) {

    }

    @Override
    public void setCity(List<AddressDatas> datas) {

    }

    @Override
    public void setImportIndustry(List<IndustryData> datas) {

    }

    @Override
    public void setSaleReturn(List<ReturnData> datas) {

    }

    @Override
    public void setRefundReturn(List<ReturnData> datas) {

    }

    @Override
    public void setLogisticsCompany(List<LogisticsCompany> datas) {

    }

    @Override
    public void setShopCategory(List<ShopCategoryData> datas) {

    }

    /**
     * Only the single-image upload callback is used here, so the multiple-image callback is left
     * empty.
     */
    @Override
    public void uploadMultiplePic(List<String> urls, boolean success, String message) {

    }

    @Override
    public void setDelay(List<DelayData> datas) {

    }

    /**
     * Updates only the label and the ids, not hostCity; the non-empty ids make the next save take
     * the id branch.
     */
    @Override
    public void getSelcetAddress(String address, String province, String city) {
        hostCityTv.setText(address);
        provinceId=province;
        cityId=city;
    }

    @Override
    public void getSelcetIndustry(String industry, String group) {
        belongIndustryTv.setText(industry);
        group_id=group;
    }

    @Override
    public void setMallCategory(List<MallCategoryData> datas) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause for the same TAG, so analytics records
        // the time spent on this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * CommonView edit callbacks that this screen does not use.
     */
    @Override
    public void setEdit(boolean success, String message) {

    }

    @Override
    public void setEditContent(boolean success, String message) {

    }
}
