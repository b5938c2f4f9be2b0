/*
 * Collects an owner name and three photos for personal certification, and submits them only when
 * all four are present. Tapping a photo slot opens a popup whose two rows come back into onClick:
 * one takes a photo and the other opens a one-image selector. Either result reaches
 * onActivityResult, then compressionUpload compresses and saves the picture and starts the upload
 * through commonPresenter. The uploadPic callback stores the returned value in the slot recorded
 * when that upload began. showBtn enables submit only when all four values are non-empty, and a
 * successful save closes the activity with RESULT_OK.
 */
package com.mitevel.zds.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.AuthenticationPresenter;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.AuthenticationPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.AuthenticationView;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.popupwindow.PopupPicIntro;
import com.mitevel.zds.popupwindow.PopupTakePhoto;
import com.mitevel.zds.util.BitmapUtils;
import com.mitevel.zds.util.FileUtils;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.UploadPicUtils;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalAuthenticationFragment extends BaseFragment implements CommonView, AuthenticationView, View.OnClickListener {

    private View view;
    private ImageView pImageView01;
    private ImageView pDelImage01;
    private ImageView pImageView02;
    private ImageView pDelImage02;
    private ImageView pImageView03;
    private ImageView pDelImage03;
    /**
     * pImage01 to pImage03 hold the values the upload reply returns, not local file paths; null or
     * empty means that slot has no picture yet.
     */
    private String pImage01;
    private String pImage02;
    private String pImage03;
    private EditText ownerNameEt;
    private Button submitBtn;
    private PopupTakePhoto popupTakePhoto;
    private UploadPicUtils uploadPicUtils;
    private UniversalImageLoader imageLoader;
    private LinearLayout ruleDescription;
    private PopupPicIntro popupPicIntro;
    private CommonPresenter commonPresenter;
    private AuthenticationPresenter authenticationPresenter;
    /**
     * Records which photo slot started the pick: 1, 2 or 3. It stays 0 until a slot is tapped.
     */
    private int pClickImage; // 0-1-2-3
    /**
     * Slot (1 to 3) of the picture whose upload was last started; read when the upload reply
     * arrives.
     */
    private int uploadingImage;
    /**
     * Trimmed text of the name field, refreshed on every edit by TextChanged; it is null until the
     * first edit.
     */
    private String ownerName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout attributes of the inflated layout have no container
        // to apply to.
        view = inflater.inflate(R.layout.fragment_personal_authentication, null);

        initViewById();
        return view;
    }

    @Override
    protected void initViewById() {
        ownerNameEt = (EditText) view.findViewById(R.id.owner_name_tv);
        ownerNameEt.addTextChangedListener(new TextChanged());
        pImageView01 = (ImageView) view.findViewById(R.id.p_imageView01);
        pImageView01.setOnClickListener(this);
        pDelImage01 = (ImageView) view.findViewById(R.id.p_delImage01);
        pDelImage01.setOnClickListener(this);
        pImageView02 = (ImageView) view.findViewById(R.id.p_imageView02);
        pImageView02.setOnClickListener(this);
        pDelImage02 = (ImageView) view.findViewById(R.id.p_delImage02);
        pDelImage02.setOnClickListener(this);
        pImageView03 = (ImageView) view.findViewById(R.id.p_imageView03);
        pImageView03.setOnClickListener(this);
        pDelImage03 = (ImageView) view.findViewById(R.id.p_delImage03);
        pDelImage03.setOnClickListener(this);
        submitBtn = (Button) view.findViewById(R.id.p_submit_btn);
        submitBtn.setOnClickListener(this);
        ruleDescription = (LinearLayout)view.findViewById(R.id.p_rule_description);
        ruleDescription.setOnClickListener(this);

        imageLoader = new UniversalImageLoader(getActivity(), R.mipmap.default_pic);
        // The popup receives this fragment as its click listener, so its two rows reach the
        // llTakeHeader and llHeaderFromSD cases of onClick.
        popupTakePhoto = new PopupTakePhoto(getActivity(), this);
        uploadPicUtils = new UploadPicUtils(getActivity());
        popupPicIntro = new PopupPicIntro(getActivity(),0);
        commonPresenter = new CommonPresenterImpl(getActivity(), this);

        authenticationPresenter = new AuthenticationPresenterImpl(getActivity(),this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p_imageView01:
                // The slot number is only read later, in compressionUpload, so setting it after
                // showing the popup is enough.
                popupTakePhoto.show(view);
                pClickImage = 1;
                break;
            case R.id.p_delImage01:
                pDelImage01.setVisibility(View.GONE);
                pImageView01.setImageResource(R.mipmap.tpzm);
                // Setting the path to an empty string keeps showBtn treating the slot as missing.
                // showBtn is then called, so an already enabled button is disabled at once.
                pImage01 = "";
                showBtn();
                break;
            case R.id.p_imageView02:
                popupTakePhoto.show(view);
                pClickImage = 2;
                break;
            case R.id.p_delImage02:
                pDelImage02.setVisibility(View.GONE);
                pImageView02.setImageResource(R.mipmap.tpfm);
                pImage02 = "";
                showBtn();
                break;
            case R.id.p_imageView03:
                popupTakePhoto.show(view);
                pClickImage = 3;
                break;
            case R.id.p_delImage03:
                pDelImage03.setVisibility(View.GONE);
                pImageView03.setImageResource(R.mipmap.sczp);
                pImage03 = "";
                showBtn();
                break;
            case R.id.p_submit_btn:
                if (RegexUtils.validateChineseEng(ownerName)) {
                    ToastUtils.showMessage("店主姓名" + getString(R.string.input_chinese_eng));
                    return;
                }
                // Sends 0, the name, the three image values, and empty strings for the other
                // fields; the reply arrives through saveAuthenticationInfo(String).
                authenticationPresenter.saveAuthenticationInfo(0,ownerName,"","",pImage01,pImage02,pImage03,"");

                // The analytics event is logged as soon as the save request is sent, whatever its
                // outcome.
                Map<String, String> certification_personal_value = new HashMap<>();
                certification_personal_value.put("type", "certification");
                certification_personal_value.put("shopkeeper", "personal");
                MobclickAgent.onEvent(getActivity(),"certification_personal_submit",certification_personal_value);
                break;
            case R.id.p_rule_description:
                popupPicIntro.show(view);
                break;
            case R.id.llTakeHeader:
                popupTakePhoto.dismiss();
                uploadPicUtils.takePhoto();
                break;
            case R.id.llHeaderFromSD:
                popupTakePhoto.dismiss();
                // The selector is limited to one image, without preview or crop, and
                // onActivityResult uses only the first entry of the returned list.
                int mode = 2;
                boolean isShow = true;
                boolean isPreview = false;
                boolean isCrop = false;
                int avilableNum = 1;
                ImageSelectorActivity.start(getActivity(), avilableNum, mode, isShow, isPreview, isCrop);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, start no upload but still reach
        // super below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO:
                    // The camera output is found again by joining the app image directory with the
                    // temporary file name that UploadPicUtils keeps.
                    File file = new File(StrRes.AOTUMAO_IMAGE_DIR,
                            UploadPicUtils.localTempImageFileName);
                    String filePath = file.getAbsolutePath();
                    compressionUpload(filePath);
                    break;
                // 获取选择过的图片
                case 66:
                    // This branch expects the selected paths as an ArrayList under "outputList"; a
                    // missing intent or an empty list uploads nothing.
                    if (data != null) {
                        List<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                        if (images != null && images.size() > 0) {
                            compressionUpload(images.get(0));
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 压缩图片上传
    private void compressionUpload(String filePath) {
        // An empty path returns at once, so no upload starts and uploadingImage keeps its last
        // value.
        if (!StringUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.getimage(filePath);// 将指定位置图片压缩
            String picPath = FileUtils.savePhotoToSDCard(bitmap);// 将压缩完成图片存放于本地
            // Copying the slot here ties the reply to the slot chosen when the upload began, so
            // tapping another slot while waiting changes only pClickImage.
            uploadingImage = pClickImage;
            commonPresenter.uploadPic(new File(picPath), "pic");// 上传图片
        }
    }

    /**
     * The button state comes only from these four values, and this runs after each name edit, each
     * delete and each successful upload. For example, with name "Li", slots 1 and 2 filled and
     * slot 3 set to "", the button stays disabled.
     */
    public void showBtn() {
        if (StringUtils.isEmpty(ownerName) || StringUtils.isEmpty(pImage01) || StringUtils.isEmpty(pImage02) ||
            StringUtils.isEmpty(pImage03)) {
            submitBtn.setEnabled(false);// 设置按钮不可点击
            submitBtn.setBackgroundResource(R.drawable.custom_disable_button);
        }else {
            submitBtn.setEnabled(true);// 设置按钮可用
            submitBtn.setBackgroundResource(R.drawable.custom_button_shape);
        }
    }

    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {
        // On failure nothing changes: the slot keeps its old value and the message is not shown.
        if (flag) {
            // If uploadingImage is 0, no branch matches and the returned value is dropped, but the
            // toast and showBtn still run.
            if (uploadingImage == 1) {
                pImage01 = imageUrl;
                imageLoader.displayImage("http://app.store.example/" + pImage01,pImageView01);
                pDelImage01.setVisibility(View.VISIBLE);
            } else if (uploadingImage == 2) {
                pImage02 = imageUrl;
                imageLoader.displayImage("http://app.store.example/" + pImage02,pImageView02);
                pDelImage02.setVisibility(View.VISIBLE);
            } else if (uploadingImage == 3) {
                pImage03 = imageUrl;
                imageLoader.displayImage("http://app.store.example/" + pImage03,pImageView03);
                pDelImage03.setVisibility(View.VISIBLE);
            }

            ToastUtils.showMessage(msg);

            showBtn();
        }
    }

    /**
     * Multi-picture uploads are not used by this form, so the callback does nothing.
     */
    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {

    }

    @Override
    public void saveAuthenticationInfo(String msg) {
        // A non-empty message is treated as an error and only shown. An empty or null message
        // means success, so the activity returns RESULT_OK with an empty intent and finishes.
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
        } else {
            // 返回上一页面
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Hides the soft keyboard left open by the name field when the page is paused.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * The edit and status callbacks of the shared view interfaces are not used by this form.
     */
    @Override
    public void setEdit(boolean flag, String msg) {

    }

    @Override
    public void setEditContent(boolean flag, String msg) {

    }

    @Override
    public void certificationStatus(int status, String msg) {

    }

    // 输入框输入监听
    private class TextChanged implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field instead of s and trims it, so a name of only spaces counts as empty
            // in showBtn.
            ownerName = ownerNameEt.getText().toString().trim();
            showBtn();
        }
    }
}
