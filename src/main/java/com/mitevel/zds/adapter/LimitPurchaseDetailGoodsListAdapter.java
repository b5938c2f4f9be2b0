/*
 * Binds the goods of a limited-purchase activity, where each row shows the product's image, price,
 * stock, category and status, and lets the user edit an activity price and a quantity and flip an
 * on/off switch. Edits are written straight back into the row's LimitPurchaseDetailGoodsInfo, so
 * the list itself holds the unsaved values. Each editable view carries its item as a tag, and the
 * listeners read that tag when they fire, so they update whichever item the recycled row currently
 * shows. Confirming the delete dialog posts message 203 with the row position to the handler.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.LimitPurchaseDetailGoodsInfo;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.widget.view.SlideSwitch;

import java.util.List;

public class LimitPurchaseDetailGoodsListAdapter extends BaseAdapter {

	private Context mContext;

	private UniversalImageLoader mLoader;

	private List<LimitPurchaseDetailGoodsInfo> mList;

	/**
	 * Receives message 203 from the delete dialog.
	 */
	private Handler mHandler;

	public class ViewHolder {
		public TextView nameTv;
		public ImageView iconIv;
		public TextView priceTv;
		public TextView stockTv;
		public TextView categoryTv;
		public TextView statusTv;
		public ImageView deleteIv;
		public EditText limitPriceEt;
		public EditText goodsNumEt;
		public SlideSwitch switchBtn;
		public TextWatcher limitPriceWatcher;
		public TextWatcher goodsNumWatcher;
	}

	public LimitPurchaseDetailGoodsListAdapter(Context context, List<LimitPurchaseDetailGoodsInfo> mList, Handler handler) {
		this.mContext = context;
		this.mList = mList;
		this.mLoader = new UniversalImageLoader(context, R.mipmap.default_pic);;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Positions of the rows whose price or quantity field was last touched, or -1 for none;
	 * getView uses them to give focus back to that field after the list rebinds its rows.
	 */
	private int mPriceEtPos = -1;
	private int mNumEtPos = -1;

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		ViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.limit_purchase_detail_goods_list_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.stockTv = (TextView) convertView.findViewById(R.id.stock_tv);
			holder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
			holder.limitPriceEt = (EditText) convertView.findViewById(R.id.limit_purchase_price_et);
			holder.goodsNumEt = (EditText) convertView.findViewById(R.id.goods_num_et);
			holder.switchBtn = (SlideSwitch) convertView.findViewById(R.id.limit_purchase_status_switch);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		final LimitPurchaseDetailGoodsInfo item = mList.get(pos);

		mLoader.displayImage("http://shop.example/" + item.thumb, holder.iconIv);
		holder.priceTv.setText(item.sell_price);
		holder.stockTv.setText(item.store_nums);

		String category = item.category_one;
		// The second-level category is appended only when present, e.g. one A and two B give A>B;
		// otherwise only the first level is shown.
		if(!StringUtils.isEmpty(item.category_two)) {
			category = item.category_one + ">" + item.category_two;
		}
		holder.categoryTv.setText(category);

		// is_del values "0" and "5" each map to their own status label; any other value, including
		// null, falls through to the third label.
		if("0".equals(item.is_del)) {
			holder.statusTv.setText("上架");
		} else if("5".equals(item.is_del)) {
			holder.statusTv.setText("下架");
		} else {
			holder.statusTv.setText("库存不足");
		}

		holder.deleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDilog(item.goods_id, pos);
			}
		});

		final ViewHolder itemHolder = holder;
		// The tag is set before the watcher is added and the text is set, so the setText below
		// already resolves the tag to this item and writes the same text back into it.
		holder.limitPriceEt.setTag(item);
		holder.limitPriceEt.removeTextChangedListener(holder.limitPriceWatcher);
		holder.limitPriceWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LimitPurchaseDetailGoodsInfo info = (LimitPurchaseDetailGoodsInfo)itemHolder.limitPriceEt.getTag();
				info.activity_price = itemHolder.limitPriceEt.getText().toString();
			}
		};
		holder.limitPriceEt.addTextChangedListener(holder.limitPriceWatcher);
		holder.limitPriceEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Records the touched row by looking its item up in the list; returning false lets
				// the EditText still take focus and place the cursor.
				mPriceEtPos = mList.indexOf(view.getTag());
				return false;
			}
		});
		holder.limitPriceEt.setText(item.activity_price);
		// Focus is restored, with the cursor at the end, only on the last touched row; every other
		// row clears it, so a recycled view does not keep focus for a different item.
		if(mPriceEtPos == pos) {
			holder.limitPriceEt.requestFocus();
			holder.limitPriceEt.setSelection(holder.limitPriceEt.getText().length());
		} else {
			holder.limitPriceEt.clearFocus();
		}

		holder.goodsNumEt.setTag(item);
		holder.goodsNumEt.removeTextChangedListener(holder.goodsNumWatcher);
		holder.goodsNumWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LimitPurchaseDetailGoodsInfo info = (LimitPurchaseDetailGoodsInfo)itemHolder.goodsNumEt.getTag();
				info.nums = itemHolder.goodsNumEt.getText().toString();
			}
		};
		holder.goodsNumEt.addTextChangedListener(holder.goodsNumWatcher);
		holder.goodsNumEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Same position tracking as the price field, kept in its own field so each input
				// restores its own focus.
				mNumEtPos = mList.indexOf(view.getTag());
				return false;
			}
		});
		holder.goodsNumEt.setText(item.nums);
		if(mNumEtPos == pos) {
			holder.goodsNumEt.requestFocus();
			holder.goodsNumEt.setSelection(holder.goodsNumEt.getText().length());
		} else {
			holder.goodsNumEt.clearFocus();
		}

		holder.switchBtn.setTag(item);
		holder.switchBtn.setSlideListener(new SlideSwitch.SlideListener() {
			// Read once when the listener is built, right after the tag is set, so it is this
			// row's item.
			LimitPurchaseDetailGoodsInfo info = (LimitPurchaseDetailGoodsInfo)itemHolder.switchBtn.getTag();
			@Override
			public void open() {
				// An open switch stores state "0", matching the check below that turns the switch
				// on for "0".
				info.state = "0";
			}

			@Override
			public void close() {
				info.state = "1";
			}
		});
		// Any state other than "0", including null, shows the switch off.
		if("0".equals(item.state)) {
			holder.switchBtn.setState(true);
		} else {
			holder.switchBtn.setState(false);
		}

		return convertView;
	}

	/**
	 * Only the position leaves this dialog; removing the row is left to the code that handles
	 * message 203.
	 */
	private void showDeleteDilog(String id, final int pos) {
		final MaterialDialog dialog = new MaterialDialog(mContext);
		dialog.setVisibleTitle(false).setMessage("确认删除该商品？")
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
								Message msg = new Message();
								msg.what = 203;
								msg.arg1 = pos;
								mHandler.sendMessage(msg);

								dialog.dismiss();
							}
						}).show();
	}

}
