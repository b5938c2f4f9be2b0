/*
 * Declares the two grid loads for the marketing and report sections.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.MarketingView;

public interface MarketingModel {
    void loadMarketGridData(MarketingView view);

    void loadReportGridData(MarketingView view);
}
