/*
 * Binds the rows of a list of limited-purchase activities, each showing an image, name, time
 * window, per-person limit and effective date range, with edit and delete buttons. mType, fixed at
 * construction, sets the row look for the whole list: only type 1 shows the edit button, type 2
 * hides delete, and type 3 greys the name and titles. Delete goes through a confirm dialog and a
 * POST to the server, and when the server answers with code 0, a message carrying the row position
 * goes to the handler. Editing instead opens LimitPurchaseAddActivity for the row's id.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.LimitPurchaseAddActivity;
import com.mitevel.zds.bean.LimitPurchaseListData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LimitPurchaseListAdapter extends BaseAdapter {

	/**
	 * Value of Message.what sent to mHandler after the server confirms a delete; the position
	 * travels in the data bundle under "pos".
	 */
	public static final int DELETE_LIMIT_PURCHASE_SUCCESS = 201;

	private Context mContext;

	private List<LimitPurchaseListData.LimitPurchaseInfo> mLimitPurchaseList;

	private UniversalImageLoader mLoader;

	private int mType;

	private Handler mHandler;

	public class ViewHolder {
		ImageView iconIv;
		TextView nameTv;
		TextView panicTimeTitle;
		TextView panicTimeTv;
		TextView purchaseRulesTitle;
		TextView purchaseRulesTv;
		ImageView editBtn;
		TextView effictiveDateTv;
		ImageView deleteBtn;
	}

	public LimitPurchaseListAdapter(Context context, List<LimitPurchaseListData.LimitPurchaseInfo> list, int type, Handler handler) {
		this.mContext = context;
		this.mLimitPurchaseList = list;
		this.mLoader = new UniversalImageLoader(context, R.mipmap.default_pic);
		this.mType = type;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mLimitPurchaseList != null ? mLimitPurchaseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mLimitPurchaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		ViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.limit_purchase_list_item, null);
			holder = new ViewHolder();
			holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.panicTimeTitle = (TextView) convertView.findViewById(R.id.panic_buying_time_title);
			holder.panicTimeTv = (TextView) convertView.findViewById(R.id.panic_buying_time_tv);
			holder.purchaseRulesTitle = (TextView) convertView.findViewById(R.id.purchase_rules_title);
			holder.purchaseRulesTv = (TextView) convertView.findViewById(R.id.purchase_rules_tv);
			holder.editBtn = (ImageView) convertView.findViewById(R.id.edit_btn);
			holder.effictiveDateTv = (TextView) convertView.findViewById(R.id.effective_date_tv);
			holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final LimitPurchaseListData.LimitPurchaseInfo item = mLimitPurchaseList.get(pos);

		// The icon view remembers in its tag which img it shows, so a recycled row that already
		// shows this image is not loaded again.
		String tag = (String)holder.iconIv.getTag();
		if(tag == null || !tag.equals(item.img)) {
			mLoader.displayImage("http://shop.example/" + item.img, holder.iconIv);
			holder.iconIv.setTag(item.img);
		}
		holder.nameTv.setText(item.activity_name);

		String startTime = item.start_time;
		String endTime = item.end_time;
		holder.panicTimeTv.setText(startTime + " - " + endTime);

		// An empty or "0" quantity shows the no-limit text; any other value, e.g. "2", is placed
		// inside the per-person limit text.
		if(StringUtils.isEmpty(item.purchase_quantity) || "0".equals(item.purchase_quantity)) {
			holder.purchaseRulesTv.setText("无限制");
		} else {
			holder.purchaseRulesTv.setText("每人限购" + item.purchase_quantity + "件");
		}

		String startDate = item.start_date;
		String endDate = item.end_date;

		holder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LimitPurchaseAddActivity.class);
				intent.putExtra("type", LimitPurchaseAddActivity.LIMIT_PURCHASE_ACTION_TYPE_EDIT);
				intent.putExtra("id", item.id);
				mContext.startActivity(intent);
			}
		});

		holder.effictiveDateTv.setText(startDate + " ~ " + endDate);

		// Visibility is only ever set to GONE here; mType is the same for every row, so each
		// recycled row would get the same setting again.
		if(mType != 1) {
			holder.editBtn.setVisibility(View.GONE);
		}

		if(mType == 2) {
			holder.deleteBtn.setVisibility(View.GONE);
		}

		// Only type 3 changes text colours, and because the type is fixed per adapter, every row
		// gets the same grey.
		if(mType == 3) {
			int gray = Color.parseColor("#999999");;
			holder.nameTv.setTextColor(gray);
			holder.panicTimeTitle.setTextColor(gray);
			holder.purchaseRulesTitle.setTextColor(gray);
		}

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDilog(item.id, pos);
			}
		});

		return convertView;
	}

	private void showDeleteDilog(final String id, final int pos) {
		final MaterialDialog dialog = new MaterialDialog(mContext);
		dialog.setVisibleTitle(false).setMessage("确认删除该活动？")
				.setVisibleNegativeButton(true)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
												int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.comfirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
												int which) {
								deleteLimitPurchase(id, pos);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Sends the activity id to the delete endpoint; the server's message is shown as a toast
	 * whatever the code, and only code 0 leads to the success message.
	 */
	private void deleteLimitPurchase(String id, final int pos) {
		Map<String, String> param = new HashMap<>();
		param.put("activity_id", id);
		OkHttpUtils.getInstance().httpPost(mContext,
				"http://shop.example/webapi/index.php?controller=limited_purchase&action=del_activity",
				param, new OkHttpUtils.RequestCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
						// A network failure only shows a toast; nothing is posted to the handler
						// and the list is left as it is.
						ToastUtils.showMessage("删除失败，请重试");
					}

					@Override
					public void onSuccess(String response) {
						int code = JsonUtils.getCode(response);
						String msg = JsonUtils.getMsg(response);
						ToastUtils.showMessage(msg);
						if(code == 0) {
							// The position captured when the delete button was bound goes into the
							// bundle under "pos".
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("pos", pos);
							message.setData(bundle);
							message.what = DELETE_LIMIT_PURCHASE_SUCCESS;
							mHandler.sendMessage(message);
						}
					}
				});
	}

}
