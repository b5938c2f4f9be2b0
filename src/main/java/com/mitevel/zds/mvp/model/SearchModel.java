/*
 * Declares a paged order search by type, start time and keyword.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.SearchResultView;

public interface SearchModel {
    void loadSearchOrder(int page, int searchType, int startTime, String keyword, SearchResultView view);
}
