/*
 * Asks the server about the app version, sending the installed version code, and passes the result
 * to an UpdateManagerView. A code-0 reply is parsed into UpdateInfo for the view and a code-1
 * reply shows the server message as a toast. A null reply, any other code or a network failure
 * does nothing.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.bean.UpdateInfo;
import com.mitevel.zds.mvp.model.UpdateManagerModel;
import com.mitevel.zds.mvp.view.UpdateManagerView;
import com.mitevel.zds.util.AppUtils;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;

import okhttp3.Request;

/**
 * 文件描述：更新模块Model实现类
 */
public class UpdateManagerModelImpl implements UpdateManagerModel
{
    private Context mContext;
    /**
     * Kept across calls, so each parse receives the previous object and replaces it.
     */
    private UpdateInfo updateInfo;
    
    public UpdateManagerModelImpl(Context mContext)
    {
        this.mContext = mContext;
    }
    
    @Override
    public void loadUpdateInfo(final UpdateManagerView updateManagerView)
    {
        //检查更新
        StringBuilder url = new StringBuilder();
        url.append("http://mall-api.example/").append("api1/Public/demo/?service=User.getVersion");
        // The int version code becomes a string by concatenation, so 12 is sent as "12".
        OkHttpUtils.Param param = new OkHttpUtils.Param("version_code_android", AppUtils.getAppVersionCode(mContext) + "");
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), new OkHttpUtils.RequestCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                // A null reply skips parsing entirely.
                if (result != null)
                {
                    switch (JsonUtils.getCode(result))
                    {
                        case 0:
                            // The whole reply text is parsed here, not a sub-field of it.
                            updateInfo = JsonUtils.getUpdateInfo(updateInfo, result);
                            updateManagerView.setUpdateInfo(updateInfo);
                            break;
                        case 1:
                            ToastUtils.showMessage(JsonUtils.getMsg(result));
                            break;
                        default:
                            break;
                    }
                }
            }
            
            @Override
            public void onFailure(Request request, IOException e)
            {
                
            }
        }, param);
    }
}
