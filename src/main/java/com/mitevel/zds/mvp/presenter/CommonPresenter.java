/*
 * Presenter contract for shared actions: uploading one file with a key or several files with keys,
 * plus two content-editing calls.
 */
package com.mitevel.zds.mvp.presenter;

import java.io.File;

/**
 * 文件描述：公用模块P层接口类
 */
public interface CommonPresenter
{
    void uploadPic(File path, String key);

    void uploadMultiplePic(File[] fileAddress, String[] fileKey);

    void loadEditContent(String content, int general_type, String order_id);

    void loadEdit(String content, int general_type, String order_id);
}
