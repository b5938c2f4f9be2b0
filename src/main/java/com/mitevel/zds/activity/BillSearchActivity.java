/*
 * Search entry screen for bills: four category buttons and a keyword box each open
 * BillSearchResultActivity with a single filter. The category buttons pass a fixed "type" code
 * from "1" to "4". The title bar's right button passes the typed keyword as "kw" with no type,
 * which makes the result screen search by keyword instead.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;

/**
 * 账单搜索页面
 */
public class BillSearchActivity extends BaseActivity {

    private LinearLayout left;
    private Button right, selfBtn, cloudBtn, withdrawBtn, returnBtn;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_search);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // 初始化标题
        initTitle();
        selfBtn = (Button) findViewById(R.id.self_btn);
        selfBtn.setOnClickListener(this);
        cloudBtn = (Button) findViewById(R.id.cloud_btn);
        cloudBtn.setOnClickListener(this);
        withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
        withdrawBtn.setOnClickListener(this);
        returnBtn = (Button) findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.order_search_et);
        searchEt.setHint(getString(R.string.search_hint));
        right = (Button) findViewById(R.id.right_btn);
        right.setText(getString(R.string.search));
        right.setOnClickListener(this);
    }

    /**
     * A fresh Intent is built for each click; the back button ignores it and only the search cases
     * add an extra before starting it.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(BillSearchActivity.this, BillSearchResultActivity.class);
        switch (view.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.self_btn:
                // 自营商品
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.cloud_btn:
                // 云仓商品
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.withdraw_btn:
                // 提现
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.return_btn:
                // 退回
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.right_btn:
                // 按照关键字搜索
                String kw = searchEt.getText().toString();
                if (StringUtils.isEmpty(kw)) {
                    ToastUtils.showMessage(getString(R.string.key_word_not_null));
                    return;
                }
                intent.putExtra("kw", kw);
                startActivity(intent);
                break;
        }
    }
}
