/*
 * Shows a seller's own-goods sales figures for a date range and offers a title-bar popup for
 * switching to related statistics screens. initViewById wires the views and fills a default range
 * ending today, and a later pick arrives as an EventBus string that overwrites both date labels.
 * getDataFromNet posts the seller id and range, and its OkHttp callback never touches views
 * itself: each outcome becomes a SUCCESS, FAILURE or EXCEPTION message for handler, which updates
 * the UI on the thread that created it. onDestroy unregisters from EventBus and drops queued
 * messages.
 */
package com.mitevel.zds.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.SalesStatisticsAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.TimeSelectUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Request;

public class SelfGoodsStatisticsActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout ll_more;
    private LinearLayout left;
    private LinearLayout ll_right;
    private TextView title;
    private XListView lv_sales_statistics;
    private ImageView iv_go;
    private LinearLayout ll_date_visitor;
    private TimeSelectUtil timeSelectUtil;
    private Toast mRefreshToast;
    private TextView tv_begin_date;
    private TextView tv_end_date;
    private TextView tv_today_order_num;
    private TextView tv_all_order_num;
    private TextView tv_today_sales_num;
    private TextView tv_all_sales_num;

    /**
     * These codes are the what values passed from the network callback to handler, so each must
     * stay distinct from the others.
     */
    private final int EXCEPTION = 2;
    private final int SUCCESS = 0;
    private final int FAILURE = 1;
    /**
     * page only moves upward in onLoadMore and stops once it equals maxPage; nothing here resets
     * it.
     */
    private int page = 1;
    private int maxPage = 1000;

    /**
     * Holds the last date pair from onEventMainThread, index 0 the begin date and index 1 the end
     * date.
     */
    private String[] split;
    private PopupWindow popupWindow;
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_goods_statistics);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        // Registration must come before any date string is posted, or onEventMainThread misses it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewById() {
        initTitle();
        tv_begin_date = (TextView) findViewById(R.id.tv_begin_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_today_order_num = (TextView) findViewById(R.id.tv_today_order_num);
        tv_all_order_num = (TextView) findViewById(R.id.tv_all_order_num);
        tv_today_sales_num = (TextView) findViewById(R.id.tv_today_sales_num);
        tv_all_sales_num = (TextView) findViewById(R.id.tv_all_sales_num);
        lv_sales_statistics = (XListView) findViewById(R.id.lv_sales_statistics);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        ll_date_visitor = (LinearLayout) findViewById(R.id.ll_date_visitor);
        timeSelectUtil = new TimeSelectUtil();
        ll_date_visitor.setOnClickListener(this);
        iv_go.setOnClickListener(this);
        lv_sales_statistics.setDividerHeight(0);
        // Both pull gestures start off, so onRefresh and onLoadMore only run if the XListView is
        // switched back on elsewhere.
        lv_sales_statistics.setPullLoadEnable(false);
        lv_sales_statistics.setPullRefreshEnable(false);
        lv_sales_statistics.setXListViewListener(this);
        initDate();
        getDataFromNet("", "");
    }

    /**
     * Always stops the list's spinners and reports the first page, reusing one Toast so repeated
     * pulls replace its text rather than stacking new toasts.
     */
    @Override
    public void onRefresh() {
            onLoad();
            if (mRefreshToast == null) {
                mRefreshToast = Toast.makeText(this, "已为第一页", Toast.LENGTH_SHORT);
            } else {
                mRefreshToast.setText("已为第一页");
            }
            mRefreshToast.show();
    }

    /**
     * When page already equals maxPage it stops loading and reports the last page; otherwise it
     * only advances the counter.
     */
    @Override
    public void onLoadMore() {
            if (page == maxPage) {
                onLoad();
                Toast.makeText(this, "已为最后一页", Toast.LENGTH_SHORT).show();
            } else {
                page++;
            }
    }

    private void onLoad() {
        lv_sales_statistics.stopRefresh();
        lv_sales_statistics.stopLoadMore();
        lv_sales_statistics.stopRefresh();
    }

    /**
     * Writes today as the end date and a date about 30 days earlier as the begin date, both as
     * year-month-day with no zero padding.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DATE);
        tv_end_date.setText(curYear + "-" + curMonth + "-" + curDate);
        // Only day 31 takes this branch, giving day 1 of the same month.
        if (curDate > 30) {
            curDate -= 30;
        } else if (curDate <= 30) {
            c.add(Calendar.DATE, -30);
            curYear = c.get(Calendar.YEAR);
            curMonth = c.get(Calendar.MONTH) + 1;
            curDate = c.get(Calendar.DATE);
        }
        tv_begin_date.setText(curYear + "-" + curMonth + "-" + curDate);
    }

    /**
     * Sends seller_id, date1 and date2 as POST parameters; the callback runs off the main thread,
     * so all view work goes through handler.
     */
    private void getDataFromNet(String beginTime, String endTime) {
        String shopId = sharedPreUtil.getShopId();
        //卖家id
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", shopId);
        //开始时间
        OkHttpUtils.Param paramBeginTime = new OkHttpUtils.Param("date1", beginTime);
        //结束时间
        OkHttpUtils.Param paramEndTime = new OkHttpUtils.Param("date2", endTime);
        OkHttpUtils.getInstance().httpPost(SelfGoodsStatisticsActivity.this,
                "http://shop.example/webapi/index.php?controller=coupon&action=getSellerVisit", new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                try {
                    // A code of 0 means success; any other code shows the server's message through
                    // EXCEPTION.
                    int code = JsonUtils.getCode(response);
                    switch (code) {
                        case 0:
                            handler.sendEmptyMessage(SUCCESS);
                            break;
                        default:
//					请求失败
                            String msg = JsonUtils.getMsg(response);
                            Message message = handler.obtainMessage();
                            message.what = EXCEPTION;
                            message.obj = msg;
                            handler.sendMessage(message);
                            break;
                    }
                } catch (Exception e) {
//					解析数据异常
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what = EXCEPTION;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            }

        }, param, paramBeginTime, paramEndTime);
    }

    /**
     * Created on the main thread, so handleMessage runs there and can touch views safely even
     * though messages come from the network thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // On success the four count labels are cleared and a fresh adapter replaces
                    // the list's previous one.
                    tv_today_order_num.setText("");
                    tv_all_order_num.setText("");
                    tv_today_sales_num.setText("");
                    tv_all_sales_num.setText("");
                    SalesStatisticsAdapter adapter = new SalesStatisticsAdapter(SelfGoodsStatisticsActivity.this);
                    lv_sales_statistics.setAdapter(adapter);
                    break;
                // 网络请求失败
                case FAILURE:
                    Toast.makeText(SelfGoodsStatisticsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    String str = (String) msg.obj;
                    Toast.makeText(SelfGoodsStatisticsActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };
    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("自营商品销售统计");
        ll_more = (LinearLayout) findViewById(R.id.right_iv_ll);
        ll_more.setVisibility(View.VISIBLE);
        ll_right = (LinearLayout) findViewById(R.id.right_tv_ll);
        ll_right.setVisibility(View.GONE);
        ll_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.ll_date_visitor:
                // Opens the date picker anchored to the root view and dims the window behind it.
                timeSelectUtil.showPop(this, findViewById(R.id.parent));
                timeSelectUtil.makeWindowDark();
                break;
            // The three popup rows reach this method because showMyPopuwindow registers this
            // activity as their click listener.
            case R.id.ll_one_popuwindow:
                popupWindow.dismiss();
                startActivity(VisitorNumActivity.class);
                animFinish();
                break;
            // Only closes the popup and stays on this screen; the other two rows open another
            // activity and finish this one.
            case R.id.ll_two_popuwindow:
                popupWindow.dismiss();
                break;
            case R.id.ll_three_popuwindow:
                popupWindow.dismiss();
                startActivity(CloudGoodsStatisticsActivity.class);
                animFinish();
                break;
            case R.id.right_iv_ll:
                showMyPopuwindow();
                break;
        }
    }
    /**
     * Expects "begin,end"; a string without a comma leaves split with one element, and split[1]
     * then throws.
     */
    public void onEventMainThread(String str)
    {
        split = str.split(",");
        getDataFromNet(split[0], split[1]);
        tv_begin_date.setText(split[0]);
        tv_end_date.setText(split[1]);
    }
    private void showMyPopuwindow(){
        // The popup and its row listeners are built once and reused on later clicks.
        if (popupWindow == null) {
            view = View.inflate(this, R.layout.popuwindow_item, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.ll_one_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_two_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_three_popuwindow).setOnClickListener(this);
        }
        // The title-bar button toggles the popup: a second tap closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else {
            // Grows from nothing to full size over 500 ms, pivoting at the right edge and top.
            ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation.setDuration(500);
            // A background plus outside-touchable lets a tap outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new StateListDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            view.startAnimation(animation);
            popupWindow.showAsDropDown(ll_more, 12, -20);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued result so handler cannot update views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
