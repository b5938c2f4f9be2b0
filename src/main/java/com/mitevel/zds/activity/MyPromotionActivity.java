/*
 * Shows a promotion menu with three entries and sends each tap to another screen. initViewById
 * loads the shop id and password from SharedPreferencesUtils, sets up the title bar and registers
 * this activity as the click listener for every row. onClick then dispatches on the view id: two
 * rows open native screens, and the third opens a web page.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;

public class MyPromotionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private Toolbar toolbar;
    private TextView title;
    private LinearLayout shopPromotion;
    private LinearLayout inviteRegister;
    private LinearLayout myRecommend;
    private String sellerId;
    /**
     * Static, so the helper outlives any one instance; initViewById replaces it each time the
     * screen is created.
     */
    private static SharedPreferencesUtils sharedPreferencesUtil;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_promotion);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // The helper is built with this activity as its context before any view is bound.
        sharedPreferencesUtil = new SharedPreferencesUtils(MyPromotionActivity.this);
        sellerId=sharedPreferencesUtil.getShopId();
        password=sharedPreferencesUtil.getPassword();
        initTitle();
        shopPromotion = (LinearLayout) findViewById(R.id.shop_promotion);
        shopPromotion.setOnClickListener(this);
        inviteRegister = (LinearLayout) findViewById(R.id.invite_register);
        inviteRegister.setOnClickListener(this);
        myRecommend = (LinearLayout) findViewById(R.id.my_recommend);
        myRecommend.setOnClickListener(this);

    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.my_promotion);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick is not called here, so only the ids listed below get any handling.
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.shop_promotion:
                startActivity(ShopPromotionActivity.class);
                break;
            case R.id.invite_register:
                startActivity(InviteRegisterActivity.class);
                break;
            case R.id.my_recommend:
                // The recommendation page opens in WebViewActivity. The bundle carries the title,
                // a relative link ending in seller_id= with no id appended here, and a mosaic
                // value of 4.
                Bundle  bundle=new Bundle();
                bundle.putString("title",getString(R.string.my_recommend));
                String linkUrl="seller/index.php?controller=reporting&action=myRecommend&seller_id=";
                bundle.putString("linkUrl",linkUrl);
                bundle.putInt("mosaic",4);
                startActivity(WebViewActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
