/*
 * Collects an enterprise's name, its legal person and four pictures, and submits them for
 * certification. Tapping a picture slot opens a camera-or-gallery popup. The chosen image comes
 * back through onActivityResult, is compressed and saved, and then goes to the upload presenter.
 * The uploadPic callback stores the returned path in the slot recorded at upload start and shows
 * it. showBtn re-checks all six values after every edit, upload or delete. Submit sends them
 * through the authentication presenter, whose empty-message reply closes the activity with
 * RESULT_OK.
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

/**
 * Serves as the view for both presenters and as the single click listener for its own widgets and
 * for the photo popup, which receives this fragment at construction and whose camera and gallery
 * rows are handled in onClick by id.
 */
public class EnterpriseCertificationFragment extends BaseFragment implements CommonView, AuthenticationView,View.OnClickListener {
    private View view;
    private UniversalImageLoader imageLoader;
    private PopupTakePhoto popupTakePhoto;//选择拍照或从相册选取图片
    private UploadPicUtils uploadPicUtils;
    private PopupPicIntro popupPicIntro;
    private CommonPresenter commonPresenter;
    private AuthenticationPresenter authenticationPresenter;

    private EditText enterpriseNameTv;
    private EditText enterpriseLegalPersonTv;
    private ImageView eImageView01,eImageView02,eImageView03,eImageView04;
    private ImageView eDelImage01,eDelImage02,eDelImage03,eDelImage04;
    private Button submitBtn;
    private LinearLayout ruleDescription;

    /**
     * The two text fields hold trimmed copies refreshed on every edit. The four picture fields
     * hold the paths returned by the upload; they are null until a slot is first uploaded or
     * deleted, and "" after a delete.
     */
    private String enterpriseName;
    private String enterpriseLegalPerson;
    private String eImage01,eImage02,eImage03,eImage04;
    /**
     * Slot (1 to 4) of the picture last tapped, set when the photo popup opens and read when its
     * upload starts; 0 means none tapped yet.
     */
    private int eClickImage;
    /**
     * Slot (1 to 4) of the picture whose upload was last started; read when the upload reply
     * arrives.
     */
    private int uploadingImage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViewById reads from view, so it must run after the inflate; with a null parent the
        // layout root's own layout params are not applied.
        view = inflater.inflate(R.layout.fragment_enterprise_certification, null);
        initViewById();
        return view;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViewById() {
        // Both fields get their own TextChanged watcher, but each watcher re-reads both fields, so
        // editing either one refreshes both values.
        enterpriseNameTv = (EditText) view.findViewById(R.id.enterprise_name_tv);
        enterpriseNameTv.addTextChangedListener(new TextChanged());
        enterpriseLegalPersonTv = (EditText) view.findViewById(R.id.enterprise_legal_person_tv);
        enterpriseLegalPersonTv.addTextChangedListener(new TextChanged());
        eImageView01 = (ImageView) view.findViewById(R.id.e_imageView01);
        eImageView01.setOnClickListener(this);
        eDelImage01 = (ImageView) view.findViewById(R.id.e_delImage01);
        eDelImage01.setOnClickListener(this);
        eImageView02 = (ImageView) view.findViewById(R.id.e_imageView02);
        eImageView02.setOnClickListener(this);
        eDelImage02 = (ImageView) view.findViewById(R.id.e_delImage02);
        eDelImage02.setOnClickListener(this);
        eImageView03 = (ImageView) view.findViewById(R.id.e_imageView03);
        eImageView03.setOnClickListener(this);
        eDelImage03 = (ImageView) view.findViewById(R.id.e_delImage03);
        eDelImage03.setOnClickListener(this);
        eImageView04 = (ImageView) view.findViewById(R.id.e_imageView04);
        eImageView04.setOnClickListener(this);
        eDelImage04 = (ImageView) view.findViewById(R.id.e_delImage04);
        eDelImage04.setOnClickListener(this);
        submitBtn = (Button) view.findViewById(R.id.e_submit_btn);
        submitBtn.setOnClickListener(this);
        ruleDescription = (LinearLayout) view.findViewById(R.id.e_rule_description);
        ruleDescription.setOnClickListener(this);

        // The helpers and presenters are created only here, so onClick, onActivityResult and the
        // presenter callbacks all depend on this method having run.
        imageLoader = new UniversalImageLoader(getActivity(), R.mipmap.default_pic);
        popupTakePhoto = new PopupTakePhoto(getActivity(), this);
        uploadPicUtils = new UploadPicUtils(getActivity());
        popupPicIntro = new PopupPicIntro(getActivity(), 1);

        commonPresenter = new CommonPresenterImpl(getActivity(), this);
        authenticationPresenter = new AuthenticationPresenterImpl(getActivity(), this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_imageView01:
                popupTakePhoto.show(view);
                // Recording the slot number here lets compressionUpload later copy it into
                // uploadingImage, since the photo result itself carries no slot.
                eClickImage = 1;
                break;
            case R.id.e_delImage01:
                // Deleting puts back this slot's placeholder and empties its path, then re-checks
                // the button.
                eDelImage01.setVisibility(View.GONE);
                eImageView01.setImageResource(R.mipmap.tpzm);
                eImage01 = "";
                showBtn();
                break;
            case R.id.e_imageView02:
                popupTakePhoto.show(view);
                eClickImage = 2;
                break;
            case R.id.e_delImage02:
                eDelImage02.setVisibility(View.GONE);
                eImageView02.setImageResource(R.mipmap.tpfm);
                eImage02 = "";
                showBtn();
                break;
            case R.id.e_imageView03:
                popupTakePhoto.show(view);
                eClickImage = 3;
                break;
            case R.id.e_delImage03:
                eDelImage03.setVisibility(View.GONE);
                eImageView03.setImageResource(R.mipmap.sczp);
                eImage03 = "";
                showBtn();
                break;
            case R.id.e_imageView04:
                popupTakePhoto.show(view);
                eClickImage = 4;
                break;
            case R.id.e_delImage04:
                eDelImage04.setVisibility(View.GONE);
                eImageView04.setImageResource(R.mipmap.fbzp);
                eImage04 = "";
                showBtn();
                break;
            case R.id.e_submit_btn:
                // A true result from validateChineseEng shows a toast naming the field and stops
                // the submit; the name is checked before the legal person, so only one message
                // appears per tap.
                if (RegexUtils.validateChineseEng(enterpriseName)) {
                    ToastUtils.showMessage("企业名称" + getString(R.string.input_chinese_eng));

                } else if (RegexUtils.validateChineseEng(enterpriseLegalPerson)) {
                    ToastUtils.showMessage("企业法人" + getString(R.string.input_chinese_eng));

                } else {
                    // Sends the trimmed texts and the four stored upload paths. The analytics
                    // event is logged straight after the request, before any reply arrives, so it
                    // counts attempts whether or not they later succeed.
                    authenticationPresenter.saveAuthenticationInfo(1, "", enterpriseName,
                            enterpriseLegalPerson, eImage01, eImage02, eImage03, eImage04);
                    Map<String, String> certification_enterprise_value = new HashMap<String, String>();
                    certification_enterprise_value.put("type", "certification");
                    certification_enterprise_value.put("shopkeeper", "enterprise");
                    MobclickAgent.onEvent(getActivity(), "certification_enterprise_submit", certification_enterprise_value);

                }

                break;
            case R.id.e_rule_description:
                popupPicIntro.show(view);

                break;

            // The camera branch closes the popup first, then starts capture; the photo returns
            // under PHOTO_REQUEST_TAKEPHOTO.
            case R.id.llTakeHeader://拍照
                popupTakePhoto.dismiss();
                uploadPicUtils.takePhoto();
                break;
            case R.id.llHeaderFromSD://从图库里选取图片
                popupTakePhoto.dismiss();
                // The picker runs in single-select mode with a limit of one, which is why
                // onActivityResult uses only the first returned entry.
                int mode=2;//单选
                boolean isShow = true;//显示拍照按钮
                boolean isPreview = true;//可预览
                boolean isCrop = false;//裁剪
                int avilableNum = 1;//设置最大选择数量
                ImageSelectorActivity.start(getActivity(), avilableNum, mode, isShow, isPreview, isCrop);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled capture, change no slot; super is
        // called in every case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO://拍照
                    // The camera writes to a fixed file name under the app image directory, so the
                    // path is rebuilt from those two parts rather than read from data.
                    File file=new File(StrRes.AOTUMAO_IMAGE_DIR,UploadPicUtils.localTempImageFileName);
                    String filePath= file.getAbsolutePath();
                    compressionUpload(filePath);
                    break;
                // Gallery results arrive under request code 66 as a list in the outputList extra;
                // a missing intent or an empty list uploads nothing.
                case 66://从图库选取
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

    /**
     * 图片压缩上传
     */
    private void compressionUpload(String filePath){
        // An empty path is skipped. Otherwise the image is decoded through BitmapUtils.getimage
        // and written out again by FileUtils, and that new file, not the original, is uploaded
        // under the field name pic.
        if(!StringUtils.isEmpty(filePath)){
            Bitmap bitmap= BitmapUtils.getimage(filePath);
            String picPath = FileUtils.savePhotoToSDCard(bitmap);
            // The slot is fixed here, at upload start, so taps on other slots while the request is
            // pending do not change where its reply lands.
            uploadingImage = eClickImage;
            commonPresenter.uploadPic(new File(picPath), "pic");
        }
    }

    /**
     * 设置提交按钮
     */
    public void showBtn() {
        // The button is enabled only when all six values are non-empty. For example, with both
        // texts filled and three pictures uploaded it stays disabled, and deleting any one picture
        // disables it again.
        if (StringUtils.isEmpty(enterpriseName) || StringUtils.isEmpty(enterpriseLegalPerson) ||
                StringUtils.isEmpty(eImage01) || StringUtils.isEmpty(eImage02) || StringUtils.isEmpty(eImage03)
                || StringUtils.isEmpty(eImage04)) {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.custom_disable_button);
        } else {
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.drawable.custom_button_shape);
        }
    }


    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {
        // When flag is false nothing happens: no slot changes, no message is shown, and the button
        // is not re-checked.
        if (flag) {
            // uploadingImage picks the slot for the result, as recorded when the upload started.
            // It holds 0 until the first upload; a reply then fills no slot but still shows the
            // message and re-checks the button.
            if (uploadingImage == 1) {
                eImage01 = imageUrl;
                // The returned path is stored bare and prefixed only for display, so submit sends
                // the bare path. The delete icon appears only after a successful upload.
                imageLoader.displayImage("http://files.example/" + eImage01, eImageView01);
                eDelImage01.setVisibility(View.VISIBLE);
            } else if (uploadingImage == 2) {
                eImage02 = imageUrl;
                imageLoader.displayImage("http://files.example/" + eImage02, eImageView02);
                eDelImage02.setVisibility(View.VISIBLE);
            } else if (uploadingImage == 3) {
                eImage03 = imageUrl;
                imageLoader.displayImage("http://files.example/" + eImage03, eImageView03);
                eDelImage03.setVisibility(View.VISIBLE);
            } else if (uploadingImage == 4) {
                eImage04 = imageUrl;
                imageLoader.displayImage("http://files.example/" + eImage04, eImageView04);
                eDelImage04.setVisibility(View.VISIBLE);
            }
            ToastUtils.showMessage(msg);
            showBtn();
        }
    }

    /**
     * The callbacks below are required by the view interfaces but have no work to do on this form.
     */
    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {

    }

    @Override
    public void setEdit(boolean flag, String msg) {

    }

    @Override
    public void saveAuthenticationInfo(String msg) {
        // A non-empty message is shown as the failure reason and the form stays open. An empty one
        // means success: the activity is finished with RESULT_OK, so its caller sees success.
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void certificationStatus(int status, String msg) {

    }

    @Override
    public void setEditContent(boolean flag, String msg) {

    }

    private class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are re-read and trimmed after every change, so text made of spaces alone
            // counts as empty in showBtn.
            enterpriseName = enterpriseNameTv.getText().toString().trim();
            enterpriseLegalPerson = enterpriseLegalPersonTv.getText().toString().trim();
            showBtn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end events are paired on the same TAG across resume and pause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        // Leaving the page also closes any open keyboard.
        KeyboardUtils.hideKeyboard(getActivity());
    }

}
