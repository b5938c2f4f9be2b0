/*
 * Shows one order's delivery details and submits its shipment. The order id comes from the
 * "order_id" extra, and the presenter loads the order number, payment time and delivery method,
 * which return through setDeliveryGoods. The seller picks a logistics company in PopupLogistics,
 * which reports the name and id through getSelcetDate, and then types a tracking number. Submit
 * passes order_id, freight_id and the trimmed number to presenter.deliveryGoods, and its result
 * either closes the screen or shows the message.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.OrderManagerPresenterImpl;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.mitevel.zds.popupwindow.PopupLogistics;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DeliverGoodsActivity extends BaseActivity implements OrderManagerView, PopupLogistics.SelectDateCallBack {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private TextView orderNumberTv;
    private TextView paymentTimeTv;
    private TextView deliveryMethodTv;
    private TextView logisticsCompanyTv;
    private EditText numberLogisticsEt;
    private Button submitBtn;
    private PopupLogistics popupLogistics;
    private Bundle bundle;
    /**
     * Stays null when the intent has no extras, and it is still passed to both presenter calls.
     */
    private String order_id;
    private OrderManagerPresenter presenter;
    private String delivery_code;
    /**
     * Null until a company is chosen in the popup, and submit passes it on without a check here.
     */
    private String freight_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // The extras are read before the presenter calls at the end of this method, which need
        // order_id.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
        }
        initTitle();
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        paymentTimeTv = (TextView) findViewById(R.id.payment_time_tv);
        deliveryMethodTv = (TextView) findViewById(R.id.delivery_method_tv);
        logisticsCompanyTv = (TextView) findViewById(R.id.logistics_company_tv);
        logisticsCompanyTv.setOnClickListener(this);
        numberLogisticsEt = (EditText) findViewById(R.id.number_logistics_et);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        popupLogistics = new PopupLogistics(this);
        // The callback is set before the popup can be shown, so a choice always reaches
        // getSelcetDate.
        popupLogistics.setCallback(this);
        presenter = new OrderManagerPresenterImpl(this, this);
        // Loads the order details, which arrive in setDeliveryGoods.
        presenter.getDeliveryGoods(order_id);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.online_delivery_detail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.logistics_company_tv:
                // The popup is shown against the layout's R.id.parent view.
                popupLogistics.show(findViewById(R.id.parent));
                break;
            case R.id.submit_btn:
                // Whitespace is trimmed, and an empty number is passed as is, so any check is left
                // to the presenter.
                delivery_code = numberLogisticsEt.getText().toString().trim();
                presenter.deliveryGoods(order_id, freight_id, delivery_code);
                break;
        }
    }

    @Override
    public void setOnLineOrderTitle(List<String> list) {

    }

    @Override
    public void setOrderList(List<OrderData> list) {

    }

    @Override
    public void setOrderDetail(OrderData data, boolean isSuccess, String msg) {

    }

    @Override
    public void setDeliveryDelay(OrderData data, boolean isSuccess, String msg) {

    }

    @Override
    public void setDeliveryGoods(OrderData data, boolean isSuccess, String msg) {
        // With null data the fields keep their layout text; isSuccess and msg are not used.
        if (data != null) {
            orderNumberTv.setText(data.order_no);
            paymentTimeTv.setText(data.pay_time);
            deliveryMethodTv.setText(data.delivery_name);
        }
    }

    @Override
    public void deliveryGoods(boolean isSuccess, String msg) {
        // A success closes the screen and then shows the message; a failure only shows it and
        // leaves the form for another try.
        if (isSuccess) {
            defaultFinish();
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessage(msg);
        }

    }

    @Override
    public void deliveryDelay(boolean isSuccess, String msg) {

    }

    @Override
    public void setLogistics(LogisticsData data, boolean isSuccess, String msg) {

    }

    @Override
    public void getSelcetDate(String date, String id) {
        // A null name is ignored, so an earlier choice stays; the name and id are stored together
        // so the shown company matches the submitted id.
        if (date != null) {
            freight_id = id;
            logisticsCompanyTv.setText(date);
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
        // The soft keyboard is hidden whenever the screen pauses, for example when it closes after
        // a submit.
        KeyboardUtils.hideKeyboard(this);
    }
}
