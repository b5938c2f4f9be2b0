/*
 * Shows one order's details, fetched by the order_id extra. initViewById binds every view, then
 * asks OrderManagerPresenter for the order detail and for its logistics. The presenter answers
 * through setOrderDetail and setLogistics, which write to separate views, so neither relies on the
 * other. setOrderDetail fills in the recipient, address, goods list and amounts, and calls
 * setOrderStatus to choose the label image, status text and which controls are visible. The
 * contact button dials the mobile number that setOrderDetail stores.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.OrderDetailGoodAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.OrderManagerPresenter;
import com.mitevel.zds.mvp.presenter.impl.OrderManagerPresenterImpl;
import com.mitevel.zds.mvp.view.OrderManagerView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements OrderManagerView {

    private LinearLayout left;
    private TextView title;
    private Toolbar toolbar;
    private Bundle bundle;
    private String order_id;
    private OrderManagerPresenter presenter;

    private OrderDetailGoodAdapter adapter;
    private RecyclerView recyclerView;
    private TextView statusTv;
    private TextView nameTv;
    private TextView telTv;
    private TextView addressTv;
    private TextView orderNumberTv;
    private ImageView goodLableIv;
    private TextView leaveMessageTv;
    private TextView priceTotalTv;
    private TextView couponTv;
    private TextView rechargeableCardTv;
    private TextView wechatPayTv;
    private TextView createTimeTv;
    private TextView payTimeTv;
    private TextView sendTimeTv;
    private TextView sendInfoTv;
    private TextView deliveryTimeTv;
    private TextView remarkInfoTv;
    private Button goodsOptionBtn;
    private Button contractBtn;
    private LinearLayout sendInfoLl;
    private LinearLayout remarkInfoLl;
    /**
     * Recipient phone number, null until a successful setOrderDetail. The contact button builds
     * its tel: URI from it.
     */
    private String mobile;
    private OrderData order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Without extras, order_id stays null and is still passed to both presenter requests.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
        }
        initTitle();
        statusTv = (TextView) findViewById(R.id.status_tv);
        goodsOptionBtn = (Button) findViewById(R.id.goods_option_btn);
        goodsOptionBtn.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.name_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        goodLableIv = (ImageView) findViewById(R.id.good_lable_iv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a full
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        leaveMessageTv = (TextView) findViewById(R.id.leave_message_tv);
        priceTotalTv = (TextView) findViewById(R.id.price_total_tv);
        couponTv = (TextView) findViewById(R.id.coupon_tv);
        rechargeableCardTv = (TextView) findViewById(R.id.rechargeable_card_tv);
        wechatPayTv = (TextView) findViewById(R.id.wechat_pay_tv);
        createTimeTv = (TextView) findViewById(R.id.create_time_tv);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        sendTimeTv = (TextView) findViewById(R.id.send_time_tv);
        sendInfoLl = (LinearLayout) findViewById(R.id.send_info_ll);
        sendInfoLl.setOnClickListener(this);
        sendInfoTv = (TextView) findViewById(R.id.send_info_tv);
        deliveryTimeTv = (TextView) findViewById(R.id.delivery_time_tv);
        remarkInfoLl = (LinearLayout) findViewById(R.id.remark_info_ll);
        remarkInfoLl.setOnClickListener(this);
        remarkInfoTv = (TextView) findViewById(R.id.remark_info_tv);

        contractBtn = (Button) findViewById(R.id.contract_btn);
        contractBtn.setOnClickListener(this);

        // The presenter is created only after all views are bound, because its callbacks write
        // into them.
        presenter = new OrderManagerPresenterImpl(this, this);
        presenter.getOrderDetail(order_id);
        presenter.getLogistics(order_id);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.online_order_detail);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.send_info_ll:
                bundle = new Bundle();
                bundle.putString("order_id", order_id);
                startActivity(LogisticsDetailActivity.class, bundle);
                break;
            case R.id.remark_info_ll:
                // the same extras as the order list's remark button
                bundle = new Bundle();
                bundle.putInt("default_size", 500);
                bundle.putString("title", getString(R.string.add_remarks));
                bundle.putInt("general_type", 201);
                bundle.putString("order_id", order_id);
                startActivity(MultiLineEditActivity.class, bundle);
                break;
            case R.id.goods_option_btn:
                // what the order list's button opens for this status
                bundle = new Bundle();
                bundle.putString("order_id", order_id);
                if (order.status == 20 || order.status == 21) {
                    startActivity(DeliverGoodsActivity.class, bundle);
                } else {
                    bundle.putString("order_no", order.order_no);
                    bundle.putString("send_time", order.send_time);
                    startActivity(DeliveryDelayActivity.class, bundle);
                }
                break;
            case R.id.contract_btn:
                if (mobile == null || mobile.isEmpty()) {
                    break;
                }
                //打电话
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile));
                //启动
                startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnLineOrderTitle(List<String> data) {

    }

    @Override
    public void setOrderList(List<OrderData> datas) {

    }

    @Override
    public void setOrderDetail(OrderData data, boolean flag, String msg) {
        if (flag) {
            if (data != null) {
                order = data;
                setOrderStatus(data);
                nameTv.setText(data.accept_name);
                mobile = data.mobile;
                telTv.setText(data.mobile);
                // The address is a plain concatenation of the province, city, area and street
                // parts, with no separators between them.
                addressTv.setText(data.proviceStr + data.cityStr + data.areaStr + data.address);
                orderNumberTv.setText(getString(R.string.order_num) + data.order_no);
                // A new adapter is built on every successful callback, replacing any earlier goods
                // list.
                adapter = new OrderDetailGoodAdapter(this);
                adapter.setDatas(data.goods);
                recyclerView.setAdapter(adapter);
                leaveMessageTv.setText(data.postscript);
                priceTotalTv.setText("¥" + data.order_amount);
                couponTv.setText("¥" + data.promotions);
                rechargeableCardTv.setText("¥" + data.promotions);
                wechatPayTv.setText("¥" + data.real_amount);
                createTimeTv.setText(data.create_time);
                payTimeTv.setText(data.pay_time);
                sendTimeTv.setText(data.send_time);
                remarkInfoTv.setText(data.note);
            }
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * is_cloud selects the order kind. 0 gets the presell label and a status-driven layout, 1 gets
     * the cloud label and hides the remark row, and any other value changes nothing.
     */
    private void setOrderStatus(OrderData data) {
        if (data.is_cloud == 0) {
            goodLableIv.setImageResource(R.mipmap.presell);
            // Maps status codes to text and controls. For example, 20 shows to_shipped, relabels
            // and shows the action button, and hides the send time and shipping row. 21 behaves
            // like 20, and 62 like 61. Codes not listed leave every view unchanged.
            switch (data.status) {
                case 10://待付款
                    statusTv.setText(R.string.to_paid);
                    goodsOptionBtn.setVisibility(View.GONE);
                    sendTimeTv.setVisibility(View.GONE);
                    sendInfoLl.setVisibility(View.GONE);
                    break;
                case 20://待发货
                    statusTv.setText(R.string.to_shipped);
                    goodsOptionBtn.setText(R.string.delivery_goods);
                    goodsOptionBtn.setVisibility(View.VISIBLE);
                    sendTimeTv.setVisibility(View.GONE);
                    sendInfoLl.setVisibility(View.GONE);
                    break;
                case 21:
                    statusTv.setText(R.string.to_shipped);
                    goodsOptionBtn.setText(R.string.delivery_goods);
                    goodsOptionBtn.setVisibility(View.VISIBLE);
                    sendTimeTv.setVisibility(View.GONE);
                    sendInfoLl.setVisibility(View.GONE);
                    break;
                // For 30 the button gets the delay label but stays hidden; only 31, a buyer's
                // extension request, shows it.
                case 30:
                    statusTv.setText(R.string.already_shipped);
                    goodsOptionBtn.setText(R.string.set_delay);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
                case 31://买家申请延期
                    statusTv.setText(R.string.buyers_apply_extension);
                    goodsOptionBtn.setText(R.string.set_delay);
                    goodsOptionBtn.setVisibility(View.VISIBLE);
                    break;
                case 40:
                    statusTv.setText(R.string.received_goods);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
                case 50:
                    statusTv.setText(R.string.has_completed);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
                case 60:
                    statusTv.setText(R.string.already_closed);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
                case 61:
                    statusTv.setText(R.string.cancel_order);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
                case 62:
                    statusTv.setText(R.string.cancel_order);
                    goodsOptionBtn.setVisibility(View.GONE);
                    break;
            }
        } else if (data.is_cloud == 1) {
            goodLableIv.setImageResource(R.mipmap.cloud);
            remarkInfoLl.setVisibility(View.GONE);
        }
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
    public void setLogistics(LogisticsData data, boolean flag, String msg) {
        if (data != null) {
            List<LogisticsData.Traces> traces = data.Traces;
            if (traces != null && traces.size() > 0) {
                String address = traces.get(0).AcceptStation;
                String time = traces.get(0).AcceptTime;
                sendInfoTv.setText(address);
                deliveryTimeTv.setText(time);
            } else {
                sendInfoTv.setText(R.string.not_yet_shipped);
            }
        }
    }

    @Override
    protected void onResume() {
        // Reports the page start to MobclickAgent under TAG; onPause below reports the matching
        // end.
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
