/*
 * Two callbacks, one for the verification-code request and one for registration, each with a
 * success flag and error text.
 */
package com.mitevel.zds.mvp.view;

public interface RegisterView {

    void setVerificationView(boolean isExecSuccess, String error);

    void setRegister(boolean isExecSuccess, String error);
}
