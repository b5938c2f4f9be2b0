/*
 * Lets a seller view and edit a basic profile: portrait, nickname, sex and WeChat account. On
 * creation it posts seller_id with type GET_BASIC_DATA, and the reply fills iconUrl, nickName, sex
 * and wechat, which initData copies into the views. A new portrait comes from the camera or the
 * gallery; either path goes through ClippingImageActivity with request code 3, and the cropped
 * file is uploaded through presenter, whose uploadPic callback stores the returned path in
 * iconUrl. completeAction reads the form back into the same fields and posts them with type
 * PUSH_BASIC_DATA.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.popupwindow.PopupTakePhoto;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ScreenUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.UploadPicUtils;
import com.mitevel.zds.widget.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Request;

//基本资料修改界面
public class BasicDataActivity extends BaseActivity implements CommonView {
    private Toolbar toolbar;private TextView title;private LinearLayout left;
    private RelativeLayout headLayout;private CircleImageView portraitIv;private TextView tvChangePersonalIcon;
    private EditText nicknameEt;private RadioGroup sexCheckRg;private RadioButton sexCheckFemale;
    private RadioButton sexCheckMale;private EditText wechatEt;private Button completeBtn;

    private PopupTakePhoto popupTakePhoto;private UniversalImageLoader imageLoader = new UniversalImageLoader(this,R.drawable.ic_default);
    /**
     * Values as last loaded or edited; iconUrl is a relative path that gets a host prefix for
     * display and is submitted unchanged as logo.
     */
    private String iconUrl;private String nickName;private String wechat;private String sex;
    /**
     * Passed to postData so its single callback knows which reply it is handling, since loading
     * and saving hit the same endpoint.
     */
    private static final int GET_BASIC_DATA = 0;private static final int PUSH_BASIC_DATA = 1;
    private UploadPicUtils uploadPicUtils;private Bundle bundle;
    private CommonPresenter presenter;
    // 商铺id
    private String sellerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_data);
        AppActivityManager.getInstance().addActivity(this);
        sellerId = sharedPreUtil.getShopId();
        //初始化view
        initViewById();
    }

    protected void initViewById() {
        initTitle();
        headLayout = (RelativeLayout)findViewById(R.id.basic_data_head);
        // The header is a third of the screen width tall, for example 360 px on a screen 1080 px
        // wide.
        int width = ScreenUtils.getScreenWidth(this);
        int height = width/3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        headLayout.setLayoutParams(lp);
        portraitIv = (CircleImageView)findViewById(R.id.portrait_iv);
        portraitIv.setOnClickListener(this);
        tvChangePersonalIcon = (TextView)findViewById(R.id.tv_change_personal_icon);
        nicknameEt = (EditText) findViewById(R.id.nickname_et);
        sexCheckRg = (RadioGroup)findViewById(R.id.sex_check_rg);
        sexCheckFemale = (RadioButton)findViewById(R.id.sex_check_female);
        sexCheckMale = (RadioButton) findViewById(R.id.sex_check_male);
        wechatEt = (EditText) findViewById(R.id.wechat_et);
        completeBtn = (Button) findViewById(R.id.btn_complete);
        completeBtn.setOnClickListener(this);
        popupTakePhoto = new PopupTakePhoto(this,this);
        uploadPicUtils = new UploadPicUtils(this);
        // 获取基本资料
        Map<String,String> params = new HashMap<>();
        params.put("seller_id",sellerId);
        postData(params,GET_BASIC_DATA);
        presenter = new CommonPresenterImpl(this,this);
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is filtered on every change. Writing back only when filtering
                // changed something keeps setText's own change event from looping, because the
                // second pass finds nothing to remove.
                String text = nicknameEt.getText().toString();
                String str = stringFilter(text);
                if(!text.equals(str)){
                    nicknameEt.setText(str);
                    //重新设置新的文本长度
                    nicknameEt.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph in
     * U+4E00–U+9FA5, then trims. For example, "Ab c_1!" becomes "Abc1".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String   regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return   m.replaceAll("").trim();
    }

    protected void initTitle() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout)this.findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) this.findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.basic_data_set);
    }
    /**
     * Runs only after a successful load. An empty nickname or WeChat value leaves its field
     * untouched, and any sex other than "1", including null, checks male.
     */
    private void initData() {
        imageLoader.displayImage("http://api.example/"+iconUrl,portraitIv);
        //nickname_et
        if(nickName!=null&&!"".equals(nickName))
            nicknameEt.setText(nickName);
        //sex
        if("1".equals(sex)){
            sexCheckFemale.setChecked(true);
        }else {
            sexCheckMale.setChecked(true);
        }
        //wechat
        if(wechat!=null&&!"".equals(wechat))
            wechatEt.setText(wechat);

    }
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case android.support.design.R.id.left:animFinish();break;
            case R.id.portrait_iv:// 显示popupWindow
                // The camera and gallery cases below each start their action and then dismiss this
                // popup.
                popupTakePhoto.show(findViewById(R.id.parent));break;
            case R.id.btn_complete:
                completeAction();break;
            case R.id.llTakeHeader:// 拍照
                uploadPicUtils.takePhoto();
                popupTakePhoto.dismiss();break;
            case R.id.llHeaderFromSD:
                // The selector is limited to one image and does no cropping itself, because the
                // chosen image goes to ClippingImageActivity when request 66 returns.
                int maxSelectNum = 1; // 最大选择数
                int mode = 2; // 选择模式
                boolean isShow = true; // 是否显示拍照
                boolean isPreview = true; // 是否可预览
                boolean isCrop = false; // 是否裁剪
                // 打开照片选择界面
                ImageSelectorActivity.start(this, maxSelectNum, mode, isShow, isPreview, isCrop);
                popupTakePhoto.dismiss();break;
            default:break;}
    }

    private void completeAction() {
        nickName = nicknameEt.getText().toString();
        wechat = wechatEt.getText().toString();
        int id = sexCheckRg.getCheckedRadioButtonId();
        // Male maps to "2", female to "1" and no selection to "0"; initData's reverse mapping
        // treats only "1" as female.
        if(id==R.id.sex_check_male){sex = "2";
        }else if(id == R.id.sex_check_female){sex = "1";
        }else{sex = "0";}
        // Only the nickname is required; wechat may be empty, and logo sends whatever iconUrl
        // holds, which is the loaded value if no new portrait was uploaded.
        if(nickName!=null&&!"".equals(nickName)) {
            Map<String, String> params = new HashMap<>();
            params.put("seller_id", sellerId);
            params.put("nickname", nickName);
            params.put("logo", iconUrl);
            params.put("sex", sex);
            params.put("wechat_account", wechat);
            // 推送数据
            postData(params, PUSH_BASIC_DATA);
        }else {ToastUtils.showMessage(getString(R.string.nickname_un_null));}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip every case but still reach super.
        if (resultCode == RESULT_OK) {// 拍照 1 从相册选择照片  66
            switch (requestCode) {
                // Request 1 returns from the camera with the photo in the temporary file under the
                // image directory; it is sent for a fixed 1:1 crop whose result returns as request
                // 3.
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO:// 打开裁剪图片界面前提前准备好接口需要的数据
                    bundle = new Bundle();
                    File file = new File(StrRes.AOTUMAO_IMAGE_DIR,UploadPicUtils.localTempImageFileName);
                    bundle.putString("path", file.getAbsolutePath());
                    bundle.putBoolean("fixedAspectRatio", true);
                    bundle.putInt("aspectRatioX", 1);
                    bundle.putInt("aspectRatioY", 1);
                    startActivityForResult(ClippingImageActivity.class, bundle, 3);
                    break;
                case 3:// 从裁剪界面返回
                    if (data != null) {
                        String imgPath = data.getStringExtra("path");
                        // The cropped file is uploaded as field "pic"; the outcome arrives in
                        // uploadPic.
                        presenter.uploadPic(new File(imgPath), "pic");
                    }
                    break;
                case 66:// 从相册选择照片
                    if (data != null) {
                        ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                        if (images != null && images.size() > 0) {
                            bundle = new Bundle();
                            File file2 = new File(images.get(0));
                            bundle.putString("path", file2.getAbsolutePath());
                            bundle.putBoolean("fixedAspectRatio", true);
                            bundle.putInt("aspectRatioX", 1);
                            bundle.putInt("aspectRatioY", 1);
                            startActivityForResult(ClippingImageActivity.class, bundle, 3);
                        }
                    }
                    break;
                default:break;}}
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void postData(Map params, final int type) {
        // Loading and saving share this endpoint; type alone decides how the reply is read.
        OkHttpUtils.getInstance().httpPost(this, "http://api.example/webapi/index.php?controller=seller&action=basic_info", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String results) {
                int code = JsonUtils.getCode(results);
                String msg = JsonUtils.getMsg(results);
                switch (type){
                    case GET_BASIC_DATA://获取基本资料
                        if(code==0){
                            // info is a nested object read back as a string and then queried field
                            // by field.
                            String info = JsonUtils.getInfo(results,"info");
                            iconUrl = JsonUtils.getInfo(info,"logo");
                            nickName = JsonUtils.getInfo(info,"nickname");
                            sex = JsonUtils.getInfo(info,"sex");
                            wechat = JsonUtils.getInfo(info,"wechat_account");
                            initData();
                        }else{ToastUtils.showMessage(msg);}
                        break;
                    case PUSH_BASIC_DATA:// 提交数据
                        // On a successful save, caches iconUrl as the portrait, shows the server
                        // message, returns RESULT_OK to the caller and closes.
                        if(code==0){sharedPreUtil.savePortrait(iconUrl);ToastUtils.showMessage(msg);setResult(RESULT_OK);animFinish();
                        }else{ToastUtils.showMessage(msg);}
                        break;default:break;}}

            @Override
            public void onFailure(Request request, IOException exception) {
                ToastUtils.showMessage(getString(R.string.net_work_exception));

            }
        });
    }
    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {
        // A successful upload changes only iconUrl and the preview; the profile on the server
        // keeps the old logo until the complete button submits it.
        if(flag){
            if(imageUrl!=null){
                iconUrl = imageUrl;imageLoader.displayImage("http://api.example/"+iconUrl,portraitIv);
            }
        }else {ToastUtils.showMessage(msg);}
    }

    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {}
    @Override
    public void setEditContent(boolean flag, String msg) {}
    @Override
    public void setEdit(boolean flag, String msg) {}

    @Override
    protected void onResume() {super.onResume();MobclickAgent.onResume(this);MobclickAgent.onPageStart(TAG);}
    @Override
    protected void onPause() {super.onPause();MobclickAgent.onPause(this);MobclickAgent.onPageEnd(TAG);}
}
