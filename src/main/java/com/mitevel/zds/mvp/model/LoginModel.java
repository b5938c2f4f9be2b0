/*
 * Declares sign-in by account and password, with the login view passed alongside.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.LoginView;

public interface LoginModel {
    void login(String account, String password, LoginView view);
}
