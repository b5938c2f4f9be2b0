/*
 * Backs a list of fans in which each row has a check box, a name and a date, and ticking rows
 * builds a selection. getView binds each row and keeps two records: mCheckList holds each
 * position's ticked state so recycled rows show the right box, and mUserIds holds the ticked fans'
 * user_id values in tick order. Ticking the last unticked row, or unticking from a full selection,
 * posts message 401 to the handler with arg1 set to 1 or 0. getUserIds turns the selection into
 * one comma-separated string.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.FansInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FansSelectListAdapter extends BaseAdapter {

	private Context mContext;

	private List<FansInfoBean> mFansList;

	private List<String> mUserIds = new ArrayList<String>(); // 点击CheckBox时选中的user_id
	/**
	 * Indexed by list position and grown lazily in getView, so it is never shorter than the fan
	 * list when a row is bound.
	 */
	private List<Boolean> mCheckList = new ArrayList<Boolean>();

	private Handler mHandler;

	public FansSelectListAdapter(Context context, List<FansInfoBean> mList, Handler handler) {
		this.mContext = context;
		this.mFansList = mList;
		this.mHandler = handler;
	}

	public class ViewHolder {
		public CheckBox cb;
		public TextView nameTv;
		public TextView timeTv;
	}

	@Override
	public int getCount() {
		return mFansList != null ? mFansList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFansList != null ? mFansList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Strips the brackets from List.toString, so ids a and b give "a, b" and an empty selection
	 * gives an empty string.
	 */
	public String getUserIds() {
		String ids = "";
		ids = mUserIds.toString();
		ids = ids.substring(1, ids.length() - 1);
		return ids;
	}

	/**
	 * 全选或全不选所有粉丝
	 */
	public void setAllSelect(boolean isSelect) {
		mCheckList.clear();
		mUserIds.clear();
		for (FansInfoBean fans : mFansList) {
			mCheckList.add(isSelect);
			if (isSelect) {
				mUserIds.add(fans.user_id);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fans_select_list_item, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.select_cb);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 保证每个条目都有一个选中状态
		while (mCheckList.size() < mFansList.size()) {
			mCheckList.add(false);
		}
		final FansInfoBean item = mFansList.get(pos);

		final ViewHolder itemHolder = holder;
		// Tapping anywhere on the row flips the box, which in turn runs the check listener set
		// below.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemHolder.cb.setChecked(!itemHolder.cb.isChecked());
			}
		});

		holder.cb.setTag(pos);
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the position from the tag set just above rather than the captured pos, so
				// it matches the row this box is bound to now.
				int position = (int)itemHolder.cb.getTag();
				mCheckList.set(position, isChecked);

				Message msg = new Message();
				msg.what = 401;
				if(isChecked) {
					if(!mUserIds.contains(item.user_id)) {
						mUserIds.add(item.user_id);
					}

					// Fires only when this tick completes the selection, e.g. with 5 fans, on the
					// 5th tick.
					if(mUserIds.size() == mFansList.size()) {
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					}

				} else {
					// Checked before the removal, so arg1 0 is sent only when the selection was
					// full just before this untick.
					if(mUserIds.size() == mFansList.size()) {
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					}

					if(mUserIds.contains(item.user_id)) {
						mUserIds.remove(item.user_id);
					}
				}
			}
		});
		holder.cb.setChecked(mCheckList.get(pos));

		holder.nameTv.setText(item.true_name);
		String timeStr = item.timeformat;
		// Keeps only the first 10 characters; null or shorter values are shown unchanged.
		if (timeStr != null && timeStr.length() >= 10) {
			timeStr = timeStr.substring(0, 10);
		}
		holder.timeTv.setText(timeStr);

		return convertView;
	}

}
