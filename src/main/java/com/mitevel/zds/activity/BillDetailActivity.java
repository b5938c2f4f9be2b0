/*
 * Shows the details of one bill. onCreate reads the bill id from the "id" extra, binds the views,
 * then posts that id to the bill-detail endpoint. On a success code, refreshUI parses the reply
 * with Gson into BillDetailData. From the bill's status code it picks an icon, a title, a sign and
 * a set of row labels, then fills the rows from the parsed fields. A failed request or a non-zero
 * code only shows a toast, and the title bar's back button closes the screen through animFinish.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.BillDetailData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseActivity {

    private LinearLayout left;
    private TextView title;
    private ImageView iconIv;
    private TextView nameTv, moneyTypeTv, moneyTv, moneyNoticeTv, payTypeTv, payNumTv, orderNumTv, payTimeTv,
            incomeContainsGoodsTv, payTypeTitleTv, payNumTitleTv, orderNumTitleTv, payTimeTitleTv,
            incomeContainsGoodsTitleTv;
    private RelativeLayout orderNumLayout;
    /**
     * Set from the "id" extra in onCreate, which BillSearchResultActivity fills with the clicked
     * bill's id; it is null when the extra is absent.
     */
    private String mBillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        AppActivityManager.getInstance().addActivity(this);
        mBillId = getIntent().getStringExtra("id");
        // Views must be bound before the request is sent, because the success callback writes into
        // them.
        initViewById();
        getBillList();
    }

    @Override
    protected void initViewById() {
        // 初始化标题
        initTitle();
        iconIv = (ImageView) findViewById(R.id.type_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        moneyTypeTv = (TextView) findViewById(R.id.money_status_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        moneyNoticeTv = (TextView) findViewById(R.id.money_notice_tv);
        payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
        payNumTv = (TextView) findViewById(R.id.pay_num_tv);
        // Container of the order-number row, hidden in refreshUI for the refund statuses "11" and
        // "21".
        orderNumLayout = (RelativeLayout) findViewById(R.id.order_num_layout);
        orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        payTimeTv = (TextView) findViewById(R.id.pay_time_tv);
        incomeContainsGoodsTv = (TextView) findViewById(R.id.income_contains_goods_tv);
        payTypeTitleTv = (TextView) findViewById(R.id.pay_type_title_tv);
        payNumTitleTv = (TextView) findViewById(R.id.pay_num_title_tv);
        orderNumTitleTv = (TextView) findViewById(R.id.order_num_title_tv);
        payTimeTitleTv = (TextView) findViewById(R.id.pay_time_title_tv);
        incomeContainsGoodsTitleTv = (TextView) findViewById(R.id.income_contains_goods_title_tv);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.bill_detail);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                animFinish();
                break;
        }
    }

    /**
     * Posts the bill id and, on code 0, hands the raw reply to refreshUI; any other code shows the
     * server's message instead.
     */
    private void getBillList() {
        // 获取账单详情
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", mBillId);
        OkHttpUtils.getInstance().httpPost(this, "https://bills.example/webapi/index.php?controller=seller_bill&action=billDetail",
                params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 网络错误
                ToastUtils.showMessage("网络错误");
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                String msg = JsonUtils.getMsg(response);
                if (code == 0) {
                    // Any exception thrown while parsing or filling the views is caught and
                    // dropped here, so no error message is shown for it.
                    try {
                        refreshUI(response);
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtils.showMessage(msg);
                }
            }
        });
    }

    /**
     * Parses the whole reply into BillDetailData and reads its info object. The defaults below
     * apply when info.status matches none of the five cases: the self-operated icon and title, a
     * plus sign and the order_num label.
     */
    private void refreshUI(String result) {
        Gson gson = new Gson();
        BillDetailData data = gson.fromJson(result, BillDetailData.class);
        BillDetailData.BillDetailInfo info = data.info;
        int imgResId = R.mipmap.self_icon;
        int typeStrId = R.string.self_goods_sale;
        String statusStr = "+";
        int moneyNotice = R.string.pay_success;
        int payType = R.string.pay_type;
        int payNum = R.string.pay_num;
        int orderNum = R.string.order_num;
        int payTime = R.string.pay_time;
        int containGoods = R.string.contain_goods;
        // Each case sets the icon, title, sign, amount note and row labels together. The two
        // refund cases "11" and "21" leave the order-number label at its default because they hide
        // that row. Example: status "31" shows the withdraw icon and a minus sign, and relabels
        // the account row with withdraw_account and the goods row with withdraw_people.
        switch (info.status) {
            case "10":
                // 自营商品收入
                imgResId = R.mipmap.self_icon;
                typeStrId = R.string.self_goods_sale_income;
                statusStr = "+";
                moneyNotice = R.string.pay_success;
                payType = R.string.pay_type;
                payNum = R.string.pay_num;
                orderNum = R.string.order_num_name;
                payTime = R.string.pay_time;
                containGoods = R.string.contain_goods;
                break;
            case "11":
                // 自营商品退款
                imgResId = R.mipmap.refund_icon;
                typeStrId = R.string.self_goods_return;
                statusStr = "-";
                moneyNotice = R.string.return_success;
                payType = R.string.return_type;
                payNum = R.string.return_num;
                payTime = R.string.return_complete_time;
                containGoods = R.string.contain_goods;
                orderNumLayout.setVisibility(View.GONE);
                break;
            case "20":
                // 云仓商品销售
                imgResId = R.mipmap.cloud_icon;
                typeStrId = R.string.cloud_goods_sale;
                statusStr = "+";
                moneyNotice = R.string.pay_success;
                payType = R.string.pay_type;
                payNum = R.string.pay_num;
                orderNum = R.string.order_num_name;
                payTime = R.string.pay_time;
                containGoods = R.string.contain_goods;
                break;
            case "21":
                // 云仓商品退回
                imgResId = R.mipmap.refund_icon;
                typeStrId = R.string.cloud_goods_return;
                statusStr = "-";
                moneyNotice = R.string.return_success;
                payType = R.string.return_type;
                payNum = R.string.return_num;
                payTime = R.string.return_complete_time;
                containGoods = R.string.contain_goods;
                orderNumLayout.setVisibility(View.GONE);
                break;
            case "31":
                // 提现
                imgResId = R.mipmap.withdraw_icon;
                typeStrId = R.string.withdraw_cash;
                statusStr = "-";
                moneyNotice = R.string.withdraw_success;
                payType = R.string.withdraw_type;
                payNum = R.string.withdraw_num;
                orderNum = R.string.withdraw_account;
                payTime = R.string.withdraw_complete_time;
                containGoods = R.string.withdraw_people;
                break;
        }
        iconIv.setImageResource(imgResId);
        nameTv.setText(typeStrId);
        moneyTypeTv.setText(statusStr);
        // The sign comes from the status alone, so any minus in the amount is stripped; a money
        // value of "-12.50" with status "11" shows "-" next to "¥12.50".
        String money = info.money;
        if (money != null) {
            money = money.replace("-", "");
        }
        moneyTv.setText("¥" + money);
        moneyNoticeTv.setText(moneyNotice);
        // The detail rows keep their positions for every status and only their labels change, so
        // info.account always fills the order-number row and info.name the goods row.
        payTypeTitleTv.setText(payType);
        payTypeTv.setText(info.type);
        payNumTitleTv.setText(payNum);
        payNumTv.setText(info.sn);
        orderNumTitleTv.setText(orderNum);
        orderNumTv.setText(info.account);
        payTimeTitleTv.setText(payTime);
        payTimeTv.setText(info.create_time);
        incomeContainsGoodsTitleTv.setText(containGoods);
        incomeContainsGoodsTv.setText(info.name);
    }
}
