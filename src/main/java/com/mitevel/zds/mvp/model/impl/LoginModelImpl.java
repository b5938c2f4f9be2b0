/*
 * Sends a login request with the mobile number and an MD5 hash of the password, then reports the
 * outcome to a LoginView through its login(success, message, user) callback. A network failure
 * reports false with the exception message. A code 0 response parses the info object into UserData
 * and reports true, while codes 1 and 2 report false with the server's message.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import cn.quasavex.zhaideshuang.util.MD5Util;

import com.mitevel.zds.bean.UserData;
import com.mitevel.zds.mvp.model.LoginModel;
import com.mitevel.zds.mvp.view.LoginView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 *    实现用于登陆的数据请求
 */

public class LoginModelImpl implements LoginModel {
    private Context mContext;
    private UserData userData;

    public LoginModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void login(String userName, String password, final LoginView loginview) {
        StringBuilder url = new StringBuilder();
        url.append("http://mall-backend.example/").append("webapi/index.php?controller=sellerPc&action=sellerLogin");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", userName);
        // The form carries the MD5 digest of the password, not the plain text the caller passed
        // in.
        map.put("password", MD5Util.MD5(password));
        OkHttpUtils.getInstance().httpPost(mContext, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                loginview.login(false, e.getMessage(), null);
            }

            @Override
            public void onSuccess(String response) {
                String msg;
                // A null response, or a code other than 0, 1 or 2, reaches no view callback, so
                // the view receives no result at all for that attempt.
                if (response != null) {
                    msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)) {
                        case 0:
                            userData = JsonUtils.getUserData(userData, JsonUtils.getInfo(response, "info"));
                            loginview.login(true, "", userData);
                            break;
                        case 1:
                            loginview.login(false, msg, null);
                            break;
                        case 2:
                            loginview.login(false, msg, null);
                            break;

                    }
                }

            }
        });

    }
}
