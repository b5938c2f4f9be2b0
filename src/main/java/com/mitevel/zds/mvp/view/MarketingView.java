/*
 * Receives two lists of grid entries, one for marketing and one for reports, sharing the
 * HomeGridData type.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.HomeGridData;

import java.util.List;

public interface MarketingView {
    void setMarketGridData(List<HomeGridData> marketGridData);

    void setReportGridData(List<HomeGridData> reportGridData);
}
