/*
 * Supplies WheelView with one centered text view per string in items, reusing a cached TextView
 * when one is passed in. The data never changes, so registering observers does nothing.
 */
package cn.quasavex.zhaideshuang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.cityselect.wheelcity.adapters.WheelViewAdapter;

/**
 * Wheel items of the delivery-way picker, one text per item.
 */
public class BusinessSelectAdapter implements WheelViewAdapter {

	private Context mContext;
	private String[] items;

	public BusinessSelectAdapter(Context context, String[] items) {
		mContext = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView tv = textView(cachedView);
		tv.setText(items[index]);
		return tv;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// There is no padding item; this returns null.
		return null;
	}

	/**
	 * A cache that is not a TextView is ignored. A new view is built with center gravity, 18sp
	 * text and 15px vertical padding.
	 */
	private TextView textView(View cachedView) {
		if (cachedView instanceof TextView) {
			return (TextView) cachedView;
		}
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setPadding(0, 15, 0, 15);
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
