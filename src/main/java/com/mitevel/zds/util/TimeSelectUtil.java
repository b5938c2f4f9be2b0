/*
 * Shows a bottom popup with two year-month-day wheel sets, one for a start date and one for an end
 * date, and posts the chosen range on the default EventBus. showPop inflates the popup, and
 * initWheelView then fills the wheels and writes the initial dates into two text views. The start
 * date defaults to about a month before today and the end date defaults to today. Scroll listeners
 * rebuild a day wheel whenever its year or month changes and rewrite its text view. The OK button
 * parses both texts back and accepts the range only when the end date is not before the start
 * date.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevel.zds.wheelview.OnWheelScrollListener;
import com.mitevel.zds.wheelview.WheelView;
import com.mitevel.zds.wheelview.adapter.NumericWheelAdapter;
import com.yongchun.library.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class TimeSelectUtil {

    /**
     * Used only to change the window alpha, so the context passed to showPop must be an Activity
     * or the cast throws ClassCastException.
     */
    private Activity activity;
    private Context context;
    private RelativeLayout rl_main;
    private PopupWindow popupWindow;
    private TextView tv_ok, tv_cancle;
    private TextView tv_start_time, tv_end_time;
    private WheelView wl_start_year, wl_start_month, wl_start_day, wl_end_year, wl_end_month, wl_end_day;
    /**
     * The year and month that each day wheel's range was last built for; the scroll listeners
     * compare against them to rebuild a day wheel only on a real change.
     */
    private int preStartYear = 0, preStartMonth = 0, preEndYear = 0, preEndMonth = 0;


    public void showPop(Context context, View view) {
        this.context = context;
        activity = (Activity) context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(cn.quasavex.zhaideshuang.R.layout.pop_term_select, null);

        tv_start_time = (TextView) popupView.findViewById(cn.quasavex.zhaideshuang.R.id.tv_start_time);
        tv_end_time = (TextView) popupView.findViewById(cn.quasavex.zhaideshuang.R.id.tv_end_time);
        tv_ok = (TextView) popupView.findViewById(cn.quasavex.zhaideshuang.R.id.tv_ok);
        tv_cancle = (TextView) popupView.findViewById(cn.quasavex.zhaideshuang.R.id.tv_cancle);

        // The popup is focusable and full width. A transparent background together with
        // setOutsideTouchable lets a tap outside dismiss it, and dismissal runs the listener that
        // restores window brightness.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(cn.quasavex.zhaideshuang.R.style.AnimationFade);

        // Must run after the two time text views are found, because it writes the initial dates
        // into them.
        initWheelView(popupView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        // Anchored to the bottom centre of the window that holds view, with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are written as year-month-day with unpadded numbers, for example
                // "2024-3-5", so parts 0, 1 and 2 are year, month and day.
                String[] start = tv_start_time.getText().toString().split("-");
                String[] end = tv_end_time.getText().toString().split("-");
                // Compares year, then month, then day, and accepts equal dates. For example, start
                // 2024-3-15 with end 2024-3-15 posts the range, while end 2024-2-28 with start
                // 2024-3-1 fails on the month and shows the toast.
                if (Integer.parseInt(end[0]) > Integer.parseInt(start[0])) {
                    // Posts one String event joining both texts with a comma, for example
                    // "2024-2-13,2024-3-15", then closes the popup.
                    EventBus.getDefault().post(tv_start_time.getText() + "," + tv_end_time.getText());
                    popupWindow.dismiss();

                } else if (Integer.parseInt(end[0]) == Integer.parseInt(start[0])) {
                    if (Integer.parseInt(end[1]) > Integer.parseInt(start[1])) {
                        EventBus.getDefault().post(tv_start_time.getText() + "," + tv_end_time.getText());
                        popupWindow.dismiss();
                    } else if (Integer.parseInt(end[1]) == Integer.parseInt(start[1])) {
                        if (Integer.parseInt(end[2]) >= Integer.parseInt(start[2])) {
                            EventBus.getDefault().post(tv_start_time.getText() + "," + tv_end_time.getText());
                            popupWindow.dismiss();
                        } else {
                            Toast.makeText(context, cn.quasavex.zhaideshuang.R.string.please_select_right_time, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, cn.quasavex.zhaideshuang.R.string.please_select_right_time, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, cn.quasavex.zhaideshuang.R.string.please_select_right_time, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initWheelView(View view) {
        // 获取时间   先获取一个月前的时间
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;  // 通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DAY_OF_MONTH);

        // 如果当前日期大于30,取一个月前的其它时间
        if (curDate > 30) {
            // Only the 31st reaches here, and it becomes the 1st of the same month, 30 days
            // earlier.
            curDate -= 30;
        } else if (curDate <= 30) {
            // Any other day moves to the previous month; for example, 15 March becomes February.
            curMonth -= 1;
            // 一月往前退到上一年的十二月
            if (curMonth < 1) {
                curMonth = 12;
                curYear -= 1;
            }
            // Counts back 30 days from the current day into the previous month. For 15 March 2023
            // this gives 28 - (30 - 15) = 13, so the start date is 13 February.
            curDate = getDay(curYear,curMonth) - (30 - curDate);
            // 上个月不足30天时,再往前退一个月
            if (curDate < 1) {
                // Happens only when the previous month is too short. For 1 March 2023 the result
                // is 28 - 29 = -1, so the month steps to January and 31 is added, giving 30
                // January.
                curMonth -= 1;
                curDate += getDay(curYear, curMonth);
            }
        }

        wl_start_year = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_start_year);
        wl_start_month = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_start_month);
        wl_start_day = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_start_day);
        // The year wheel has values 2000 to 2100, so index 0 means 2000. The month and day wheels
        // start at 1 and show two digits through "%02d".
        NumericWheelAdapter numericWheelAdapterStart1 = new NumericWheelAdapter(context, 2000, 2100);
        numericWheelAdapterStart1.setLabel(" ");
        wl_start_year.setViewAdapter(numericWheelAdapterStart1);
        numericWheelAdapterStart1.setTextColor(R.color.black);
        numericWheelAdapterStart1.setTextSize(20);
        wl_start_year.setCyclic(true);
        wl_start_year.addScrollingListener(startScrollListener);

        NumericWheelAdapter numericWheelAdapterStart2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapterStart2.setLabel(" ");
        wl_start_month.setViewAdapter(numericWheelAdapterStart2);
        numericWheelAdapterStart2.setTextColor(R.color.black);
        numericWheelAdapterStart2.setTextSize(20);
        wl_start_month.setCyclic(true);
        wl_start_month.addScrollingListener(startScrollListener);

        // The start day wheel is sized to the shifted start month, so its range matches the
        // default start date rather than the current month.
        NumericWheelAdapter numericWheelAdapterStart3 = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        numericWheelAdapterStart3.setLabel(" ");
        wl_start_day.setViewAdapter(numericWheelAdapterStart3);
        numericWheelAdapterStart3.setTextColor(R.color.black);
        numericWheelAdapterStart3.setTextSize(20);
        wl_start_day.setCyclic(true);
        wl_start_day.addScrollingListener(startScrollListener);

        // 设置起始时间
        wl_start_year.setCurrentItem(curYear - 1899);
        wl_start_month.setCurrentItem(curMonth - 1);
        wl_start_day.setCurrentItem(curDate - 1);

        // Converts wheel indexes back to values by adding each adapter's lower bound: 2000 for the
        // year, 1 for the month and the day.
        int n_year = wl_start_year.getCurrentItem() + 2000;
        int n_month = wl_start_month.getCurrentItem() + 1;
        int n_day = wl_start_day.getCurrentItem() + 1;

        // Records the month the start day wheel was built for, so the first scroll does not
        // rebuild it needlessly.
        preStartYear = n_year;
        preStartMonth = n_month;
        tv_start_time.setText(n_year + "-" + n_month + "-" + n_day);

        wl_end_year = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_end_year);
        wl_end_month = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_end_month);
        wl_end_day = (WheelView) view.findViewById(cn.quasavex.zhaideshuang.R.id.wl_end_day);

        // The start calculation changed these locals, so today's date is read again from the same
        // Calendar as the end default.
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;  // 通过Calendar算出的月数要+1
        curDate = c.get(Calendar.DAY_OF_MONTH);

        NumericWheelAdapter numericWheelAdapterEnd1 = new NumericWheelAdapter(context, 2000, 2100);
        numericWheelAdapterEnd1.setLabel(" ");
        wl_end_year.setViewAdapter(numericWheelAdapterEnd1);
        numericWheelAdapterEnd1.setTextColor(R.color.black);
        numericWheelAdapterEnd1.setTextSize(20);
        wl_end_year.setCyclic(true);
        wl_end_year.addScrollingListener(endScrollListener);

        NumericWheelAdapter numericWheelAdapterEnd2 = new NumericWheelAdapter(context, 1, 12, "%02d");
        numericWheelAdapterEnd2.setLabel(" ");
        wl_end_month.setViewAdapter(numericWheelAdapterEnd2);
        numericWheelAdapterEnd2.setTextColor(R.color.black);
        numericWheelAdapterEnd2.setTextSize(20);
        wl_end_month.setCyclic(true);
        wl_end_month.addScrollingListener(endScrollListener);

        NumericWheelAdapter numericWheelAdapterEnd3 = new NumericWheelAdapter(context, 1,
                getDay(curYear, curMonth), "%02d");
        numericWheelAdapterEnd3.setLabel(" ");
        wl_end_day.setViewAdapter(numericWheelAdapterEnd3);
        numericWheelAdapterEnd3.setTextColor(R.color.black);
        numericWheelAdapterEnd3.setTextSize(20);
        wl_end_day.setCyclic(true);
        wl_end_day.addScrollingListener(endScrollListener);

        wl_end_year.setCurrentItem(curYear - 1899);
        wl_end_month.setCurrentItem(curMonth - 1);
        wl_end_day.setCurrentItem(curDate - 1);

        int end_year = wl_end_year.getCurrentItem() + 2000;
        int end_month = wl_end_month.getCurrentItem() + 1;
        int end_day = wl_end_day.getCurrentItem() + 1;

        // Records the year and month the end day wheel was built for, which endScrollListener
        // compares against.
        preEndMonth = end_month;
        preEndYear = end_year;
        tv_end_time.setText(end_year + "-" + end_month + "-" + end_day);

    }


    // 选择月份和年份结束的时候,day也跟着更新
    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        // Created by field initializers, so both listeners exist before initWheelView registers
        // them; nothing needs doing when scrolling starts.
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        // Runs after any of the three start wheels stops, so the day range and the text always
        // reflect the final year and month.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = wl_start_year.getCurrentItem() + 2000;// 年
            int n_month = wl_start_month.getCurrentItem() + 1;// 月

            // Swaps in a day adapter sized to the newly chosen month; for example, moving to
            // February 2023 leaves days 1 to 28.
            if (n_year != preStartYear || n_month != preStartMonth) {
                preStartMonth = n_month;
                preStartYear = n_year;
                NumericWheelAdapter numericWheelAdapterStart3 = new NumericWheelAdapter(context, 1,
                        getDay(preStartYear, preStartMonth), "%02d");
                numericWheelAdapterStart3.setLabel(" ");
                wl_start_day.setViewAdapter(numericWheelAdapterStart3);
                numericWheelAdapterStart3.setTextColor(R.color.black);
                numericWheelAdapterStart3.setTextSize(20);
                wl_start_day.setCyclic(true);
            }
            int n_day = wl_start_day.getCurrentItem() + 1;// 日

            // 滚动时的时间
            // 当滚动时间的日期大于月份的最大日期,则取差值
            int day = getDay(preStartYear, preStartMonth);
            // If the day wheel still reports a day past the month's length, the shown day wraps.
            // For example, 31 in a 30-day month is shown as 31 - 30 = 1.
            if (n_day > day) {
                n_day -= day;
            }
            tv_start_time.setText(n_year + "-" + n_month + "-" + n_day);
        }
    };

    /**
     * Does the same for the end wheels, using preEndYear and preEndMonth to decide when to rebuild
     * the end day wheel.
     */
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = wl_end_year.getCurrentItem() + 2000;// 年
            int n_month = wl_end_month.getCurrentItem() + 1;// 月

            if (n_year != preEndYear || n_month != preEndMonth) {
                preEndMonth = n_month;
                preEndYear = n_year;
                NumericWheelAdapter numericWheelAdapterEnd3 = new NumericWheelAdapter(context, 1,
                        getDay(preEndYear, preEndMonth), "%02d");
                numericWheelAdapterEnd3.setLabel(" ");
                wl_end_day.setViewAdapter(numericWheelAdapterEnd3);
                numericWheelAdapterEnd3.setTextColor(R.color.black);
                numericWheelAdapterEnd3.setTextSize(20);
                wl_end_day.setCyclic(true);
            }
            int n_day = wl_end_day.getCurrentItem() + 1;// 日
            // 当滚动时间的日期大于月份的最大日期,则取差值
            int day = getDay(preEndYear, preEndMonth);
            if (n_day > day) {
                n_day -= day;
            }
            tv_end_time.setText(n_year + "-" + n_month + "-" + n_day);

        }
    };


    /**
     * 根据年份和月份获取当月天数
     *
     * @param yearIn
     * @param monthIn
     * @return
     */
    public static int getDay(int yearIn,int monthIn) {
        // Uses the Gregorian rule: a year is a leap year when it divides by 4, and not by 100
        // unless it also divides by 400. So 2000 is a leap year and 2100 is not.
        boolean isLeapYear = false; // 是否是闰年

        switch (yearIn % 4) {
            case 0:
                isLeapYear = yearIn % 100 != 0 || yearIn % 400 == 0;
                break;
            default:
                isLeapYear = false;
                break;
        }

        // Months 4, 6, 9 and 11, and any value outside 1 to 12, fall to the default of 30 days.
        int maxDay = 30;
        switch (monthIn) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDay = 31;
                break;
            case 2:
                // February is the only month that depends on the year, with 29 days in a leap year
                // and 28 otherwise.
                if (isLeapYear) {
                    maxDay = 29;
                } else {
                    maxDay = 28;
                }
                break;
            default:
                maxDay = 30;
                break;
        }
        return maxDay;
    }


    // 将window的背景暗化
    public void makeWindowDark() {
        // Dims the activity window to half opacity. showPop does not call this itself, while
        // dismissing the popup always resets the alpha to 1.0.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
    }

    // 将window的背景变为原样
    private void makeWindowLight() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

}
