/*
 * Supplies wheel rows for each integer from minValue to maxValue inclusive, one centered TextView
 * per row. Row index i shows minValue + i, formatted with the optional format string and followed
 * by the optional label. Color and size are applied each time a row is built, so the setters
 * affect rows built afterwards. The observer methods keep nothing, so changes are never pushed to
 * a wheel.
 */
package com.mitevel.zds.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮适配器：minValue 到 maxValue，可带格式和标签。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	private String format;
	private String label;
	private int textColor = 0xFF000000;
	private int textSize = 18;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: minValue 1 and maxValue 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int value = minValue + index;
		// Example: format "%02d" with value 5 gives "05", and label "h" then makes it "05h".
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		textView.setText(label != null ? text + label : text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(textColor);
		// TextView.setTextSize(float) works in sp, so the default 18 means 18 sp.
		textView.setTextSize(textSize);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
