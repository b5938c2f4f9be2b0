package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.GoodData;

import java.util.List;

/**
 * Cloud goods results: the boolean flags say whether to treat the call as a search or as a shown
 * result, and the string carries the raw server text.
 */
public interface GoodsManageView {
    void setCloudGoodsList(List<GoodData> goodDataList, boolean isSearch, String searchJson);

    void setCloudGoodsOperation(boolean isShow, String operateStatus);

    void setGoodsManageTitle(List<String> titleList);

    void setImportFormat(boolean isShow, String importStatus);

    void isImportFormat(boolean isImportFormat, String isImportJson);
}
