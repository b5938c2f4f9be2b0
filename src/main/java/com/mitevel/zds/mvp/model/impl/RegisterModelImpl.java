/*
 * Requests a verification code for a phone number and submits a seller registration, each through
 * one POST whose JSON status code decides what the RegisterView receives. Code 0 is success, code
 * 1 carries the server message as the error text, and any other code produces no callback.
 */
package com.mitevel.zds.mvp.model.impl;

import android.content.Context;

import com.mitevel.zds.mvp.model.RegisterModel;
import com.mitevel.zds.mvp.view.RegisterView;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RegisterModelImpl implements RegisterModel {
    /**
     * Passed to each POST so OkHttpUtils has a context for the request.
     */
    private Context mContext;

    public RegisterModelImpl(Context context) {
        mContext = context;
    }

    /**
     * Sends the phone number as the single "telephone" parameter using the OkHttpUtils overload
     * that takes the callback before the parameters.
     */
    @Override
    public void loadVerificationCode(String telphone, final RegisterView registerView) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=telephone_code&action=add";
        OkHttpUtils.Param param = new OkHttpUtils.Param("telephone", telphone);
        OkHttpUtils.getInstance().httpPost(mContext, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // This code is the server status read from the JSON reply.
                int code = JsonUtils.getCode(response);
                String errorMsg = "";
                switch (code) {
                    case 0:
                        // Success reports an empty message because errorMsg is only filled in the
                        // code 1 branch.
                        registerView.setVerificationView(true, errorMsg);
                        break;
                    case 1:
                        errorMsg = JsonUtils.getMsg(response);
                        registerView.setVerificationView(false, errorMsg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        }, param);
    }

    /**
     * Posts the registration form; the inviter value goes under the "from" key and the password
     * under "pw".
     */
    @Override
    public void loadRegister(String telphone, String code, String inviter, String password, final RegisterView registerView) {
        String url = "http://api.store.example/" + "webapi/index.php?controller=seller&action=add";
        Map<String, String> map = new HashMap<>();
        map.put("telephone", telphone);
        map.put("code", code);
        map.put("pw", password);
        map.put("from", inviter);
        OkHttpUtils.getInstance().httpPost(mContext, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // This local code is the server status and hides the verification-code parameter,
                // which has already been put into the map.
                int code = JsonUtils.getCode(response);
                String errorMsg = "";
                switch (code) {
                    case 0:
                        // On success the whole raw response string is passed as the second
                        // argument, not just its message, so the view can read any returned fields
                        // itself.
                        registerView.setRegister(true, response);  //注册成功
                        break;
                    case 1:
                        errorMsg = JsonUtils.getMsg(response);
                        registerView.setRegister(false, errorMsg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures reuse the failure path with the exception text as the
                // message.
                registerView.setRegister(false, e.getMessage());
            }
        });
    }
}
