/*
 * Shows one product image, loaded from a fixed base address plus the path passed in the extras,
 * and returns the user's choice to the calling screen through setResult. Delete and set-as-main
 * return operation 1 or 2 right away. Rotate turns the shown bitmap by 90 degrees, and save writes
 * it to storage, recompresses it and uploads it through CommonPresenter. Its uploadPic callback
 * then returns operation 3 with the new image URL. Every result carries the caller's index as
 * currentIndex so the caller knows which image to change.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.util.BitmapUtils;
import com.mitevel.zds.util.FileUtils;
import com.mitevel.zds.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class SelfGoodBrowseActivity extends BaseActivity implements CommonView {
    private Toolbar toolbar;
    private LinearLayout left;
    private ImageView imageView;
    private UniversalImageLoader imageLoader;
    private Button baseMapBtn, deleteBtn, saveBtn, rotateBtn;
    private CommonPresenter presenter;
    /**
     * The last rotated bitmap. The save button writes this bitmap, not the original download.
     */
    private Bitmap rotateBitmap;
    // 是否是主页查看的图片
    private boolean isShowMain;
    /**
     * Position of the image in the caller's list, passed back unchanged in every result.
     */
    private int index;
    private String imagePath;
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_goods_browser);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Defaults to true when the extra is absent, so the set-as-main button shows unless
            // the caller says otherwise.
            isShowMain = bundle.getBoolean("isShowMain", true);
            index = bundle.getInt("index");
            imagePath = bundle.getString("path");
        }
        // Called after the extras are read, because initTitle decides the set-as-main button's
        // visibility from isShowMain.
        initTitle();
        imageLoader = new UniversalImageLoader(this,
                R.mipmap.default_pic);
        imageView = (ImageView) findViewById(R.id.imagebrowser);
        rotateBtn = (Button) findViewById(R.id.rotate_btn);
        rotateBtn.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        presenter = new CommonPresenterImpl(this, this);
        imageLoader.displayImage("http://shop.example/" + imagePath, imageView);

    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        baseMapBtn = (Button) findViewById(R.id.base_map_btn);
        baseMapBtn.setOnClickListener(this);
        if (isShowMain) {
            baseMapBtn.setVisibility(View.VISIBLE);
        } else {
            baseMapBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            // 保存旋转的方向小图
            case R.id.save_btn:
                // Saves the rotated bitmap to storage, then hands the file path on for
                // recompression and upload.
                String picPath = FileUtils.savePhotoToSDCard(rotateBitmap);
                compressionUpload(picPath);
                break;
            case R.id.delete_btn:
                intent = new Intent();
                intent.putExtra("currentIndex", index);
                intent.putExtra("operation", 1);
                setResult(RESULT_OK, intent);
                animFinish();
                break;
            case R.id.base_map_btn:
                intent = new Intent();
                intent.putExtra("currentIndex", index);
                intent.putExtra("operation", 2);
                setResult(RESULT_OK, intent);
                animFinish();
                break;
            case R.id.rotate_btn:
                // 旋转图片
                BitmapDrawable mBitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = mBitmapDrawable.getBitmap();
                if (bitmap != null) {
                    rotateBitmap = BitmapUtils.rotateBitmap(90, bitmap);
                    imageView.setImageBitmap(rotateBitmap);
                }
                break;
        }
    }
    /**
     * @Title: compressionUpload
     * @Description: 压缩图片上传后台
     * @param: picPath
     * @return: void
     */
    private void compressionUpload(String picPath) {
        // An empty path means nothing was saved, so no upload starts.
        if (!StringUtils.isEmpty(picPath)) {
            // The image is read back from the saved file and saved again before upload, so the
            // uploaded file is the output of BitmapUtils.getimage.
            Bitmap bitmap = BitmapUtils.getimage(picPath);
            String uploadPath = FileUtils.savePhotoToSDCard(bitmap);
            presenter.uploadPic(new File(uploadPath), "pic");
        }
    }

    @Override
    public void uploadPic(boolean flag, String imageUrl, String msg) {
        // On failure no result is set and the screen stays open.
        if (flag) {
            intent = new Intent();
            intent.putExtra("currentIndex", index);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("operation", 3);
            setResult(RESULT_OK, intent);
            animFinish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without calling setResult, so the caller gets the default
        // cancelled result and no operation.
        finish();
        animFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * The other CommonView callbacks serve edit and multi-upload screens and do nothing here.
     */
    @Override
    public void setEditContent(boolean flag, String msg) {

    }

    @Override
    public void setEdit(boolean flag, String msg) {

    }

    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean flag, String msg) {

    }
}
