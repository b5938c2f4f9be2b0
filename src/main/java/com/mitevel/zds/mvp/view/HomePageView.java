/*
 * Receives the home screen's banner list and its top counts as two separate callbacks.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.BannerData;
import com.mitevel.zds.bean.HomeTopNum;

import java.util.List;

public interface HomePageView {
    void setBanner(List<BannerData> banners);

    void setNums(HomeTopNum num);
}
