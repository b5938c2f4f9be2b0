/*
 * Builds fixed icon-and-label grids for the marketing screen from local mipmap resources, with no
 * network call, and passes them to a MarketingView. Both methods fill the same homeGridDataList
 * field after clearing it. The list a view received from one call is therefore emptied and
 * refilled by the next call of either method.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.HomeGridData;
import com.mitevel.zds.mvp.model.MarketingModel;
import com.mitevel.zds.mvp.view.MarketingView;

import java.util.ArrayList;
import java.util.List;

public class MarketingModelImpl implements MarketingModel {
    private Context mContext;
    private List<HomeGridData> homeGridDataList = new ArrayList<HomeGridData>();
    private HomeGridData homeGridData;

    public MarketingModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadMarketGridData(MarketingView marketingView) {
        // Clearing first keeps this grid at exactly four items across repeated calls; the report
        // grid, built on the same list, holds one.
        homeGridDataList.clear();
        homeGridData = new HomeGridData();
        homeGridData.imgRes = R.mipmap.xg;
        homeGridData.text = "限购";
        homeGridDataList.add(homeGridData);

        // A fresh object per entry is needed; reusing the previous one would leave the list
        // holding one object several times.
        homeGridData = new HomeGridData();
        homeGridData.imgRes = R.mipmap.yhq;
        homeGridData.text = "优惠券";
        homeGridDataList.add(homeGridData);

        homeGridData = new HomeGridData();
        homeGridData.imgRes = R.mipmap.wms;
        homeGridData.text = "微秒杀";
        homeGridDataList.add(homeGridData);

        homeGridData = new HomeGridData();
        homeGridData.imgRes = R.mipmap.more;
        homeGridData.text = "更多";
        homeGridDataList.add(homeGridData);

        marketingView.setMarketGridData(homeGridDataList);
    }

    @Override
    public void loadReportGridData(MarketingView marketingView) {
        homeGridDataList.clear();
        homeGridData = new HomeGridData();
        homeGridData.imgRes = R.mipmap.ic_launcher;
        homeGridData.text = "限购报表";
        homeGridDataList.add(homeGridData);

        marketingView.setReportGridData(homeGridDataList);
    }
}
