/*
 * Static image helpers: sampled decoding to a target size, reading the EXIF rotation, rotating a
 * bitmap, and adding a file to the system gallery. getExifOrientation returns degrees in the form
 * rotateBitmap takes, so a decoded photo can be turned upright by chaining the two.
 */
package com.mitevel.zds.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class BitmapUtils {
    // 按目标宽高采样解码
    public static Bitmap createBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes bounds only, filling outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // sampleSize doubles while the halved image still covers both targets. For 3000x4000
        // against 480x800, step 2 gives 1500x2000 and step 4 gives 750x1000, but step 8 would give
        // 375 wide, below 480, so 4 is used. An unreadable file ends with sampleSize 1 and a null
        // second decode.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // 压缩到不超过480*800
    public static Bitmap getimage(String path) {
        // Sampling stops while both sides still reach 480 wide and 800 high, so these act as
        // floors and the decoded image is usually larger than them.
        return createBitmap(path, 480, 800);
    }

    // 读取图片旋转角度
    public static int getExifOrientation(String path) {
        try {
            // Only the three plain rotations are mapped; any other value, mirrored ones included,
            // returns 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            // A read failure is printed and treated as no rotation.
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(float degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new filtered bitmap; the input is not recycled here, so the caller still owns
        // it.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // 把图片加入系统图库
    public static void showImgInGalery(Context context, String path, String title, String description) {
        try {
            // If the file is missing, the error is printed and the scan broadcast below is still
            // sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, description);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index this path so the file shows up in gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
