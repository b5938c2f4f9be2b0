/*
 * Declares the single load of application update information.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.UpdateManagerView;

public interface UpdateManagerModel {
    void loadUpdateInfo(UpdateManagerView view);
}
