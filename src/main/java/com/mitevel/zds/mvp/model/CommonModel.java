package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.CommonView;

import java.io.File;

/**
 * 公用接口
 */
public interface CommonModel {
    /**
     * 上传单张图片
     *
     * @param file     文件
     * @param fileName 文件名
     * @param view     公用View
     */
    void uploadPic(File file, String fileName, CommonView view);

    /**
     * 上传多张图片
     *
     * @param files    文件数组
     * @param fileKeys 每张图片以及名字
     * @param view     公用View
     */
    void uploadMultiplePic(File[] files, String[] fileKeys, CommonView view);

    void loadContent(String content, int general_type, String order_id, CommonView generalEditorView);

    void loadGetContent(String content, int general_type, String order_id, CommonView commonView);
}
