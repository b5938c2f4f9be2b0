/*
 * Single callback for a login result: a success flag, raw JSON and the parsed UserData.
 */
package com.mitevel.zds.mvp.view;

import com.mitevel.zds.bean.UserData;

public interface LoginView {

    void login(boolean isSuccess, String jsonInfo, UserData userData);
}
