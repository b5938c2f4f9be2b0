/*
 * Shows the shop's invite-to-register QR code and link, and offers a grid of seven ways to pass
 * them on. onCreate reads the shop id from shared preferences, and initViewById posts it to the
 * server. The success callback stores the QR image path and invite URL in fields and fills the
 * image view and link text. The grid entries are built in a fixed order in initData, and that
 * order drives the position switch in mItemClickListener. Five social targets go through
 * shareAction, the sixth copies the link, and the seventh saves the displayed QR bitmap.
 * onActivityResult forwards results to UMShareAPI so the share SDK gets the outcome of its flow.
 */
package com.mitevel.zds.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.ShareListAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class InviteRegisterActivity extends BaseActivity {
    private LinearLayout left;
    private Toolbar toolbar;
    private TextView title;//标题
    private ImageView qrCodeIv;
    private TextView inviteLinkTv;
    private GridView mShareList;
    private SharedPreferencesUtils sharedPreferencesUtil;
    /**
     * Shop id read from preferences in onCreate; it is sent as the seller_id parameter.
     */
    private String sellerId;
    /**
     * Image path taken from the response's "img" field; shareAction prefixes it with the site
     * address to build the share image.
     */
    private String qrcodeUrl;
    /**
     * Invite link from the response's "url" field; it is shown in the text view, copied by grid
     * item 5 and attached to every share. It stays null until a successful response arrives.
     */
    private String inviteUrl;
    /**
     * share_title and share_content are refilled from string resources just before each share
     * call.
     */
    private String share_title ;
    private String share_content ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_register);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        sellerId = sharedPreferencesUtil.getShopId();
        initViewById();
    }

    @Override
    protected void initViewById() {
        // The request is sent before the views below are looked up, and its callback writes into
        // qrCodeIv and inviteLinkTv, so these lookups must be finished by the time a response is
        // handled.
        getInviteRegInfo(this);
        initTitle();
        qrCodeIv = (ImageView) findViewById(R.id.iv_my_qrcode);
        inviteLinkTv = (TextView) findViewById(R.id.tv_invite_link);
        mShareList = (GridView) findViewById(R.id.share_list);
        initData();
        mShareList.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.invite_register);
    }

    private void initData() {
        // List order is the contract with mItemClickListener: indexes 0 to 6 match its cases, so
        // adding or reordering entries requires updating that switch. Each map carries the "name"
        // and "icon" keys passed to ShareListAdapter.
        List<Map> list = new ArrayList<>();
        Map<String,Object> weChat = new HashMap<>();
        weChat.put("name",getString(R.string.wx_friend));
        weChat.put("icon",R.mipmap.wechat_icon);
        list.add(weChat);

        Map<String,Object> wechatCircle = new HashMap<>();
        wechatCircle.put("name",getString(R.string.wx_friends));
        wechatCircle.put("icon",R.mipmap.friend);
        list.add(wechatCircle);

        Map<String,Object> qq = new HashMap<>();
        qq.put("name",getString(R.string.tencent_qq));
        qq.put("icon",R.mipmap.qq_icon);
        list.add(qq);

        Map<String,Object> qqZone = new HashMap<>();
        qqZone.put("name",getString(R.string.qZone));
        qqZone.put("icon",R.mipmap.space);
        list.add(qqZone);

        Map<String,Object> sina = new HashMap<>();
        sina.put("name",getString(R.string.sina_blog));
        sina.put("icon",R.mipmap.sina_icon);
        list.add(sina);

        Map<String,Object> copy = new HashMap<>();
        copy.put("name",getString(R.string.copy_link));
        copy.put("icon",R.mipmap.link);
        list.add(copy);

        Map<String,Object> saveQRCode = new HashMap<>();
        saveQRCode.put("name",getString(R.string.save_qrcode));
        saveQRCode.put("icon",R.mipmap.code);
        list.add(saveQRCode);

        ShareListAdapter adapter = new ShareListAdapter(this,list);
        mShareList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
        }
    }

    /**
     * Posts seller_id to the invite endpoint. Code 0 carries an "info" object with "img" and
     * "url"; code 1 toasts the server message. Any other code, as well as a network failure
     * (onFailure is empty), leaves the screen unchanged.
     */
    private void getInviteRegInfo(final Context context){
        Map<String,String> param = new HashMap<>();
        param.put("seller_id",sellerId);
        OkHttpUtils.getInstance().httpPost(context, "http://shop.example/webapi/index.php?controller=generalize&action=registerGeneralize", param, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                switch (code){
                    case 0:
                        // The "info" value is itself JSON text, so it is parsed a second time to
                        // read "img" and "url".
                        String info = JsonUtils.getInfo(response,"info");
                        qrcodeUrl = JsonUtils.getInfo(info,"img");
                        inviteUrl = JsonUtils.getInfo(info,"url");
                        ShareUtils.loadImg(context,qrcodeUrl,qrCodeIv);
                        // The auto-link mask turns the URL inside the text into a link, and
                        // LinkMovementMethod is what lets taps on that link be handled.
                        inviteLinkTv.setAutoLinkMask(Linkify.ALL);
                        inviteLinkTv.setText(getString(R.string.invite_link)+inviteUrl);
                        inviteLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    case 1:
                        ToastUtils.showMessage(JsonUtils.getMsg(response));
                        break;
                }
            }
        });
    }
    /**
     * Position-based dispatch for the share grid, matching the order built in initData. Positions
     * 0 to 4 differ only in the SHARE_MEDIA target passed to shareAction.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            switch (pos){
                case 0://微信好友
                    share_title  = getString(R.string.share_invite_title);
                    share_content = getString(R.string.share_invite_content);
                    shareAction(SHARE_MEDIA.WEIXIN,share_title,share_content);
                    break;
                case 1://微信朋友圈
                    share_title  = getString(R.string.share_invite_title);
                    share_content = getString(R.string.share_invite_content);
                    shareAction(SHARE_MEDIA.WEIXIN_CIRCLE,share_title,share_content);
                    break;
                case 2://QQ
                    share_title  = getString(R.string.share_invite_title);
                    share_content = getString(R.string.share_invite_content);
                    shareAction(SHARE_MEDIA.QQ,share_title,share_content);
                    break;
                case 3://QQ空间
                    share_title  = getString(R.string.share_invite_title);
                    share_content = getString(R.string.share_invite_content);
                    shareAction(SHARE_MEDIA.QZONE,share_title,share_content);
                    break;
                case 4://新浪微博
                    share_title  = getString(R.string.share_invite_title);
                    share_content = getString(R.string.share_invite_content);
                    shareAction(SHARE_MEDIA.SINA,share_title,share_content);
                    break;

                case 5://复制邀注册链接
                    if(inviteUrl != null) {
                        ShareUtils.copyText(InviteRegisterActivity.this,inviteUrl);
                        ToastUtils.showMessage("复制成功");
                    }
                    break;

                case 6://保存二维码
                    // Reads the bitmap currently drawn in qrCodeIv. It is null while no image is
                    // shown, in which case nothing is saved and no toast appears.
                    Bitmap bitmap = ShareUtils.getBitmapFromIv(qrCodeIv);
                    if(bitmap != null) {
                        String imgPath = FileUtils.savePhotoToSDCard(bitmap);
                        // The saved file is then registered with the gallery under the given title
                        // and description, so it shows up there.
                        BitmapUtils.showImgInGalery(InviteRegisterActivity.this,imgPath,"qrcode","shop invite promotiom qrcode");
                        ToastUtils.showMessage("保存成功");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK completes its flows through activity results, so every result is passed on
        // to it after the base class sees it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share image from the site address plus qrcodeUrl, then lets ShareUtils send the
     * title, text, image and inviteUrl as the link to the chosen platform.
     */
    private void shareAction(SHARE_MEDIA type,String title,String text){
        if(qrcodeUrl == null || inviteUrl == null) {
            return;
        }
        UMImage image = new UMImage(this , "http://shop.example/"+qrcodeUrl);
        ShareUtils.shareByCustom(this,type,title,text,image,inviteUrl);
    }
}
