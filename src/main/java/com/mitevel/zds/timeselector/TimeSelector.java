/*
 * Shows a date and time dialog built from five NumberPickers in a row: year, month, day, hour and
 * minute. The mode picks the pattern and hides the pickers it doesn't need. Starting values come
 * from parsing currentTime, and the year range comes from the first four characters of startDate
 * and endDate. Changing the year or month resets the day picker's maximum. The positive button
 * formats all five values with the same pattern and passes the string to the ResultHandler.
 */
package com.mitevel.zds.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期/时间选择对话框，按 MODE 选年月日、时分或两者，确定后把结果交给 ResultHandler。
 */
public class TimeSelector {

    public enum MODE {
        YMD, HM, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private AlertDialog dialog;
    private NumberPicker year, month, day, hour, minute;

    public TimeSelector(Context context, final ResultHandler resultHandler, String startDate, String endDate,
                        String currentTime, MODE mode) {
        // One format object both parses currentTime and formats the result, so input and output
        // always share a pattern.
        final SimpleDateFormat format = new SimpleDateFormat(
                mode == MODE.YMD ? "yyyy-MM-dd" : mode == MODE.HM ? "HH:mm" : "yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        try {
            // When currentTime doesn't match the pattern, the catch leaves c at the current
            // moment.
            c.setTime(format.parse(currentTime));
        } catch (ParseException e) {
            // 没有当前值时从现在开始
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // startDate and endDate must begin with four digits, for example "2015-01-01" gives 2015;
        // anything shorter or non-numeric throws from substring or parseInt.
        year = addPicker(layout, Integer.parseInt(startDate.substring(0, 4)),
                Integer.parseInt(endDate.substring(0, 4)), c.get(Calendar.YEAR));
        // Calendar months are 0-based, so the value gets +1 on the way into the picker and -1 on
        // the way back out.
        month = addPicker(layout, 1, 12, c.get(Calendar.MONTH) + 1);
        // The first day maximum comes from c's own month, for example 29 for February 2016.
        day = addPicker(layout, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        hour = addPicker(layout, 0, 23, c.get(Calendar.HOUR_OF_DAY));
        minute = addPicker(layout, 0, 59, c.get(Calendar.MINUTE));
        int dateVisibility = mode == MODE.HM ? View.GONE : View.VISIBLE;
        year.setVisibility(dateVisibility);
        month.setVisibility(dateVisibility);
        day.setVisibility(dateVisibility);
        hour.setVisibility(mode == MODE.YMD ? View.GONE : View.VISIBLE);
        // Minute copies hour's visibility, so both are hidden only in YMD mode.
        minute.setVisibility(hour.getVisibility());
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar m = Calendar.getInstance();
                // Day 1 keeps the calendar from rolling over: on the 31st of a month, setting
                // February would otherwise land in March and report 31 days.
                m.set(year.getValue(), month.getValue() - 1, 1);
                // NumberPicker lowers a current value above the new maximum, so day 31 becomes 28
                // when switching to February 2017.
                day.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(monthChanged);
        month.setOnValueChangedListener(monthChanged);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar r = Calendar.getInstance();
                        // In HM mode the hidden date pickers still feed the calendar, but the
                        // HH:mm pattern leaves them out of the result; seconds keep r's current
                        // value and appear in no pattern.
                        r.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
                        resultHandler.handle(format.format(r.getTime()));
                    }
                })
                .create();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }

    public void show() {
        dialog.show();
    }
}
