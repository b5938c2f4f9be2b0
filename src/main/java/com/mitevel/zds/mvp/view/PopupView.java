/*
 * Callbacks that fill pop-up pickers, each delivered as a list. They cover industries, provinces
 * and cities, shop and mall categories, logistics companies, return reasons and delay options.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.ReturnData;
import com.mitevel.zds.bean.ShopCategoryData;

import java.util.List;

public interface PopupView {
    void setBlongIndustry(List<IndustryData> industryList);

    void setImportIndustry(List<IndustryData> industryList);

    void setProvince(List<AddressDatas> addressList);

    void setCity(List<AddressDatas> addressList);

    void setShopCategory(List<ShopCategoryData> shopCategoryData);

    void setLogisticsCompany(List<LogisticsCompany> companyDatas);

    void setMallCategory(List<MallCategoryData> mallCategoryData);

    void setRefundReturn(List<ReturnData> returnData);

    void setSaleReturn(List<ReturnData> returnData);

    void setDelay(List<DelayData> delayDatas);

    /**
     * Unlike the others, this method receives a single LocationAddress rather than a list, despite
     * its get prefix.
     */
    void getLocationAddress(LocationAddress addressBack);
}
