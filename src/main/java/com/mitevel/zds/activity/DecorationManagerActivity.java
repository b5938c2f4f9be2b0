/*
 * Runs the shop decoration screen: a ViewPager with two BaseVPItem pages built with the shop id,
 * with tabs from vpTitle, plus the image results that those pages start. Each RESULT_OK image
 * result is turned into a file path and sent to ClippingImageActivity with request code 3. The
 * cropped path that comes back is uploaded through the CommonPresenter. On success the URL string
 * is posted on the default EventBus for subscribers. The Umeng calls pair onResume with onPause.
 */
package com.mitevel.zds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyDecorationVPAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.base.BaseVPItem;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.util.UploadPicUtils;
import com.mitevel.zds.vpitem.ModleArea;
import com.mitevel.zds.vpitem.ShopSigns;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationManagerActivity extends BaseActivity implements CommonView {

    private TabLayout tabpage_indicator;
    private ViewPager vp_decoration_manager;
    /**
     * Titles follow the order items are added to list: index 0 is ModleArea and index 1 is
     * ShopSigns.
     */
    private String[] vpTitle = new String[]{"模板区域", "店招区域",};
    private List<BaseVPItem> list;
    private LinearLayout left;
    private TextView title;
    private Bundle bundle;
    private ArrayList<String> images;
    /**
     * onActivityResult reads its localTempImageFileName to rebuild the path of the chosen image.
     */
    private UploadPicUtils uploadPicUtils;
    private CommonPresenter presenter;
    /**
     * Holds the URL from the latest successful upload and stays empty until then.
     */
    private String iconUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_manager);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        tabpage_indicator = (TabLayout) findViewById(R.id.tabpage_indicator);
        vp_decoration_manager = (ViewPager) findViewById(R.id.vp_decoration_manager);
        uploadPicUtils = new UploadPicUtils(this);
        list = new ArrayList<>();
        list.add(new ModleArea(this, sharedPreUtil.getShopId()));
        list.add(new ShopSigns(this, sharedPreUtil.getShopId()));
        MyDecorationVPAdapter adapter = new MyDecorationVPAdapter(this, list, vpTitle);
        vp_decoration_manager.setAdapter(adapter);
        // Links tabs and pages so that swiping and tapping stay in step; MODE_FIXED spreads both
        // tabs across the width.
        tabpage_indicator.setupWithViewPager(vp_decoration_manager);
        tabpage_indicator.setTabMode(TabLayout.MODE_FIXED);
        // The presenter is used only when a cropped image returns, and it reports back through
        // uploadPic.
        presenter = new CommonPresenterImpl(this, this);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.decoration_manage);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 builds the path from StrRes.AOTUMAO_IMAGE_DIR and the temp file name,
                // then hands it on for cropping.
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO:
                    bundle = new Bundle();
                    File file1 = new File(StrRes.AOTUMAO_IMAGE_DIR, uploadPicUtils.localTempImageFileName);
                    bundle.putString("path", file1.getAbsolutePath());
                    startActivityForResult(ClippingImageActivity.class, bundle, 3);
                    break;

                case 66:
                    // The first entry of "outputList" is the picked image; an empty or missing
                    // list throws here.
                    images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    bundle = new Bundle();
                    File file = new File(images.get(0));
                    bundle.putString("path", file.getAbsolutePath());
                    startActivityForResult(ClippingImageActivity.class, bundle, 3);
                    break;

                // 裁剪返回
                case 3:
                    // A crop result without data is dropped, and no upload is made.
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        // The "pic" tag goes with the file, and the outcome returns through
                        // uploadPic.
                        presenter.uploadPic(new File(path), "pic");
                    }
                    break;

            }

        }
    }

    @Override
    public void uploadPic(boolean isSuccess, String imageUrl, String msg) {
        if (isSuccess) {
            iconUrl = imageUrl;
            // The event is a plain String, so any subscriber for String events on the default bus
            // receives it.
            EventBus.getDefault().post(iconUrl);
        }
    }

    @Override
    public void uploadMultiplePic(List<String> strList, boolean isSuccess, String msg) {

    }

    @Override
    public void setEditContent(boolean isSuccess, String msg) {

    }

    @Override
    public void setEdit(boolean isSuccess, String msg) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page timing start here and end in onPause, and both are keyed by TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
