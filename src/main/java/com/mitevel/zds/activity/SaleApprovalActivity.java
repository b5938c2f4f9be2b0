/*
 * Shows one after-sale refund request so the seller can approve or reject it, with a countdown
 * tip. On creation it reads title, refund_id and isShow from the intent extras, binds the views
 * and asks RefundSalePresenter for the request. The presenter answers through
 * setSaleRefundApproval, which fills the order, goods and picture views and starts the countdown.
 * The seller picks a result in PopupSaleReturn, whose callback getSelcetDate stores dispose_id,
 * and the submit button sends it with refund_id. A background thread posts a tick every second,
 * and timeHandler on the main thread decrements mDay, mHour and mMin and redraws the tip.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.OrderPicAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.RefundSalePresenter;
import com.mitevel.zds.mvp.presenter.impl.RefundSalePresenterImpl;
import com.mitevel.zds.mvp.view.RefundSaleView;
import com.mitevel.zds.popupwindow.PopupSaleReturn;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SaleApprovalActivity extends BaseActivity implements RefundSaleView, PopupSaleReturn.SelectDateCallBack {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView tvTitle;
    private Bundle bundle;
    private String title;
    private String refund_id;
    private PopupSaleReturn popupReturn;
    private RecyclerView saleApprovalRecyc;
    private Button submitBtn;
    private ImageView goodsIv, goodLableIv;
    private TextView goodsNameTv, goodsPriceTv, goodsNumTv, orderCountTv, actualPaymentAmountTv, refoundAmountTv;
    private UniversalImageLoader imageLoader;
    private RefundSalePresenter presenter;
    private LinearLayout saleApprovalTipLl, btnLayout, applicationTimeLl;
    private LinearLayout saleResultLl;
    private TextView saleApprovalTipTv, saleResultTv, applicationTimeTv;
    private TextView returnReasonTv;
    private TextView orderNumberTv;
    private TextView orderTimeTv;
    private TextView orderStatusTv;
    private OrderPicAdapter adapter;
    /**
     * True when the screen only shows a request that was already handled. It hides the tip and the
     * submit button, shows the application time and stops the result popup from opening.
     */
    private boolean isShow = false;
    /**
     * Remaining countdown time. Only computeTime changes these values, on the main thread, and
     * setTip draws them.
     */
    private long mDay, mHour, mMin;
    /**
     * Decimal text of the three counters. setTip rebuilds it on every redraw so that its span
     * offsets match the current digits.
     */
    private String daysStr, hoursStr, minutesStr;
    /**
     * Keeps the ticker thread looping. timeHandler clears it once all three counters are zero, and
     * the thread then leaves its loop at the next check.
     */
    private volatile boolean isRun = true;
    /**
     * Result code (the popup's radio value) sent with refund_id on submit. It stays 0 until the
     * popup reports a choice.
     */
    private int dispose_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_approval);
        AppActivityManager.getInstance().addActivity(this);
        // Must run after setContentView, because every view lookup below depends on the inflated
        // layout.
        initViewById();
    }

    /**
     * @Title: initViewById
     * @Description: 初始化控件
     * @return: void
     */
    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            refund_id = bundle.getString("refund_id");// 申请订单ID
            isShow = bundle.getBoolean("isShow");
        }
        // Called after the extras are read, so initTitle already has the title text to show.
        initTitle();
        saleApprovalTipLl = (LinearLayout) findViewById(R.id.sale_approval_tip_ll);
        saleApprovalTipTv = (TextView) findViewById(R.id.sale_approval_tip_tv);
        applicationTimeLl = (LinearLayout) findViewById(R.id.application_time_ll);
        applicationTimeTv = (TextView) findViewById(R.id.application_time_tv);
        returnReasonTv = (TextView) findViewById(R.id.return_reason_tv);
        saleApprovalRecyc = (RecyclerView) findViewById(R.id.sale_approval_recyc);
        saleResultLl = (LinearLayout) findViewById(R.id.sale_result_ll);
        saleResultLl.setOnClickListener(this);
        saleResultTv = (TextView) findViewById(R.id.sale_result_tv);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        // 订单基本信息布局
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderStatusTv.setVisibility(View.GONE);
        goodsIv = (ImageView) findViewById(R.id.goods_iv);
        goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
        goodLableIv = (ImageView) findViewById(R.id.good_lable_iv);
        goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        goodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
        orderCountTv = (TextView) findViewById(R.id.order_count_tv);
        actualPaymentAmountTv = (TextView) findViewById(R.id.actual_payment_amount_tv);
        refoundAmountTv = (TextView) findViewById(R.id.refound_amount_tv);

        // 卖家审批
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        btnLayout.setVisibility(View.GONE);

        // View-only mode: the same layout is reused, but the tip and submit are swapped for the
        // application time.
        if (isShow) {
            saleApprovalTipLl.setVisibility(View.GONE);
            applicationTimeLl.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.GONE);
        }
        // 图片加载器
        imageLoader = new UniversalImageLoader(this,
                R.mipmap.default_pic);
        // The callback is registered here, before any click can open the popup, so a choice always
        // reaches getSelcetDate.
        popupReturn = new PopupSaleReturn(this);
        popupReturn.setCallback(this);
        presenter = new RefundSalePresenterImpl(this, this);
        // 获取退款审批列表详情
        presenter.getSaleApproval(refund_id);
    }
    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(title);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            // 提交
            case R.id.submit_btn:
                // Sends the stored dispose_id. If the popup was never used, the value sent is 0.
                presenter.submitSaleApproval(refund_id, dispose_id);
                break;
            // 售后处理结果弹窗
            case R.id.sale_result_ll:
                // In view-only mode the result row takes no clicks, so the shown result cannot be
                // changed.
                if (!isShow) {
                    popupReturn.show(findViewById(R.id.parent));
                }
                break;
        }
    }
    @Override
    public void setSaleRefundApproval(ApprovalData data, boolean flag, String msg) {
        // With null data nothing is filled in and no countdown starts.
        if (data != null) {
            // 显示tip
            setTip();
            orderNumberTv.setText(getString(R.string.order_num) + data.order_no);
            orderTimeTv.setText(getString(R.string.order_time) + data.create_time);

            // The image address is a fixed base address with the relative goods_img path appended.
            imageLoader.displayImage("http://shop.example/" + data.goods_img, goodsIv);
            goodsNameTv.setText(data.goods_name);
            // 云拍
            if (data.is_cloud == 1) {
                goodLableIv.setImageResource(R.mipmap.cloud);
            }
            goodsPriceTv.setText("¥" + data.real_price);
            goodsNumTv.setText("×" + data.goods_nums);

            orderCountTv.setText(data.goods_nums);
            actualPaymentAmountTv.setText("¥" + data.real_price);
            refoundAmountTv.setText("¥" + data.refund_amount);
            applicationTimeTv.setText(data.time);
            returnReasonTv.setText(data.refund_reason);
            // Radio 1 shows the agree text and 2 the reject text. Any other value leaves the
            // result text unchanged.
            if (data.radio == 1) {
                saleResultTv.setText(R.string.agree_refund);
            } else if (data.radio == 2) {
                saleResultTv.setText(R.string.reject_refund);
            }

            // 退货退款申请单中图片显示
            List<String> refundPic = data.img;
            setRefundPic(refundPic);
            // Starts the one-second ticker only after the data has been shown, and only with time
            // left: from zero the first tick would borrow below zero and never stop.
            if (mDay != 0 || mHour != 0 || mMin != 0) {
                startRun();
            }
        }
    }
    /**
     * @param refundPic
     * @return void
     * @Title: setRefundPic
     * @Description: 退货/退款订单申请图片显示
     */
    public void setRefundPic(List<String> refundPic) {
        // Creates a new horizontal adapter on each call, so calling it again replaces the previous
        // picture list.
        saleApprovalRecyc.setHasFixedSize(true);
        saleApprovalRecyc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new OrderPicAdapter(this);
        adapter.setData(refundPic);
        saleApprovalRecyc.setAdapter(adapter);
    }
    /**
     * @Title: setTip
     * @Description: 设置倒计时提示样式
     * @return: void
     */
    private void setTip() {
        // Builds the text as fixed prefix, days, day word, hours, hour word, minutes, fixed
        // suffix. It then colours the pieces alternately: style1 for fixed text and style2 for
        // numbers.
        StringBuilder builder = new StringBuilder();
        String startStr = getString(R.string.sale_approval_tip1);
        String dayString = getString(R.string.day);
        String hourString = getString(R.string.hour);
        String endStr = getString(R.string.sale_approval_tip2);
        daysStr = String.valueOf(mDay);
        hoursStr = String.valueOf(mHour);
        minutesStr = String.valueOf(mMin);
        builder.append(startStr).append(daysStr).append(dayString).append(hoursStr).append(hourString)
                .append(minutesStr).append(endStr);
        String content = builder.toString();

        // Each offset is the running total of the piece lengths. For example, with a 4-char
        // prefix, days "1", 1-char day word, hours "23", 2-char hour word and minutes "59", the
        // offsets are 4, 5, 6, 8, 10 and 12.
        int startIndex = startStr.length();
        int lastIndex = startStr.length() + daysStr.length();
        int day = startStr.length() + daysStr.length() + dayString.length();
        int hour = startStr.length() + daysStr.length() + dayString.length() + hoursStr.length();
        int hourL = startStr.length() + daysStr.length() + dayString.length() + hoursStr.length() + hourString.length();
        int minu = startStr.length() + daysStr.length() + dayString.length() + hoursStr.length() + hourString.length()
                + minutesStr.length();

        SpannableString spannableString = new SpannableString(content);
        //第一段
        TextAppearanceSpan span1 = new TextAppearanceSpan(this, R.style.approval_detail_info_style1);
        // The seven spans cover the whole string end to end. Any change to the append order above
        // must be mirrored in these offsets.
        spannableString.setSpan(span1, 0, startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第二段
        TextAppearanceSpan span2 = new TextAppearanceSpan(this, R.style.approval_detail_info_style2);
        spannableString.setSpan(span2, startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第三段
        TextAppearanceSpan span3 = new TextAppearanceSpan(this, R.style.approval_detail_info_style1);
        spannableString.setSpan(span3, lastIndex, day, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第四段
        TextAppearanceSpan span4 = new TextAppearanceSpan(this, R.style.approval_detail_info_style2);
        spannableString.setSpan(span4, day, hour, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第五段
        TextAppearanceSpan span5 = new TextAppearanceSpan(this, R.style.approval_detail_info_style1);
        spannableString.setSpan(span5, hour, hourL, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第六段
        TextAppearanceSpan span6 = new TextAppearanceSpan(this, R.style.approval_detail_info_style2);
        spannableString.setSpan(span6, hourL, minu, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //第七段
        TextAppearanceSpan span7 = new TextAppearanceSpan(this, R.style.approval_detail_info_style1);
        spannableString.setSpan(span7, minu, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        saleApprovalTipTv.setText(spannableString);
    }


    /**
     * @param flag
     * @param msg
     * @return void
     * @Title: submitSaleApproval
     * @Description: 提交审批结果
     */
    @Override
    public void submitSaleApproval(boolean flag, String msg) {
        // On success the screen closes before the toast shows. On failure it stays open so the
        // seller can try again.
        if (flag) {
            animFinish();
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessage(msg);
        }
    }
    /**
     * @param data
     * @param radio
     * @return void
     * @Title: getSelcetDate
     * @Description: 处理结果
     */
    @Override
    public void getSelcetDate(String data, int radio) {
        // A null label from the popup is ignored, keeping the previous dispose_id and shown text.
        if (data != null) {
            dispose_id = radio;
            saleResultTv.setText(data);
        }

    }
    /**
     * @return void
     * @Title: startRun
     * @Description: 倒计时
     */
    private void startRun(){
        // The thread only sleeps and posts messages. All counter and view changes happen in
        // timeHandler on the main thread, because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun){
                    try {
                        //线程暂停1秒，单位毫秒
                        Thread.sleep(1000);

                        //发送消息
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * @Title: 倒计时时间转换
     * @return void
     */
    private void computeTime() {
        // Borrows like a clock. For example, 1 day 0 h 0 min becomes 0 days 23 h 59 min: the
        // minute underflows to 59, then the hour underflows to 23, then the day drops by one.
        mMin--;
        if (mMin < 0) {
            // 分钟计算完，从新设置
            mMin = 59;
            mHour--;
            if (mHour < 0) {
                // 设置天数
                mHour = 23;
                mDay--;
            }
        }
    }
    /**
     * Created when the activity is constructed on the main thread, so its messages are handled on
     * the main thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                computeTime();
                setTip();
                // The check runs after the decrement and redraw, so the tip shows 0 0 0 before the
                // ticker is told to stop.
                if (mDay == 0 && mHour == 0 && mMin == 0){
                    isRun = false;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking for analytics under this screen's TAG, paired with the end
        // calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The remaining RefundSaleView callbacks serve list screens and do nothing here.
     */
    @Override
    public void setRefundSaleTitle(List<String> data) {

    }

    @Override
    public void setRefundList(List<OrderData> datas, boolean flag, String msg) {

    }

    @Override
    public void submitRefundApproval(boolean flag, String msg) {

    }
}
