/*
 * Shows the cloud-goods sales statistics screen: a date range that defaults to roughly the last 30
 * days, summary text fields and a list of sales rows. Clicking the date row or arrow opens a
 * TimeSelectUtil picker, and the chosen range comes back as an EventBus string event that updates
 * the two date labels. Network results reach the views only through the Handler, using the
 * SUCCESS, FAILURE and EXCEPTION codes. The "more" button toggles a popup that switches to the
 * visitor or self-goods statistics screens.
 */
package com.mitevel.zds.activity;

import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 云商品销售统计
 */
public class CloudGoodsStatisticsActivity extends BaseActivity {

    private LinearLayout left, ll_right, ll_more, ll_date_visitor;
    private TextView title, tv_today_order_num, tv_all_order_num, tv_today_sales_num,
            tv_all_sales_num, tv_all_sales, tv_today_sales, tv_begin_date, tv_end_date;
    private ListView lv_sales_statistics;
    private PopupWindow popupWindow;
    private TimeSelectUtil timeSelectUtil;
    View view;
    /**
     * Message codes for the Handler: the HTTP callback posts one of them and handleMessage
     * switches on it, so the three values must stay distinct.
     */
    private final int EXCEPTION = 2;
    private final int SUCCESS = 0;
    private final int FAILURE = 1;
    private ImageView iv_go;
    private String[] split; //保存截取的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_goods_statistics);

        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        // Registering lets onEventMainThread receive the picker's result; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewById() {
        initTitle();

        //选择时间
        tv_begin_date = (TextView) findViewById(R.id.tv_begin_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        //订单数据
        tv_today_order_num = (TextView) findViewById(R.id.tv_today_order_num);
        tv_all_order_num = (TextView) findViewById(R.id.tv_all_order_num);
        //销售数据
        tv_today_sales_num = (TextView) findViewById(R.id.tv_today_sales_num);
        tv_all_sales_num = (TextView) findViewById(R.id.tv_all_sales_num);
        //佣金
        tv_all_sales = (TextView) findViewById(R.id.tv_all_sales);
        tv_today_sales = (TextView) findViewById(R.id.tv_today_sales);
        iv_go = (ImageView) findViewById(R.id.iv_go);

        // These views are the sales-amount labels, relabelled here as total and daily-average
        // commission.
        tv_all_sales.setText("总佣金额：");
        tv_today_sales.setText("日均佣金额：");

        lv_sales_statistics = (ListView) findViewById(R.id.lv_sales_statistics);
        ll_date_visitor = (LinearLayout) findViewById(R.id.ll_date_visitor);

        // Both views route to onClick, which opens the same time picker.
        ll_date_visitor.setOnClickListener(this);
        iv_go.setOnClickListener(this);

        timeSelectUtil = new TimeSelectUtil();
        // Runs last, after tv_begin_date and tv_end_date are bound, because initDate writes into
        // them.
        initDate();
        getDataFromNet("", "");
    }

    /**
     * 初始化时间，获取当前日期前30天日期到今天的统计
     */
    private void initDate() {

        // Builds the end label from today and the begin label from a day about 30 days earlier,
        // both as unpadded "year-month-day" text (month 3 day 5 gives "...-3-5"). Calendar.MONTH
        // is zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDate = calendar.get(Calendar.DATE);
        tv_end_date.setText(curYear + "-" + curMonth + "-" + curDate);

        // Only day 31 takes this branch, giving day 1 of the same month; every other day falls
        // into the else branch.
        if (curDate > 30) {
            curDate = curDate - 30;
        } else if (curDate <= 30) {
            // Steps back one month and takes the shortfall from that month's length. For day 10,
            // if getDay returns 28 for the previous month, the start day is 28 - (30 - 10) = 18.
            // Day 30 gives that month's last day.
            curMonth = curMonth - 1;
            // 一月往前退到上一年的十二月
            if (curMonth == 0) {
                curMonth = 12;
                curYear = curYear - 1;
            }
            curDate = TimeSelectUtil.getDay(curYear, curMonth) - (30 - curDate);
            // 上月不足30天时再往前退一个月
            if (curDate < 1) {
                curMonth = curMonth - 1;
                if (curMonth == 0) {
                    curMonth = 12;
                    curYear = curYear - 1;
                }
                curDate = TimeSelectUtil.getDay(curYear, curMonth) + curDate;
            }
        }

        tv_begin_date.setText(curYear + "-" + curMonth + "-" + curDate);
    }

    /**
     * 从网络获取数据
     *
     * @param begin_time 开始时间
     * @param end_time   结束时间
     */
    private void getDataFromNet(String begin_time, String end_time) {

        // Posts the shop id and the two date strings as date1 and date2; the response body itself
        // is never parsed into the views.
        String shopId = sharedPreUtil.getShopId();
        Map<String, String> params = new HashMap<>();
        params.put("seller_id", shopId);
        params.put("date1", begin_time);
        params.put("date2", end_time);

        OkHttpUtils.getInstance().httpPost(this, "http://api.shop.example/webapi/index.php?controller=coupon&action=getSellerVisit", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures become FAILURE, which shows a generic network-error toast.
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                try {
                    // Only code 0 counts as success; any other code forwards the server's message
                    // text as the EXCEPTION payload.
                    int code = JsonUtils.getCode(response);
                    if (code == 0) {
                        handler.sendEmptyMessage(SUCCESS);
                    } else {
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // If reading the code throws, the same message path is used, so the toast may
                    // show whatever getMsg returns for that response.
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.what = EXCEPTION;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            }
        });
    }

    /**
     * 消息循环处理器
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper of the thread that built this Handler (the UI thread for an
            // activity field), so view updates from network callbacks are safe to apply here.
            switch (msg.what) {
                case FAILURE:
                    Toast.makeText(CloudGoodsStatisticsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS:

                    // On success the four summary counters are blanked and a fresh adapter
                    // replaces the list's contents.
                    tv_today_order_num.setText("");
                    tv_all_order_num.setText("");
                    tv_today_sales_num.setText("");
                    tv_all_sales_num.setText("");

                    SalesStatisticsAdapter adapter = new SalesStatisticsAdapter(CloudGoodsStatisticsActivity.this);
                    lv_sales_statistics.setAdapter(adapter);
                    break;
                case EXCEPTION:
                    // EXCEPTION messages always carry the server text in obj as a String.
                    String text = (String) msg.obj;
                    Toast.makeText(CloudGoodsStatisticsActivity.this, text, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText("云商品销售统计");

        // The icon area stays visible as the "more" button, while the text button on the right is
        // hidden.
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
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.ll_date_visitor:
            case R.id.iv_go:
                //选择时间
                timeSelectUtil.showPop(CloudGoodsStatisticsActivity.this, findViewById(R.id.parent));
                timeSelectUtil.makeWindowDark();
                break;
            case R.id.ll_one_popuwindow:
                // Popup entries replace this screen with another statistics screen and then finish
                // this one.
                popupWindow.dismiss();
                startActivity(VisitorNumActivity.class);
                animFinish();
                break;
            case R.id.ll_two_popuwindow:
                popupWindow.dismiss();
                startActivity(SelfGoodsStatisticsActivity.class);
                animFinish();
                break;
            case R.id.ll_three_popuwindow:
                // popupWindow is non-null here, because these popup items only exist after
                // showMyPopuwindow has created it.
                popupWindow.dismiss();
                break;
            case R.id.right_iv_ll:
                showMyPopuwindow();
                break;
            default:
                break;
        }
    }

    /**
     * 选择了时间后
     * @param dates
     */
    public void onEventMainThread(String dates) {
        // Expects "begin,end" with at least one comma; split[0] becomes the begin label and
        // split[1] the end label.
        split = dates.split(",");
        getDataFromNet(split[0], split[1]);
        tv_begin_date.setText(split[0]);
        tv_end_date.setText(split[1]);
    }


    private void showMyPopuwindow() {
        // The popup view is inflated once and reused; its three rows share this activity's
        // onClick.
        if (popupWindow == null) {
            view = View.inflate(this, R.layout.popuwindow_item, null);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.ll_one_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_two_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_three_popuwindow).setOnClickListener(this);
        }

        // A second tap on the button closes an open popup instead of reopening it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Scales from zero to full size about a pivot at the parent's right edge and top, over
            // 500 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            scaleAnimation.setDuration(500);
            // A non-null background together with outside-touchable lets touches outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new StateListDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            view.startAnimation(scaleAnimation);
            // Drops below the "more" button, shifted 12 px right and 20 px up.
            popupWindow.showAsDropDown(ll_more, 12, -20);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计代码加入
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计代码加入
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late network result cannot update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
