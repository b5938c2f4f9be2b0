/*
 * File helpers that check external storage, create folders and files, write a text file, save a
 * Bitmap as a JPEG, and turn a content Uri into a file path through MediaStore. savePhotoToSDCard
 * chains the others: it checks storage, runs mkdir, then createNewFile, then compresses into the
 * new file. Errors are logged or turned into null or "" rather than thrown.
 */
package com.mitevel.zds.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mitevel.zds.constant.StrRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.UUID;

public class FileUtils {
    /**
     * 判断SD卡是否存在
     */
    public static boolean isSdcardExist() {
        // Only the mounted state counts; read-only media gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建文件夹
     */
    public static void mkdir(String dir) {
        // An existing folder is left alone; mkdirs also creates missing parents, and its boolean
        // result is not checked.
        try {
            File dirPath = new File(dir);
            LogUtils.i("" + dirPath);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.e("创建目录操作出错: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 创建新文件
     */
    public static File createNewFile(String fileName) {
        // Returns the File even if it already existed; the result is null only when an IOException
        // occurs.
        File file = null;
        try {
            file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e("新建文件操作出错: " + e.getMessage());
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 创建新文件,并制定文件内容
     */
    public static void createNewFile(String fileName, String content) {
        // FileWriter without append replaces any earlier content, and println adds a line
        // separator after the content.
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            File filePath = new File(fileName);
            if (!filePath.exists()) {
                filePath.createNewFile();
            }
            fw = new FileWriter(filePath);
            pw = new PrintWriter(fw);
            pw.println(content);
            pw.flush();
            pw.close();
            fw.close();
        } catch (Exception e) {
            LogUtils.e("新建文件操作出错: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存图片至SD卡
     *
     * @param bitmap 要保存的图片
     * @return 如果保存成功返回保存地址，否则返回null
     */
    public static String savePhotoToSDCard(Bitmap bitmap) {
        // Returns null without writing anything when storage is not mounted or the bitmap is null.
        if (!FileUtils.isSdcardExist()) {
            return null;
        }

        if (bitmap == null) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        FileUtils.mkdir(StrRes.AOTUMAO_IMAGE_DIR);

        // A random UUID name gives each save a new file. The path is plain concatenation, so
        // StrRes.AOTUMAO_IMAGE_DIR must end with a separator.
        String uuid = UUID.randomUUID().toString();
        StringBuilder sb = new StringBuilder();
        sb.append(uuid).append(".jpg");
        String fileName = sb.toString();

        String newFilePath = StrRes.AOTUMAO_IMAGE_DIR + fileName;

        File file = FileUtils.createNewFile(newFilePath);
        if (file == null) {
            return null;
        }

        try {
            // 写入sdcard
            fileOutputStream = new FileOutputStream(newFilePath);
            // JPEG quality 75 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            return newFilePath;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // finally runs after the return value is chosen; if flush or close throws, the null
            // returned here replaces the path.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                return null;
            }
        }

    }

     /**
     * 获取URI的路径
     *
     * @param context 上下文
     * @param uri     图片文件Uri
     * @return
     */
    public static String getUriPath(Context context, Uri uri) {
        // Returns "" rather than null when there is no cursor or no row.
        String imagePath = "";
        ContentResolver cr = context.getContentResolver();
        // Asks only for the DATA column, which holds the file path for MediaStore rows.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = cr.query(uri, proj, null, null, null);
        if (null == cursor) {
            ToastUtils.showMessage("没有找到图片");
        } else {
            try {
                // 获取游标第一个位置
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result makes moveToFirst false and leaves the path as "".
                if (cursor.moveToFirst()) {
                    // 最后根据索引值获取图片路径
                    imagePath = cursor.getString(column_index);
                }
            } finally {
                // The cursor is closed even when getColumnIndexOrThrow throws.
                cursor.close();
            }
        }
        return imagePath;
    }
}
