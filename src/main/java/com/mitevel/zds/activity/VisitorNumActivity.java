/*
 * Shows visitor statistics for the shop over a date range and lets the user jump to two other
 * statistics screens. It first fills the range fields and requests data with empty dates. The
 * network callback stores the result in info and posts SUCCESS, FAILURE or EXCEPTION to handler,
 * which fills the totals and an always-expanded list, or shows a toast. A new range arrives as a
 * comma-joined String through the EventBus subscriber registered in onCreate, which triggers a
 * fresh request. A lazily built popup offers the navigation choices.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MyExpandableListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.VisitorBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.TimeSelectUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

public class VisitorNumActivity extends BaseActivity {
    private LinearLayout left;
    private TextView title;
    private ExpandableListView elv_visitor_num;
    private TextView tv_begin_date_visitor;
    private TextView tv_end_date_visitor;
    private LinearLayout ll_date_visitor;
    private PopupWindow popupWindow;
    private LinearLayout ll_right;
    private ImageView rightIv;
    private LinearLayout ll_more;
    View view;
    private ImageView iv_go;
    private MyExpandableListAdapter adapter;
    /**
     * Written by the network callback before SUCCESS is posted and read by handler; it holds the
     * last successful response.
     */
    private VisitorBean.InfoBean info;
    private TextView tv_today_visitor_num;
    private TextView tv_all_visitor_num;
    private TimeSelectUtil timeSelectUtil;
    /**
     * Holds the begin and end dates from the most recent range event.
     */
    private String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_num);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewById() {
        initTitle();
        elv_visitor_num = (ExpandableListView) findViewById(R.id.elv_visitor_num);
        tv_begin_date_visitor = (TextView) findViewById(R.id.tv_begin_date_visitor);
        tv_end_date_visitor = (TextView) findViewById(R.id.tv_end_date_visitor);
        ll_date_visitor = (LinearLayout) findViewById(R.id.ll_date_visitor);
        tv_today_visitor_num = (TextView) findViewById(R.id.tv_today_visitor_num);
        tv_all_visitor_num = (TextView) findViewById(R.id.tv_all_visitor_num);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        ll_date_visitor.setOnClickListener(this);
        iv_go.setOnClickListener(this);

        // Removes the default expand arrow and the row dividers so only the adapter's own views
        // are drawn.
        elv_visitor_num.setGroupIndicator(null);
        elv_visitor_num.setDividerHeight(0);
        timeSelectUtil = new TimeSelectUtil();
        elv_visitor_num.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps every group open after expandGroup below.
                return true;
            }
        });
        // initDate only fills the labels; the first request still sends empty date1 and date2.
        initDate();
        getDataFromNet("", "");
    }

    /**
     * Puts today in the end label and, in the usual case, the day 30 days earlier in the begin
     * label, as year-month-day without zero padding. Calendar.MONTH is zero-based, hence the +1.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH)+1;
        int curDate = c.get(Calendar.DAY_OF_MONTH);
        tv_end_date_visitor.setText(curYear+"-"+curMonth+"-"+curDate);
        if(curDate>30){
            curDate-=30;
        }else if(curDate<=30){
            // Calendar.add rolls back across month and year boundaries. For example, day 5 of
            // month 3 becomes a day in month 2, and the fields are re-read after the shift.
            c.add(Calendar.DAY_OF_MONTH, -30);
            curYear = c.get(Calendar.YEAR);
            curMonth = c.get(Calendar.MONTH)+1;
            curDate = c.get(Calendar.DAY_OF_MONTH);
        }
        tv_begin_date_visitor.setText(curYear+"-"+curMonth+"-"+curDate);
    }

    /**
     * Sends seller_id, date1 and date2 as separate params, and reports back only through handler
     * messages, never by touching views directly.
     */
    private void getDataFromNet(String beginTime, String endTime) {
        String shopId = sharedPreUtil.getShopId();
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id",shopId);
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("date1", beginTime);
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("date2", endTime);

        OkHttpUtils.getInstance().httpPost(this, "http://mall.example/webapi/index.php?controller=coupon&action=getSellerVisit", new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                try {
                    VisitorBean visitorBean = gson.fromJson(response, VisitorBean.class);
                    int code = visitorBean.getCode();
                    String msg = visitorBean.getMsg();

                    // A non-zero code posts nothing, so the screen keeps its previous contents.
                    if (code == 0) {
                        info = visitorBean.getInfo();
                        handler.sendEmptyMessage(SUCCESS);
                    }
                } catch (Exception e) {
                    String msg = JsonUtils.getMsg(response);
                    Message msg1 = handler.obtainMessage();
                    msg1.what = EXCEPTION;
                    msg1.obj = msg;
                    handler.sendMessage(msg1);
                }
            }
        }, param,param1, param2);
    }

    @Override
    protected void initTitle() {
        left = ((LinearLayout) findViewById(R.id.left));
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("访客统计");

        rightIv = (ImageView) findViewById(R.id.right_iv);
        rightIv.setBackgroundResource(R.mipmap.visitor_more);
        ll_right = (LinearLayout) findViewById(R.id.right_tv_ll);
        ll_right.setVisibility(View.GONE);
        ll_more = (LinearLayout) findViewById(R.id.right_iv_ll);
        ll_more.setVisibility(View.VISIBLE);
        ll_more.setOnClickListener(this);
    }

    /**
     * Message codes for handler; SUCCESS and FAILURE are 0 and 1, and EXCEPTION carries a String
     * in obj.
     */
    private final int EXCEPTION = 2;
    private final int SUCCESS=0;
    private final int FAILURE=1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // getData1 supplies the group headers and getData the children for each group,
                    // in the order the adapter takes them.
                    List<List<String>> dataName = info.getData();
                    List<String> dataTime = info.getData1();
                    int average = info.getAverage();
                    int tVisit = info.getTVisit();
                    // average goes into the today label and tVisit into the total label.
                    tv_today_visitor_num.setText(average + "");
                    tv_all_visitor_num.setText(tVisit + "");
                    adapter = new MyExpandableListAdapter(VisitorNumActivity.this, dataTime, dataName);
                    elv_visitor_num.setAdapter(adapter);
                    // The adapter is still set when dataTime is null; only the expanding is
                    // skipped.
                    if (dataTime != null) {
                        for (int i = 0; i < dataTime.size(); i++) {
                            elv_visitor_num.expandGroup(i);
                        }
                    }
                    break;
                case EXCEPTION:
                    String str = (String) msg.obj;
                    Toast.makeText(VisitorNumActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
                case FAILURE:
                    Toast.makeText(VisitorNumActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first, then the ids specific to this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.ll_date_visitor:
                //日期选择
                timeSelectUtil.showPop(this, findViewById(R.id.parent));
                timeSelectUtil.makeWindowDark();
                break;
            // The first popup entry only closes the popup, since this screen is already the
            // visitor statistics.
            case R.id.ll_one_popuwindow:
                popupWindow.dismiss();
                break;
            case R.id.ll_two_popuwindow:
                popupWindow.dismiss();
                // The other two entries open their statistics screen and finish this one, so the
                // screens replace each other instead of stacking.
                startActivity(SelfGoodsStatisticsActivity.class);
                animFinish();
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
     * Builds the popup on first use and reuses it afterwards; each call toggles it, closing it
     * when shown and animating it open otherwise.
     */
    private void showMyPopuwindow() {
        if (popupWindow == null) {
            view = View.inflate(this, R.layout.popuwindow_item, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.ll_one_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_two_popuwindow).setOnClickListener(this);
            view.findViewById(R.id.ll_three_popuwindow).setOnClickListener(this);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 进行缩放 ，scalseAnimation
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 1.0F,
                    Animation.RELATIVE_TO_PARENT, 0F);
            animation.setDuration(500);
            // A background drawable is needed for outside touches to dismiss a PopupWindow, and
            // focusable lets it take key events such as back.
            popupWindow.setBackgroundDrawable(new StateListDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            view.startAnimation(animation);
            // Anchored under the menu layout and shifted by 12 and -20 pixels.
            popupWindow.showAsDropDown(ll_more, 12, -20);
        }
    }
    /**
     * Expects begin and end dates joined by one comma; a string with no comma makes split[1]
     * throw. The request is started before the labels change.
     */
    public void onEventMainThread(String str) {
        split = str.split(",");
        getDataFromNet(split[0], split[1]);
        tv_begin_date_visitor.setText(split[0]);
        tv_end_date_visitor.setText(split[1]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking under BaseActivity's TAG, paired with the calls in
        // onPause.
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
        // Dropping queued messages stops a late SUCCESS or toast from touching views after
        // destroy; unregister pairs with the register in onCreate.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
