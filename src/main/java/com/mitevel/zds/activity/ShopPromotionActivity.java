/*
 * Shows the shop's promotion QR code and lets the seller share the shop home page to WeChat
 * friends or Moments, or save the QR code image to the gallery. onCreate reads the shop id from
 * shared preferences, then initViewById posts a request for the promotion info. On success the
 * image path from the response is stored in qrcodeUrl and loaded into the QR ImageView. Error
 * codes 1 to 4 show the server message and close the page one second later through mHandler. The
 * share actions build the share image from qrcodeUrl and the link from sellerId, and
 * onActivityResult passes results on to the Umeng share API.
 */
package com.mitevel.zds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.BitmapUtils;
import com.mitevel.zds.util.FileUtils;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ShareUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能介绍 推广共享
 */
public class ShopPromotionActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private LinearLayout shareWxfriend;//微信好友
    private LinearLayout shareWxfriends;//微信朋友圈
    private LinearLayout saveQrcode;//保存二维码
    private ImageView qrCodeIv;//二维码

    /**
     * Message codes for mHandler; only GET_INFO_FAILED has a case, and it closes the page.
     */
    private static final int GET_INFO_SUCCESS = 101;
    private static final int GET_INFO_FAILED = 102;
    /**
     * Relative image path taken from the "img" field of the response's "info" object; it is used
     * both to load the QR image and as the suffix of the share image address.
     */
    private String qrcodeUrl;

    /**
     * Reused buffer for the share link; each share click empties it with setLength(0) before
     * appending, so links never pile up across clicks.
     */
    private StringBuilder builder;
    /**
     * Shop id read once in onCreate; it is sent as seller_id in the info request and appended to
     * the share link.
     */
    private String sellerId;
    private SharedPreferencesUtils sharedPreferencesUtil;

    private String share_title;
    private String share_content;
    private String share_url;

    /**
     * Handles the delayed close after a server error; every other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_INFO_FAILED:
                    animFinish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_promotion);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        // sellerId must be set before initViewById, because that method starts the request that
        // sends it.
        sellerId = sharedPreferencesUtil.getShopId();
        // Created before the views are bound so that the share clicks can always reset and reuse
        // it.
        builder = new StringBuilder();
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Fires the promotion info request first; its success callback loads the image into
        // qrCodeIv, which is bound a few lines below.
        getShopPromotionInfo(this);
        initTitle();
        qrCodeIv = (ImageView) findViewById(R.id.iv_my_qrcode);
        shareWxfriend = (LinearLayout) findViewById(R.id.share_wxfriend);
        shareWxfriend.setOnClickListener(this);
        shareWxfriends = (LinearLayout) findViewById(R.id.share_wxfriends);
        shareWxfriends.setOnClickListener(this);
        saveQrcode = (LinearLayout) findViewById(R.id.save_qrcode);
        saveQrcode.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.shop_promotion);
    }

    @Override
    public void onClick(View v) {
        // Both share cases build the same title, content and link and differ only in the platform
        // passed to ShareUtils: WEIXIN for a chat and WEIXIN_CIRCLE for Moments.
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.share_wxfriend:
                if (qrcodeUrl == null) {
                    ToastUtils.showMessage("二维码尚未加载");
                    break;
                }
                UMImage imageobject = new UMImage(this, "http://mall.example/" + qrcodeUrl);
                share_title = getString(R.string.share_promotion_title);
                share_content = getString(R.string.share_promotion_content);
                // Empties the buffer so the seller id is appended to a fresh link; for example, id
                // 25 gives a home-page link ending in seller_id=25.
                builder.setLength(0);
                builder.append("http://mall.example/")
                        .append("wesite/index.php?controller=site&action=home&seller_id=")
                        .append(sellerId);
                share_url = builder.toString();
                ShareUtils.shareByCustom(this, SHARE_MEDIA.WEIXIN,share_title,share_content,imageobject,share_url);
                break;
            case R.id.share_wxfriends:
                if (qrcodeUrl == null) {
                    ToastUtils.showMessage("二维码尚未加载");
                    break;
                }
                UMImage imageobject1 = new UMImage(this, "http://mall.example/" + qrcodeUrl);
                share_title = getString(R.string.share_promotion_title);
                share_content = getString(R.string.share_promotion_content);
                builder.setLength(0);
                builder.append("http://mall.example/")
                        .append("wesite/index.php?controller=site&action=home&seller_id=")
                        .append(sellerId);
                share_url = builder.toString();
                ShareUtils.shareByCustom(this, SHARE_MEDIA.WEIXIN_CIRCLE,share_title,share_content,imageobject1,share_url);
                break;
            case R.id.save_qrcode:
                // Takes the bitmap currently shown in the ImageView; when there is none, nothing
                // is saved and no message appears.
                Bitmap bitmap = ShareUtils.getBitmapFromIv(qrCodeIv);
                if (bitmap != null) {
                    // Writes the image to external storage, then registers the file with the
                    // gallery under the given title and description before the success toast.
                    String imgPath = FileUtils.savePhotoToSDCard(bitmap);
                    BitmapUtils.showImgInGalery(ShopPromotionActivity.this,imgPath,
                            "qrcode","dlb shop promotiom qrcode");
                    ToastUtils.showMessage("保存成功");
                }
                break;
        }
    }

    /**
     * Posts seller_id to the promotion endpoint. Code 0 carries an "info" object whose "img" field
     * is the QR path, codes 1 to 4 are reported errors, and any other code leaves the page
     * unchanged.
     */
    private void getShopPromotionInfo(final Context context) {
        Map<String, String> param = new HashMap<>();
        param.put("seller_id", sellerId);
        OkHttpUtils.getInstance().httpPost(context,
                "http://mall.example/webapi/index.php?controller=generalize&action=shopGeneralize", param,
                new OkHttpUtils.RequestCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showMessage("网络错误");
                    }

                    @Override
                    public void onSuccess(String response) {
                        int code = JsonUtils.getCode(response);
                        switch (code) {
                            case 0:
                                // The "info" value is a JSON string that is parsed again to pull
                                // out "img", so the image path is read in two steps.
                                String info = JsonUtils.getInfo(response, "info");
                                qrcodeUrl = JsonUtils.getInfo(info, "img");
                                ShareUtils.loadImg(context,qrcodeUrl,qrCodeIv);
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                ToastUtils.showMessage(JsonUtils.getMsg(response));
                                // The one-second delay keeps the toast on screen before
                                // GET_INFO_FAILED makes mHandler close the activity.
                                mHandler.sendEmptyMessageDelayed(GET_INFO_FAILED, 1000);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng share SDK gets activity results through this call so it can complete share
        // flows that return to this page.
        UMShareAPI.get(ShopPromotionActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
