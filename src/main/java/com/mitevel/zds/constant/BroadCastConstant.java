package com.mitevel.zds.constant;

/**
 * @desc 广播的常量
 */

public class BroadCastConstant {
    //下载 apk 的广播
    public static final String DOWNLOAD_APK_UPDATE_PROGRESS="com.mitevel.store.download.update";
}
