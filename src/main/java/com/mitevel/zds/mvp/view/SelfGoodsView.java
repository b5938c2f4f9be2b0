/*
 * Callbacks for own-goods screens, each pairing its data, if any, with a success flag and a result
 * message.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.GoodData;

import java.util.List;

public interface SelfGoodsView {
    void setSelfGoodsNum(GoodData goodData, boolean success, String message);

    void setSelfGoodsList(List<GoodData> goodList, boolean success, String message);

    void setSelfGoodsRecommend(boolean isExec, String updataReasult);

    void setSelfGoodsOperation(boolean isExec, String updataResult);

    /**
     * Despite the get prefix, this receives the current alarm threshold as result, along with the
     * status flag and message.
     */
    void getInventoryWarningValue(int result, boolean isExec, String updataResult);

    void setInventoryWarningValue(boolean isExec, String updataResult);

    void setSelfGoodsData(GoodData goodData, boolean isExec, String updataResult);

    void setEditSelfGoodsData(boolean isExec, String updataResult);

    void setAddSelfGoodsData(boolean isExec, String updataResult);
}
