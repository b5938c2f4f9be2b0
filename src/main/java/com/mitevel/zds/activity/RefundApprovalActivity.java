/*
 * Shows one refund approval and lets the user pick a result and submit it. The refund_id from the
 * intent extras goes to a RefundSalePresenter, which answers through setSaleRefundApproval. That
 * callback fills the order, goods and logistics views and builds the styled countdown tip. Picking
 * an entry in the PopupRefundReturn stores its index in dis_refund_id, and the submit button sends
 * refund_id with that index back through the presenter. The countdown lives in mDay, mHour, mMin
 * and mSecond: a worker thread posts a tick each second to timeHandler, which decrements these
 * fields on the main thread and redraws the tip while isRun stays true.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.mvp.presenter.RefundSalePresenter;
import com.mitevel.zds.mvp.presenter.impl.RefundSalePresenterImpl;
import com.mitevel.zds.mvp.view.RefundSaleView;
import com.mitevel.zds.popupwindow.PopupRefundReturn;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 退款审批详情
 */

public class RefundApprovalActivity extends BaseActivity implements RefundSaleView, PopupRefundReturn.SelectDateCallBack {
    private LinearLayout btnLayout;
    private TextView tvTitle;
    private Bundle bundle;
    private Toolbar toolbar;
    private LinearLayout left;
    private Button submitBtn;
    private TextView saleApprovalTipTv;
    private TextView orderNumberTv;
    private TextView orderTimeTv;
    private TextView orderStatusTv;
    private ImageView goodsIv;
    private TextView goodsNameTv;
    private ImageView goodLableIv;
    private TextView goodsPriceTv;
    private TextView goodsNumTv;
    private TextView orderCountTv;
    private TextView actualPaymentAmountTv;
    private TextView refoundAmountTv;
    private UniversalImageLoader imageLoader;
    private LinearLayout saleProcessInfoLl;
    /**
     * Key of the approval shown here, read once from the extras and reused for loading, submitting
     * and opening the process screen; it stays null when the activity was started without extras.
     */
    private String refund_id;
    private TextView paymentTimeTv;
    private TextView numberLogisticsTv;
    private TextView logisticsCompanyTv;
    private PopupRefundReturn popupReturn;

    private LinearLayout saleResultLl;
    private TextView saleResultTv;
    /**
     * Index of the result chosen in the popup, sent with refund_id on submit; it stays 0 until
     * getSelcetDate delivers a non-null choice.
     */
    private int dis_refund_id;
    private RefundSalePresenter presenter;
    /**
     * Remaining countdown time split into units: computeTime borrows between them like a clock,
     * and setTip renders the day, hour and minute parts.
     */
    private long mDay;
    private long mHour;
    private long mMin;
    private long mSecond = 0;//秒
    private String daysStr;
    private String hoursStr;
    private String minutesStr;
    /**
     * Loop guard for the tick thread. The handler clears it when day, hour and minute all reach
     * zero, and onDestroy clears it too; after that the thread exits at its next check.
     */
    private boolean isRun = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_approval);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Kept in a field, but onClick later replaces it with the bundle it sends to the process
        // screen, so refund_id must be copied out here first.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            refund_id = bundle.getString("refund_id");
        }
        initTitle();
        saleApprovalTipTv = (TextView) findViewById(R.id.sale_approval_tip_tv);
        paymentTimeTv = (TextView) findViewById(R.id.payment_time_tv);
        numberLogisticsTv = (TextView) findViewById(R.id.number_logistics_tv);
        logisticsCompanyTv = (TextView) findViewById(R.id.logistics_company_tv);
        saleResultLl = (LinearLayout) findViewById(R.id.sale_result_ll);
        saleResultLl.setOnClickListener(this);
        saleResultTv = (TextView) findViewById(R.id.sale_result_tv);
        saleProcessInfoLl = (LinearLayout) findViewById(R.id.sale_process_info_ll);
        saleProcessInfoLl.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        // The status line and the button row stay hidden; nothing in this class makes them visible
        // again.
        orderStatusTv.setVisibility(View.GONE);
        goodsIv = (ImageView) findViewById(R.id.goods_iv);
        goodsNameTv = (TextView) findViewById(R.id.goods_name_tv);
        goodLableIv = (ImageView) findViewById(R.id.good_lable_iv);
        goodsPriceTv = (TextView) findViewById(R.id.goods_price_tv);
        goodsNumTv = (TextView) findViewById(R.id.goods_num_tv);
        orderCountTv = (TextView) findViewById(R.id.order_count_tv);
        actualPaymentAmountTv = (TextView) findViewById(R.id.actual_payment_amount_tv);
        refoundAmountTv = (TextView) findViewById(R.id.refound_amount_tv);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        btnLayout.setVisibility(View.GONE);
        imageLoader = new UniversalImageLoader(this, R.mipmap.default_pic);
        // The popup reports the user's choice back through getSelcetDate, so the callback must be
        // set before the popup can be shown.
        popupReturn = new PopupRefundReturn(this);
        popupReturn.setCallback(this);
        presenter = new RefundSalePresenterImpl(this, this);
        // The request goes out last, after every view is bound, because the presenter's callback
        // writes straight into those views.
        presenter.getRefundApproval(refund_id);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.refund_approval);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.submit_btn:
                // Sends the current choice even if the user never opened the popup, in which case
                // dis_refund_id is still 0.
                presenter.submitRefundApproval(refund_id, dis_refund_id);
                break;
            case R.id.sale_process_info_ll:
                // Replaces the field that held the intent extras, which is harmless because
                // refund_id was already copied out in initViewById.
                bundle = new Bundle();
                bundle.putBoolean("isShow", true);
                bundle.putString("title", getString(R.string.sale_process));
                bundle.putString("refund_id", refund_id);
                startActivity(SaleApprovalActivity.class, bundle);//跳转到详情
                break;
            case R.id.sale_result_ll:
                // The popup is anchored to the layout's root view with id parent.
                popupReturn.show(findViewById(R.id.parent));
                break;
            default:
                break;
        }
    }

    @Override
    public void setRefundSaleTitle(List<String> list) {

    }

    @Override
    public void setSaleRefundApproval(ApprovalData approvalData, boolean isSucceed, String message) {
        // A null result leaves every view as laid out and starts no countdown.
        if (approvalData != null) {
            setTip();
            orderNumberTv.setText(getString(R.string.order_num) + approvalData.order_no);
            orderTimeTv.setText(getString(R.string.order_time) + approvalData.create_time);
            imageLoader.displayImage("http://shop.example/" + approvalData.goods_img, goodsIv);
            goodsNameTv.setText(approvalData.goods_name);
            // Only a value of 1 sets the cloud badge; any other value leaves the image view as the
            // layout defines it.
            if (approvalData.is_cloud == 1) {
                goodLableIv.setImageResource(R.mipmap.cloud);
            }
            goodsPriceTv.setText("¥" + approvalData.real_price);
            goodsNumTv.setText("×" + approvalData.goods_nums);
            orderCountTv.setText(approvalData.goods_nums);
            actualPaymentAmountTv.setText("¥" + approvalData.real_price);
            refoundAmountTv.setText("¥" + approvalData.refund_amount);
            paymentTimeTv.setText(getString(R.string.payment_time) + approvalData.pay_time);
            numberLogisticsTv.setText(getString(R.string.number_logistics) + approvalData.refund_number);
            logisticsCompanyTv.setText(getString(R.string.logistics_company) + approvalData.freight_name);
            // a countdown at zero would borrow below zero on its first tick and never stop
            if (mDay != 0 || mHour != 0 || mMin != 0) {
                startRun();
            }
        }
    }

    /**
     * Builds the countdown sentence from four string resources and the current day, hour and
     * minute, then styles it so the three numbers use style2 and the text around them uses style1.
     * It runs on load and again on every tick, so it shows the fields as they are at the time of
     * the call.
     */
    private void setTip() {
        StringBuilder builder = new StringBuilder();
        String tip1 = getString(R.string.refund_approval_tip1);
        String tip2 = getString(R.string.day);
        String tip3 = getString(R.string.hour);
        String tip4 = getString(R.string.refund_approval_tip2);
        daysStr = mDay + "";
        hoursStr = mHour + "";
        minutesStr = mMin + "";
        builder.append(tip1).append(daysStr).append(tip2).append(hoursStr).append(tip3).append(minutesStr).append(tip4);
        String tip = builder.toString();
        // Each index is the running length of the pieces appended so far and marks where one piece
        // ends and the next begins. For example, with a tip1 of 6 characters, 3 days, a tip2 of 1
        // character and 12 hours, index1 is 6, index2 is 7, index3 is 8 and index4 is 10, so the
        // numbers 3 and 12 fall in [6,7) and [8,10).
        int index1 = tip1.length();
        int index2 = tip1.length() + daysStr.length();
        int index3 = tip1.length() + daysStr.length() + tip2.length();
        int index4 = tip1.length() + daysStr.length() + tip2.length() + hoursStr.length();
        int index5 = tip1.length() + daysStr.length() + tip2.length() + hoursStr.length() + tip3.length();
        int index6 = tip1.length() + daysStr.length() + tip2.length() + hoursStr.length() + tip3.length() + minutesStr.length();
        SpannableString spannableString = new SpannableString(tip);
        // Seven spans alternate between style1 and style2 and cover the whole string from 0 to
        // tip.length() with no gaps.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style1), 0, index1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style2), index1, index2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style1), index2, index3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style2), index3, index4,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style1), index4, index5,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style2), index5, index6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.approval_detail_info_style1), index6, tip.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        saleApprovalTipTv.setText(spannableString);
    }

    @Override
    public void setRefundList(List<OrderData> list, boolean isSucceed, String message) {

    }

    @Override
    public void submitSaleApproval(boolean isSucceed, String message) {

    }

    @Override
    public void submitRefundApproval(boolean isSucceed, String message) {
        // On success the screen closes and then shows the server message; on failure only the
        // message is shown and the screen stays open for another try.
        if (isSucceed) {
            animFinish();
            ToastUtils.showMessage(message);
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void getSelcetDate(String result, int index) {
        // A null result leaves both the stored index and the label unchanged, so the previous
        // choice is kept.
        if (result != null) {
            dis_refund_id = index;
            saleResultTv.setText(result);
        }

    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * Looper and handleMessage may touch views even though the ticks are posted from the worker
     * thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();//计算时间
                setTip();//将时间显示出来
                // Stops the worker loop once day, hour and minute are all zero; any seconds left
                // over are not shown by setTip.
                if (mDay == 0 && mHour == 0 && mMin == 0) {
                    isRun = false;
                }
            }
        }
    };

    /**
     * Starts a plain thread that sleeps one second and then posts message 1 to timeHandler,
     * repeating while isRun is true; the first tick arrives about a second after the start.
     */
    private void startRun() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    // 每隔一秒钟发送一个消息
                    try {
                        Thread.sleep(1000);
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        // A failed or interrupted sleep is only logged and the loop goes on, so
                        // only isRun ends the thread.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Removes one second and borrows from the larger units when a unit drops below zero: seconds
     * and minutes wrap to 59 and hours wrap to 23. For example, 1 day 0:00:00 becomes 0 days
     * 23:59:59 in one call.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing isRun ends the worker after its current sleep, and removing pending messages
        // keeps queued ticks from calling setTip after the views are gone.
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
