/*
 * Declares the seller certification operations: querying the current status and submitting
 * identity details with picture references, each taking the view last.
 */
package com.mitevel.zds.mvp.model;

import com.mitevel.zds.mvp.view.AuthenticationView;

public interface AuthenticationModel {
    void certificationStatus(AuthenticationView view);

    void saveAuthenticationInfo(int authentication, String true_name, String company_name, String company_contacts, String pic, String pic1, String pic2, String pic3, AuthenticationView view);
}
