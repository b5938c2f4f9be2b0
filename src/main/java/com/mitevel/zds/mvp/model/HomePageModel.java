/*
 * Declares the home page loads for banners and counts, each given the view.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.HomePageView;

public interface HomePageModel {
    void loadBanner(HomePageView view);

    void loadNums(HomePageView view);
}
