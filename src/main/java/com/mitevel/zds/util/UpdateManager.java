/*
 * Checks for a newer app version through a presenter and reacts to the answer. checkUpdate records
 * whether a "latest version" toast is wanted, then asks the presenter for update info; this object
 * passes itself to the presenter as its view, and setUpdateInfo receives the result. An optional
 * update shows a dialog with a later button, while a forced update shows a dialog that cannot be
 * cancelled. Confirming either dialog starts DownLoadApkService with the download URL.
 */
package com.mitevel.zds.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.UpdateInfo;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.UpdateManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.UpdateManagerPresenterImpl;
import com.mitevel.zds.mvp.view.UpdateManagerView;
import com.mitevel.zds.service.DownLoadApkService;

public class UpdateManager implements UpdateManagerView {

    private Context mContext;

    /**
     * Set on each check; it matters only when the answer says the app is up to date, deciding
     * whether the toast appears.
     */
    private boolean isShow;

    /**
     * Set to null after either button dismisses the dialog, so a repeated click finds nothing and
     * does nothing.
     */
    private MaterialDialog materialDialog;

    private UpdateManagerPresenter presenter;

    public UpdateManager(Context context) {
        mContext = context;
        presenter = new UpdateManagerPresenterImpl(mContext, this);
    }

    public void checkUpdate(boolean isShow) {
        this.isShow = isShow;
        presenter.getUpdateInfo();
    }

    @Override
    public void setUpdateInfo(final UpdateInfo updateInfo) {
        // A null result is ignored, and so is any isForced value other than 0, 1 or 2.
        if (updateInfo != null) {
            switch (updateInfo.isForced) {
                case 0:  // 最新版本
                    if (isShow) {
                        ToastUtils.showMessage("你已是最新版本了");
                    }
                    break;
                case 1:  // 建议更新
                    showUpdateDialog(false, updateInfo);
                    break;
                case 2:  // 强制更新
                    showUpdateDialog(true, updateInfo);
                    break;
            }
        }
    }

    public void showUpdateDialog(boolean isForce, final UpdateInfo updateInfo) {
        materialDialog = new MaterialDialog(mContext);
        // A forced update hides the negative button, so updating is the only choice offered.
        materialDialog.setVisibleNegativeButton(!isForce);
        materialDialog.setVisibleTitle(true).setTitle("发现新版本" + updateInfo.version_name);
        // 内容
        materialDialog.setMessage(updateInfo.msg);
        materialDialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check and the reset that follows keep a double tap from starting the
                // download service twice.
                if (materialDialog != null) {
                    materialDialog.dismiss();
                    materialDialog = null;

                    // 利用Service下载最新APP
                    Intent intent = new Intent(mContext, DownLoadApkService.class);
                    // The download address goes to the service under the extra key "linkUrl".
                    intent.putExtra("linkUrl", updateInfo.url);
                    mContext.startService(intent);
                }
            }
        });
        // A forced dialog ignores outside taps and the back key, so only the update button closes
        // it.
        if (isForce) {
            materialDialog.setCanceledOnTouchOutside(false);
            materialDialog.setCancelable(false);
        } else {
            materialDialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (materialDialog != null) {
                        materialDialog.dismiss();
                        materialDialog = null;
                    }
                }
            });
        }
        materialDialog.show();
    }
}
