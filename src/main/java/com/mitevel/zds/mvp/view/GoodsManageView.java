package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.GoodData;

import java.util.List;

/**
 * Cloud goods results: the boolean flag says whether the call succeeded, and the string carries
 * the server's message.
 */
public interface GoodsManageView {
    void setCloudGoodsList(List<GoodData> goodDataList, boolean success, String message);

    void setCloudGoodsOperation(boolean success, String message);

    void setGoodsManageTitle(List<String> titleList);

    void setImportFormat(boolean success, String message);

    void isImportFormat(boolean canImport, String message);
}
