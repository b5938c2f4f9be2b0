/*
 * Single callback handing fetched update information to a screen.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.UpdateInfo;

public interface UpdateManagerView {

    void setUpdateInfo(UpdateInfo updateInfo);
}
