/*
 * Declares loading a verification code for a phone, and registering with phone, code, password and
 * invite code.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.RegisterView;

public interface RegisterModel {
    void loadVerificationCode(String phone, RegisterView view);

    void loadRegister(String phone, String code, String password, String inviteCode, RegisterView view);
}
