/*
 * Launches the camera or the gallery picker for a result, using request codes the caller matches
 * in onActivityResult. takePhoto creates an empty jpg in the image directory, passes its Uri to
 * the camera as the output target, and keeps its name in a static field for the result handler.
 * pickPhoto sends its result to the fragment when one was given, otherwise to the activity. The
 * stored context must be an Activity for either launch to work.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.mitevel.zds.constant.StrRes;

import java.io.File;
import java.util.Date;

// 拍照和图片获取
public class UploadPicUtils {
    //请求identifier
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_SD = 2;// 从SD卡中得到
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Static, so each new instance replaces the context seen by all instances.
     */
    private static Context mContext;
    private Fragment mRootFragment;
    /**
     * Empty until the first takePhoto on external storage, then replaced on every call.
     */
    public static String localTempImageFileName = "";

    public UploadPicUtils(Context context) {
        this.mContext = context;
    }

    public UploadPicUtils(Context context, Fragment rootFragment) {
        this.mContext = context;
        this.mRootFragment = rootFragment;
    }

    /**
     * 拍照
     *
     * @return
     */
    public Uri takePhoto() {
        if (FileUtils.isSdcardExist()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the current epoch time in milliseconds plus ".jpg", so photos taken
            // within the same millisecond would share a name.
            localTempImageFileName = String.valueOf((new Date()).getTime()) + ".jpg";
            FileUtils.mkdir(StrRes.AOTUMAO_IMAGE_DIR);

            String file = StrRes.AOTUMAO_IMAGE_DIR + localTempImageFileName;
            File f = FileUtils.createNewFile(file);
            Uri u = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            ((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else {
            ToastUtils.showMessage("未找到存储卡，无法存储照片！");
        }

        // Always returns null; the photo's location is available only through
        // localTempImageFileName.
        return null;
    }


    public void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");// 设置文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // With a fragment the result reaches that fragment's onActivityResult, whereas takePhoto
        // always launches from the activity.
        if (mRootFragment != null) {
            mRootFragment.startActivityForResult(intent, PHOTO_REQUEST_SD);
        } else {
            ((Activity) mContext).startActivityForResult(intent, PHOTO_REQUEST_SD);
        }

    }

}
