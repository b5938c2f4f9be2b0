/*
 * Shows the shipment tracking for one order. The order id comes from the launching intent's
 * extras, and the presenter fetches the logistics record. The setLogistics callback fills in the
 * goods image, status, carrier, waybill number, carrier hotline and a timeline list. The hotline
 * received there becomes the number dialled when its text is tapped. Of the OrderManagerView
 * callbacks, only setLogistics has a body, so no other presenter result changes this screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.TimeLineAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.OrderManagerPresenterImpl;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LogisticsDetailActivity extends BaseActivity implements OrderManagerView {
    private ImageView logisticsIv;
    private TextView logisticsStatusTv;
    private TextView carrierCompanyTv, waybillNumberTv, officialTelephoneTv;
    private RecyclerView logisticsTimeLineRecyc;

    private TimeLineAdapter adapter;
    private UniversalImageLoader imageLoader;
    private OrderManagerPresenter presenter;

    private Bundle bundle;
    private String order_id;

    /**
     * Carrier hotline. It stays null until setLogistics receives a freight company, and the call
     * action checks it before dialling.
     */
    private String mobile;

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        AppActivityManager.getInstance().addActivity(LogisticsDetailActivity.this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Without extras, order_id stays null and is still passed to getLogistics.
        bundle=getIntent().getExtras();
        if (bundle != null){
            order_id=bundle.getString("order_id");
        }
        initTitle();
        logisticsIv = (ImageView) findViewById(R.id.logistics_iv);
        logisticsStatusTv = (TextView) findViewById(R.id.logistics_status_tv);
        carrierCompanyTv = (TextView) findViewById(R.id.carrier_company_tv);
        waybillNumberTv = (TextView) findViewById(R.id.waybill_number_tv);
        officialTelephoneTv = (TextView) findViewById(R.id.official_telephone_tv);
        officialTelephoneTv.setOnClickListener(this);
        logisticsTimeLineRecyc = (RecyclerView) findViewById(R.id.logistics_time_line_recyc);
        adapter = new TimeLineAdapter(this);
        // The layout manager is attached now, but the adapter is attached only once data arrives
        // in setLogistics.
        logisticsTimeLineRecyc.setHasFixedSize(true);
        logisticsTimeLineRecyc.setLayoutManager(new LinearLayoutManager(this));

        imageLoader=new UniversalImageLoader(this,R.mipmap.selected_nor);

        presenter=new OrderManagerPresenterImpl(this,this);
        // The request starts at once, and its result comes back through setLogistics.
        presenter.getLogistics(order_id);

    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.logistics_detail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
            case R.id.official_telephone_tv:
                // Before tracking data arrives, or when the carrier has no hotline, the tap is
                // ignored.
                if (mobile == null || mobile.isEmpty()) {
                    break;
                }
                // ACTION_CALL dials directly rather than opening the dialer, so it depends on the
                // phone-call permission being granted.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + mobile));
                startActivity(phoneIntent);
                break;
        }
    }

    @Override
    public void setOrderList(List<OrderData> datas) {

    }

    @Override
    public void setOnLineOrderTitle(List<String> data) {

    }

    @Override
    public void setLogistics(LogisticsData data, boolean flag, String msg) {
        // A null record leaves every view as laid out. flag and msg are not read.
        if (data != null){
            // goods_img is treated as a path relative to the shop host and appended to it.
            imageLoader.displayImage("http://shop.example/" + data.goods_img,logisticsIv);
            // Only states 2, 3 and 4 have labels (out for delivery, signed for, problem parcel).
            // Any other value leaves the status text unchanged.
            switch (data.State){
                case 2:
                    logisticsStatusTv.setText("派件中");
                    break;
                case 3:
                    logisticsStatusTv.setText("签收");
                    break;
                case 4:
                    logisticsStatusTv.setText("问题件");
                    break;
            }

            LogisticsData.Freight_company freightCompany = data.freight_company;
            // Without a freight company, the carrier name and hotline stay blank and mobile stays
            // null, so the hotline tap does nothing.
            if (freightCompany != null) {
                carrierCompanyTv.setText(freightCompany.freight_name);
                mobile = freightCompany.hotline;
                officialTelephoneTv.setText(freightCompany.hotline);
            }
            waybillNumberTv.setText(data.LogisticCode);

            // Traces feed the timeline. The adapter is attached here, after its data is set, each
            // time a record arrives.
            adapter.setData(data.Traces);
            logisticsTimeLineRecyc.setAdapter(adapter);
        }
    }

    @Override
    public void setOrderDetail(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void setDeliveryGoods(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void deliveryGoods(boolean flag, String msg) {

    }

    @Override
    public void setDeliveryDelay(OrderData data, boolean flag, String msg) {

    }

    @Override
    public void deliveryDelay(boolean flag, String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking starts here and ends in onPause, keyed by TAG.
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
