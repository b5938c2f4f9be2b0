/*
 * Deletes and measures cached files. The delete methods empty a directory tree but keep the top
 * directory. The size method adds the bytes of the internal cache, the external cache and one more
 * directory, then formats the total in megabytes. Both walks recurse through listFiles, which
 * returns null for a plain file, a missing path or an unreadable directory, and that null ends the
 * recursion.
 */
package com.mitevel.zds.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {
    // 清除内部缓存
    public static void cleanApplicationData(Context context) {
        delAllFile(context.getCacheDir());
    }

    // 清除外部缓存
    public static void clearAllCache(Context context) {
        delAllFile(context.getExternalCacheDir());
    }

    // 删除目录下所有文件，保留目录
    public static void delAllFile(String dir) {
        delAllFile(new File(dir));
    }

    /**
     * Each child is emptied before it is deleted, because File.delete fails on a directory that
     * still has entries. The directory passed in is never deleted itself.
     */
    private static void delAllFile(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delAllFile(file);
            file.delete();
        }
    }

    // 内部缓存、外部缓存和dir的总大小，如"1.5M"
    public static String getTotalCacheSize(Context context, String dir) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir())
                + getFolderSize(new File(dir));
        // Example: 1,572,864 bytes is exactly 1.5 and prints as "1.5M". Zero bytes prints as
        // "0.0M".
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // A null listing here means a plain file, so its own length is what counts.
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
