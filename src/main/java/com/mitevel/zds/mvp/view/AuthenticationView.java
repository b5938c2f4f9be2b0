/*
 * Callbacks for an authentication screen: saving submitted info as JSON and showing a verification
 * status with a reason.
 */
package com.mitevel.zds.mvp.view;

public interface AuthenticationView {

    void saveAuthenticationInfo(String json);

    void certificationStatus(int verifyStatus, String reason);
}
