/*
 * Crop screen. It loads the image at the path passed in the intent, scaled to the screen and
 * rotated by its EXIF orientation, and shows it in a CropImageView. Intent extras also choose
 * whether the aspect ratio is fixed and set its x:y values. Finish saves the cropped bitmap to
 * storage and returns the file path with RESULT_OK; cancel closes with no result. If the image
 * cannot be loaded, a toast is shown and the screen finishes.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.BitmapUtils;
import com.mitevel.zds.util.FileUtils;
import com.mitevel.zds.util.LogUtils;
import com.mitevel.zds.util.ScreenUtils;
import com.mitevel.zds.util.ToastUtils;
import com.edmodo.cropper.CropImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片裁剪页面
 */
public class ClippingImageActivity extends BaseActivity{
    private CropImageView cropImageView;
    private LinearLayout ll_Cancel;
    private LinearLayout ll_Finish;

    /**
     * 要裁剪的图片路径
     */
    private String mPath;
    private Bitmap mBitmap;
    /**
     * 要传过来的数据
     */
    private Bundle bundle;
    /**
     * 设置裁剪图片的长宽比
     */
    private boolean fixedAspectRatio;
    private int aspectRatioX;
    private int aspectRatioY;
    /**
     * 触摸时显示辅助线
     */
    private static final int GUIDELINES_ON_TOUCH = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipping_image);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        // Screen size is read before getBitMap, which uses it both to decode and to scale the
        // image.
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        mScreenHeight = ScreenUtils.getScreenHeight(this);

        cropImageView = (CropImageView) findViewById(R.id.clipping_image_view);
        ll_Cancel = (LinearLayout) findViewById(R.id.clipping_image_cancel);
        ll_Finish = (LinearLayout) findViewById(R.id.clipping_image_finish);

        ll_Cancel.setOnClickListener(this);
        ll_Finish.setOnClickListener(this);

        if(bundle != null){
            mPath = bundle.getString("path");
            // The defaults are a free ratio and 0:0, and resetImageView raises 0:0 to 1:1.
            fixedAspectRatio = bundle.getBoolean("fixedAspectRatio", false);
            aspectRatioX = bundle.getInt("aspectRatioX", 0);
            aspectRatioY = bundle.getInt("aspectRatioY", 0);

        }else{
            mPath = "";
        }
        getBitMap();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.clipping_image_cancel:
                finish();
                break;
            case R.id.clipping_image_finish:
                //获取剪切后的图片
                Bitmap mBitmap = cropImageView.getCroppedImage();
                // A null crop leaves the screen open and sets no result.
                if (mBitmap != null) {
                    //将Bitmap保存在SD卡里面，并返回该路径到上一个Activity
                    String path = FileUtils.savePhotoToSDCard(mBitmap);
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取图片显示
     */
    private void getBitMap(){
        // Any exception while decoding or rotating is handled the same way as a missing image.
        try{
            mBitmap = BitmapUtils.createBitmap(mPath, mScreenWidth, mScreenHeight);
            if(null == mBitmap){
                ToastUtils.showMessage("没有找到图片");
                finish();
            }else{
                float degree = BitmapUtils.getExifOrientation(mPath);
                //正常的是0度，顺时针旋转90度是90， 180度是180， 270是逆时针旋转90度。
                if (degree != 0) {
                    LogUtils.i("旋转角度:" + degree);
                    // A nonzero EXIF angle, such as 90, rotates the bitmap before it reaches the
                    // crop view.
                    mBitmap = BitmapUtils.rotateBitmap(degree, mBitmap);
                }
                resetImageView(mBitmap);
            }
        }catch (Exception e){
            ToastUtils.showMessage("没有找到图片");
            finish();
        }
    }

    /**
     * 重绘ImageView,让图片最佳状态显示
     */
    private void resetImageView(Bitmap mBitmap){
        //将图片进行缩放，让其最佳的展现出来
        float mScaleWidth = 1;
        float mScalHeight = 1;

        // Only scales up. Each axis gets screen size divided by bitmap size when the bitmap is
        // smaller, otherwise 1, and the larger factor is used for both axes to keep proportions.
        // For example, a 540x800 bitmap on a 1080x1920 screen gives 2.0 and 2.4, so both become
        // 2.4 and the result is 1296x1920.
        if(mBitmap.getWidth()< mScreenWidth){
            mScaleWidth = mScreenWidth/(float)mBitmap.getWidth();
        }

        if(mBitmap.getHeight()<mScreenHeight){
            mScalHeight = (float)mScreenHeight/(float)mBitmap.getHeight();
        }

        if(mScaleWidth > mScalHeight){
            mScalHeight = mScaleWidth;
        }else{
            mScaleWidth = mScalHeight;
        }

        /**
         * 定义矩阵对象
         */
        Matrix matrix = new Matrix();
        //缩放原图
        matrix.postScale(mScaleWidth, mScalHeight);
        //计算好缩放后bitmap
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

        cropImageView.setImageBitmap(bitmap);
        //固定宽高比
        cropImageView.setFixedAspectRatio(fixedAspectRatio);
        // Ratios below 1, including the 0 default, become 1 so setAspectRatio always gets positive
        // values.
        if(aspectRatioX < 1){
            aspectRatioX = 1;
        }
        if(aspectRatioY < 1){
            aspectRatioY = 1;
        }
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropImageView.setGuidelines(GUIDELINES_ON_TOUCH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking for TAG start here and end in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
