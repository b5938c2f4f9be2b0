package com.mitevel.zds.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * 获取Item个数
	 *
	 */
	public int getItemsCount();

	/**
	 * 获取Item对象
	 *
	 * @param index Item的下标
	 * @param convertView convertView
	 * @param parent parentView
	 * @return convertView
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取Empty Item对象
	 *
	 * @param convertView convertView
	 * @param parent parentView
	 * @return convertView
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册Observer，如果Item有变化使用registerDataSetObserver通知View
	 *
	 * @param observer
	 *            an observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 反注册Observer
	 *
	 * @param observer
	 *            an observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
