/*
 * Shows one order's number and send time from the launch extras, loads its logistics trace, and
 * lets the user pick a delay and submit it. initViewById reads the extras, builds the PopupDelay
 * and the OrderManagerPresenter, then asks for logistics. The presenter answers through
 * setLogistics, which fills the latest trace. The popup answers through getSelcetDate, which
 * stores the chosen day count. Submit sends order_id and that count through
 * presenter.deliveryDelay, and the deliveryDelay callback closes the screen on success. The other
 * OrderManagerView callbacks are left empty here.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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
import com.mitevel.zds.popupwindow.PopupDelay;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DeliveryDelayActivity extends BaseActivity implements OrderManagerView,PopupDelay.SelectDateCallBack {

    private Toolbar toolbar;


    private TextView title;
    private LinearLayout left;

    private Bundle bundle;
    private String order_id,order_no,send_time;
    private TextView orderNumberTv,sendTimeTv;
    private LinearLayout logisticsLl;
    private TextView addressTv,timeTv,delayTimeTv;
    private Button submitBtn;

    private OrderManagerPresenter presenter;
    private PopupDelay popupDelay;
    /**
     * Day count from the popup; it stays 0 until a date is picked, and submit sends whatever it
     * holds.
     */
    private int days;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_delay);

        // Registers this screen with the app-wide activity manager.
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Without extras, order_id, order_no and send_time stay null, and the logistics request
        // below is made with a null id.
        bundle = getIntent().getExtras();
        if (bundle != null){
            order_id = bundle.getString("order_id");
            order_no = bundle.getString("order_no");
            send_time = bundle.getString("send_time");
        }
        initTitle();
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderNumberTv.setText(order_no);
        sendTimeTv = (TextView) findViewById(R.id.send_time_tv);
        sendTimeTv.setText(send_time);
        logisticsLl = (LinearLayout) findViewById(R.id.logistics_ll);
        logisticsLl.setOnClickListener(this);
        addressTv = (TextView) findViewById(R.id.address_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        delayTimeTv = (TextView) findViewById(R.id.delay_time_tv);
        delayTimeTv.setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        // The callback must be set before the popup is shown, or getSelcetDate never receives the
        // choice.
        popupDelay = new PopupDelay(this);
        popupDelay.setCallback(this);
        presenter = new OrderManagerPresenterImpl(this,this);
        // Fired after every view is bound, so setLogistics can write into addressTv and timeTv
        // whenever the result arrives.
        presenter.getLogistics(order_id);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.online_delivery_delay);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
            //查看物流详情
            case R.id.logistics_ll:
                bundle = new Bundle();
                bundle.putString("order_id", order_id);
                startActivity(LogisticsDetailActivity.class, bundle);
                break;
            //删选到货时间
            case R.id.delay_time_tv:
                // The popup is anchored to the layout's parent view.
                popupDelay.show(findViewById(R.id.parent));
                break;
            //确定
            case R.id.submit_btn:
                // If no date was picked, days is still 0 here.
                presenter.deliveryDelay(order_id,days);
                break;
        }
    }

    @Override
    public void setDeliveryDelay(OrderData date, boolean success, String msg) {

    }

    @Override
    public void setDeliveryGoods(OrderData date, boolean success, String msg) {

    }

    @Override
    public void setLogistics(LogisticsData data, boolean success, String msg) {
        // Only the first trace entry is shown. With a null or empty list the address reads "not
        // yet shipped" and the time row is left untouched; the success flag and message are
        // ignored.
        if (data != null ){
            List<LogisticsData.Traces> tracesList = data.Traces;
            if (tracesList != null && tracesList.size() > 0){
                String address = tracesList.get(0).AcceptStation;
                String time = tracesList.get(0).AcceptTime;
                addressTv.setText(address);
                timeTv.setText(time);
            }else {
                addressTv.setText(R.string.not_yet_shipped);
            }

        }

    }

    @Override
    public void setOnLineOrderTitle(List<String> list) {

    }

    @Override
    public void setOrderDetail(OrderData date, boolean success, String msg) {

    }

    @Override
    public void setOrderList(List<OrderData> dateList) {

    }

    @Override
    public void deliveryDelay(boolean success, String msg) {
        // Success closes the screen and then shows the server message; failure only shows the
        // message and stays open.
        if (success) {
            defaultFinish();
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void deliveryGoods(boolean success, String msg) {

    }

    @Override
    public void getSelcetDate(String date, int day) {

        // A null date ignores the pick, so days and the shown text keep their previous values.
        if (date != null){
            this.days = day;
            delayTimeTv.setText(date);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and are ended in onPause, keyed by the inherited TAG.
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
