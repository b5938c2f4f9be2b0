/*
 * Presenter contract in which one call queries certification status and the other submits the
 * is_pass flag, the name fields and the image strings.
 */
package com.mitevel.zds.mvp.presenter;

/**
 * 文件描述：认证模块P层接口类
 */
public interface AuthenticationPresenter
{
    void certificationStatus();

    void saveAuthenticationInfo(int is_pass, String trueName, String comName, String comContacts, String idCardImg1, String idCardImg2, String businessImg, String premisesImg);
}
