/*
 * Hands order searches to a SearchModelImpl created from the given context, passing the stored
 * SearchResultView so the model has a target for results.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.SearchModel;
import com.mitevel.zds.mvp.model.impl.SearchModelImpl;
import com.mitevel.zds.mvp.presenter.SearchPresenter;
import com.mitevel.zds.mvp.view.SearchResultView;

public class SearchPresenterImpl implements SearchPresenter {

    private SearchModel model;
    private Context mContext;
    private SearchResultView view;

    public SearchPresenterImpl(Context context, SearchResultView searchResultView) {
        mContext = context;
        view = searchResultView;
        model = new SearchModelImpl(mContext);
    }
    /**
     * All four filters, including page, are passed through untouched; the presenter does no paging
     * or keyword handling itself.
     */
    @Override
    public void getSearchOrder(int searchType, int type, int page, String keyword) {
        model.loadSearchOrder(searchType, type, page, keyword, view);
    }
}
