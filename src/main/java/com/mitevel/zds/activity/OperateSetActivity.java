/*
 * Menu screen for business settings that opens the shipping-method, local-delivery and
 * return-address screens. initViewById sets up the back row and title, then wires the three rows
 * to this activity's onClick, which maps each view id to its target activity. onResume and onPause
 * report page start and end to MobclickAgent under TAG.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Description：经营设置
 */
public class OperateSetActivity extends BaseActivity {

    /**
     * Rows bound in initViewById; each opens one settings screen from onClick.
     */
    private LinearLayout dispatch_way_ll;
    private LinearLayout local_dispatch_ll;
    private LinearLayout return_goods_adress_ll;
    private LinearLayout left;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_set);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        dispatch_way_ll = (LinearLayout) findViewById(R.id.dispatch_way_ll);
        local_dispatch_ll = (LinearLayout) findViewById(R.id.local_dispatch_ll);
        return_goods_adress_ll = (LinearLayout) findViewById(R.id.return_goods_adress_ll);
        dispatch_way_ll.setOnClickListener(this);
        local_dispatch_ll.setOnClickListener(this);
        return_goods_adress_ll.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        // Only the back row and title are bound here; no Toolbar is looked up.
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        title.setText("经营设置");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity.onClick runs first, then the id switch. Ids not listed fall through with no
        // effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.dispatch_way_ll:
                startActivity(DispatchWayActivity.class);
                break;
            case R.id.local_dispatch_ll:
                startActivity(LocalDispatchActivity.class);
                break;
            case R.id.return_goods_adress_ll:
                startActivity(ReturnAdressActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
