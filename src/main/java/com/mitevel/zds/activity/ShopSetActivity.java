/*
 * Settings hub for the shop: each row opens a related screen, and the owner certification row
 * shows the current certification status and acts on it. The status comes from
 * AuthenticationPresenter, which is queried on view setup, on every resume and after a
 * certification screen returns RESULT_OK. Its answer arrives in certificationStatus, is cached in
 * certificatonStatus and drawn by clickResult. A click on the certification row picks its
 * destination from that cached value, so it follows the most recent presenter answer. Umeng
 * analytics records page views and certification clicks.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.ShopNoticeActivity;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.AuthenticationPresenter;
import com.mitevel.zds.mvp.presenter.impl.AuthenticationPresenterImpl;
import com.mitevel.zds.mvp.view.AuthenticationView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能介绍：设置页面
 */

public class ShopSetActivity extends BaseActivity implements AuthenticationView {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    //商铺信息设置
    private LinearLayout shopInfoLl;
    //商铺认证
    private LinearLayout ownerCertificationLl;
    /**
     * Label that clickResult fills with the certification state text.
     */
    private TextView ownerCertificationTv;
    /**
     * Shown for the not-certified and failed states (2 and 4) and hidden for the certified and
     * in-progress states (1 and 3).
     */
    private ImageView circleIv;
    //经营管理
    private LinearLayout operate_manage_ll;
    //装修管理
    private LinearLayout decorationManageLl;
    private TextView decorationManageTv;
    //评价管理
    private LinearLayout evaluationManageLl;
    private TextView evaluationManageTv;
    //模块管理
    private LinearLayout moduleManageLl;
    //商铺公告
    private LinearLayout shopNoticesLl;
    /**
     * Last status from the presenter: 1 certified, 2 not certified, 3 in progress, 4 failed. It
     * stays 0 until the first answer; 0 matches no case, so the label is untouched and a click on
     * the row only logs the event.
     */
    private int certificatonStatus;
    /**
     * Created at the end of initViewById; onResume calls it, which works because onCreate always
     * runs before onResume in the activity lifecycle.
     */
    private AuthenticationPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_settings);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        shopInfoLl = (LinearLayout) findViewById(R.id.shop_info_ll);
        shopInfoLl.setOnClickListener(this);
        moduleManageLl = (LinearLayout) findViewById(R.id.module_manage_ll);
        moduleManageLl.setOnClickListener(this);
        shopNoticesLl = (LinearLayout) findViewById(R.id.shop_notices_ll);
        shopNoticesLl.setOnClickListener(this);
        ownerCertificationLl = (LinearLayout) findViewById(R.id.owner_certification_ll);
        ownerCertificationLl.setOnClickListener(this);
        ownerCertificationTv = (TextView) findViewById(R.id.owner_certification_tv);
        circleIv = (ImageView) findViewById(R.id.circle_iv);
        decorationManageLl = (LinearLayout) findViewById(R.id.decoration_manage_ll);
        decorationManageLl.setOnClickListener(this);
        decorationManageTv = (TextView) findViewById(R.id.decoration_manage_tv);
        operate_manage_ll = (LinearLayout) findViewById(R.id.operate_manage_ll);
        operate_manage_ll.setOnClickListener(this);
        // The activity serves both as the context and as the AuthenticationView that receives the
        // results.
        presenter = new AuthenticationPresenterImpl(this,this);
        // First status query; onResume repeats it right afterwards, so the status is requested at
        // least twice when the page first appears.
        presenter.certificationStatus();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.shop_settings);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch picks the row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            //商铺信息设置
            case R.id.shop_info_ll:
                // Request codes: 333 for shop info, 222 for module management and 111 for the
                // certification screens; onActivityResult acts only on 111, so returns from the
                // other two change nothing here.
                startActivityForResult(ShopInfoSetActivity.class, null, 333);
                break;
            //模块管理
            case R.id.module_manage_ll:
                startActivityForResult(ModuleManagerActivity.class, null, 222);
                break;
            //商铺公告
            case R.id.shop_notices_ll:
                startActivity(ShopNoticeActivity.class);
                break;
            //商铺认证
            case R.id.owner_certification_ll:
                // Redraws the row from the cached status before navigating; it does not fetch a
                // new status.
                clickResult();
                // Certified opens the result screen without expecting a result. Not certified and
                // failed open screens for request 111, so the status is reloaded when they finish
                // with RESULT_OK. In progress only shows a notice.
                switch (certificatonStatus) {
                    case 1://已认证
                        startActivity(OwnerCertifiResultActivity.class);
                        break;
                    case 2://未认证
                        startActivityForResult(OwnerCertificationActivity.class,null,111);
                        break;
                    case 3://认证中
                        ToastUtils.showMessage(getString(R.string.certificating_notice));
                        break;
                    case 4://认证失败
                        startActivityForResult(OwnerCertifiFailedActivity.class,null,111);
                        break;
                }
                // Logged on every click of the row, whatever the status.
                MobclickAgent.onEvent(this, "shopkeeper_certification_click");
                break;
            //经营管理
            case R.id.operate_manage_ll:
                startActivity(OperateSetActivity.class);
                break;
            //装修管理
            case R.id.decoration_manage_ll:
                startActivity(DecorationManagerActivity.class);
                break;
        }
    }

    /**
     * Left empty; this screen uses only the status part of AuthenticationView.
     */
    @Override
    public void saveAuthenticationInfo(String msg) {

    }

    /**
     * Presenter callback; it stores the status so the next click uses it, then updates the row.
     * msg is not used.
     */
    @Override
    public void certificationStatus(int status, String msg) {
        certificatonStatus = status;
        clickResult();
    }
    /**
     * Maps the cached status to label text and dot visibility; a status outside 1 to 4 changes
     * nothing, so the layout's initial state remains.
     */
    private void clickResult() {
        switch (certificatonStatus) {
            case 1:
                ownerCertificationTv.setText(R.string.certification_have);
                circleIv.setVisibility(View.GONE);
                break;
            case 2:
                ownerCertificationTv.setText(R.string.certification_no);
                circleIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                ownerCertificationTv.setText(R.string.certification_middle);
                circleIv.setVisibility(View.GONE);
                break;
            case 4:
                ownerCertificationTv.setText(R.string.certification_failure);
                circleIv.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a certification screen (request 111) triggers a new status
        // query; a cancelled return leaves the cached status, and onResume queries again in any
        // case.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 111:
                    presenter.certificationStatus();
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Refreshes the status every time the page comes back to the foreground, for example after
        // the user finishes certification on another screen.
        presenter.certificationStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart and onResume calls so Umeng measures how long this page was
        // visible.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
