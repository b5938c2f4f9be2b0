/*
 * Asks an UpdateManagerModelImpl, created from the given context, for update information, passing
 * the stored UpdateManagerView so the result can reach the screen.
 */
package com.mitevel.zds.mvp.presenter.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.UpdateManagerModel;
import com.mitevel.zds.mvp.model.impl.UpdateManagerModelImpl;
import com.mitevel.zds.mvp.presenter.UpdateManagerPresenter;
import com.mitevel.zds.mvp.view.UpdateManagerView;

public class UpdateManagerPresenterImpl implements UpdateManagerPresenter {
    private Context mContext;
    private UpdateManagerView updateManagerView;
    private UpdateManagerModel updateManagerModel;

    /**
     * The model is built eagerly here, so getUpdateInfo can be called any time after construction.
     */
    public UpdateManagerPresenterImpl(Context context, UpdateManagerView updateManagerView) {
        mContext = context;
        this.updateManagerView = updateManagerView;
        this.updateManagerModel = new UpdateManagerModelImpl(mContext);
    }


    @Override
    public void getUpdateInfo() {
        updateManagerModel.loadUpdateInfo(updateManagerView);
    }
}
