/*
 * Backs a list of items in an offline sale. Each row shows an image, a title, an editable unit
 * price, and a quantity with add, reduce and delete buttons. Two parallel lists are kept in step
 * by index: infos holds each item's price and quantity strings, and offLinePrices holds the price
 * text and focus flag that a row's EditText is restored from on rebind. Every edit or button press
 * writes into these lists and then recomputes the sum of price times quantity. That sum is
 * written, rounded half up to two decimals, into the activity's money_sum and money_get views.
 */
package cn.quasavex.zhaideshuang.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.OfflineSaleActivity;
import cn.quasavex.zhaideshuang.model.OffLinePrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OfflineSaleAdapter extends BaseAdapter {
	/**
	 * 上下文对象
	 */
	private OfflineSaleActivity mContext;
	private LayoutInflater inflater;
	private List<Root.Info> infos;
	private BitmapUtils utils;
	/**
	 * Running total used only by the constructor's loop; it starts at 0.0 there.
	 */
	private double sum;
	/**
	 * total_money holds the last computed total. unit_price is the price parsed from the most
	 * recently edited row.
	 */
	private BigDecimal total_money,unit_price,count;
	/**
	 * Parallel to infos. getView reads offLinePrices.get(position), so it needs at least as many
	 * entries as infos.
	 */
	private ArrayList<OffLinePrice> offLinePrices;
	public OfflineSaleAdapter(OfflineSaleActivity context, List<Root.Info> info,
							  ArrayList<OffLinePrice> offLinePrices) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.infos=info;
		utils = new BitmapUtils(mContext);

		this.offLinePrices=offLinePrices;
		//传进来的价格
		for(Root.Info moneyInfo:info){
			if(TextUtils.isEmpty(moneyInfo.getMarket_price())){
				moneyInfo.setMarket_price(moneyInfo.getMarket_price());
				// A row with neither a price nor a quantity gets quantity "0", so later
				// Integer.valueOf calls on getExp can parse it.
				if (TextUtils.isEmpty(moneyInfo.getExp())){
					moneyInfo.setExp("0");
				}
			}
			if(TextUtils.isEmpty(moneyInfo.getMarket_price())){
				total_money = new BigDecimal(sum);
			}else{
				double unit_money= Double.parseDouble(moneyInfo.getMarket_price().trim());
				int num=Integer.valueOf(moneyInfo.getExp());
				sum=sum+num*unit_money;
				total_money = new BigDecimal(sum);
			}
		}
		mContext.money_sum.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		mContext.money_get.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	}

	@Override
	public int getCount() {

		return infos.size();
	}

	@Override
	public Object getItem(int position) {

		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs once
		// per inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_purchase_activity_listitem, parent, false);
			holder.text_view_title = (TextView) convertView
					.findViewById(R.id.text_view_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			holder.edit_text_price = (EditText) convertView
					.findViewById(R.id.edit_text_price);

			holder.btn_del = (ImageButton) convertView
					.findViewById(R.id.btn_del);
			holder.btn_number = (TextView) convertView
					.findViewById(R.id.btn_number);
			holder.btn_reduce = (ImageButton) convertView
					.findViewById(R.id.btn_reduce);
			holder.btn_add = (ImageButton) convertView
					.findViewById(R.id.btn_add);
			holder.item_divider = (ImageView) convertView
					.findViewById(R.id.item_divider);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		 holder.btn_number.setText(infos.get(position).getExp());
		holder.text_view_title.setText(infos.get(position).getName());

		utils.display(holder.imageView, "http://shop.example/"+infos.get(position).getImg());

		// Fresh listeners capture this position on every bind, so a recycled view's buttons act on
		// the row it now shows.
		holder.btn_add.setOnClickListener(new MyAddListener(position));
		holder.btn_reduce.setOnClickListener(new MyReduceListener(position));
		holder.btn_del.setOnClickListener(new MyDelListener(position));
		// The divider is hidden under the last row only.
		if (position == infos.size() - 1) {
			holder.item_divider.setVisibility(View.INVISIBLE);
		} else {
			holder.item_divider.setVisibility(View.VISIBLE);
		}

		final OffLinePrice offLinePrice = offLinePrices.get(position);


		// The previous watcher is kept in the EditText's tag. Removing it before setText stops it
		// from writing the new row's text into the old row's position.
		if(holder.edit_text_price.getTag() instanceof TextWatcher){
			holder.edit_text_price.removeTextChangedListener((TextWatcher) holder.edit_text_price.getTag());
		}
		if(TextUtils.isEmpty(offLinePrice.getMarket_price())){
			holder.edit_text_price.setText("");
		}else{

			holder.edit_text_price.setText(offLinePrice.getMarket_price());
		}
		// Focus is restored from the model flag, because a recycled view may still hold focus for
		// a row it no longer shows.
		if(offLinePrice.isFocus()){
			if(!holder.edit_text_price.isFocused()){
				holder.edit_text_price.requestFocus();
			}
			offLinePrice.getMarket_price();
		} else {
			if (holder.edit_text_price.isFocused()) {
				holder.edit_text_price.clearFocus();
			}
		}


		holder.edit_text_price.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					// The flag is read before focusPriceRow moves focus to this row. Focus is
					// only forced when neither the flag nor the view already marks this row as
					// focused.
					boolean focused = offLinePrice.isFocus();
					focusPriceRow(position);
					if(!focused&&!holder.edit_text_price.isFocused()){
						// 手动获取焦点
						holder.edit_text_price.requestFocus();
						holder.edit_text_price.onWindowFocusChanged(true);
					}
				}
				// Returning false lets the EditText still handle the touch itself, placing the
				// cursor and opening the keyboard.
				return false;
			}
		});


		TextWatcher watcherNumber = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {


				// Empty text clears the price in both lists, so the totals skip this row until a
				// value is stored.
				if(TextUtils.isEmpty(s)){
					offLinePrice.setMarket_price(null);
					infos.get(position).setMarket_price(null);
				}else{
					// A leading dot returns before anything is stored, so the previous price stays
					// in both lists.
					if (String.valueOf(s).substring(0,1).equals(".")){
						ToastUtils.showMessage("不能以小数点开头");
						return;
					}
					offLinePrice.setMarket_price(String.valueOf(s));
					infos.get(position).setMarket_price(String.valueOf(s));
				}
				int editStart = holder.edit_text_price.getSelectionStart();
				int editEnd = holder.edit_text_price.getSelectionEnd();

				String price = holder.edit_text_price.getText().toString().trim();
				// Empty text becomes "0". Because this watcher is still attached, setText runs it
				// again on "0" before this pass continues.
				if (price.length() > 0) {// 长度不为0，输入的内容合法
					unit_price = new BigDecimal(price);

					// The stored string is the BigDecimal's own text, so "12.50" is kept with its
					// scale.
					infos.get(position)
							.setMarket_price( unit_price + "");

				} else {//输入不合法

					unit_price = new BigDecimal("0");
					holder.edit_text_price.setText("0");
					infos.get(position)
							.setMarket_price(unit_price + "");
				}
				/*设置金额，判断输入的价格必须在规定的数字内*/
				BigDecimal mininum = new BigDecimal("0");
				BigDecimal maximum= new BigDecimal("1000000");
				// Prices from 0 up to, but not including, 1000000 refresh the totals. Anything
				// larger, such as typing a seventh digit after 999999, deletes the character just
				// before the cursor and moves the cursor back one place.
				if(unit_price.compareTo(mininum)>0&&unit_price.compareTo(maximum)<0){
					judgePrice();
				}else if(unit_price.compareTo(mininum)==0){
					judgePrice();
				}else{
					ToastUtils.showMessage("您输入的销售价格必须在0~999999之间！");
					s.delete(editStart - 1, editEnd);// 将最新输入的文字截取掉
					holder.edit_text_price.setText(s);
					infos.get(position)
							.setMarket_price(s.toString());
					int tempSelection = editStart - 1;// 光标置于最新输入的文字之前
					holder.edit_text_price.setSelection(tempSelection);
				}
			}
		};
		holder.edit_text_price.addTextChangedListener(watcherNumber);
		// The watcher is stored so the next bind of this view can detach it.
		holder.edit_text_price.setTag(watcherNumber);
		return convertView;
	}
	/**
	 * Sums price × quantity over all rows, as judgePrice does.
	 */
	private void showPrice() {
		// Unlike judgePrice, this keeps the total in a local variable and leaves total_money
		// unchanged.
		double sum= 0.0;
		for(int i=0;i<infos.size();i++){
			if(!TextUtils.isEmpty(infos.get(i).getMarket_price())){
				sum+=Double.parseDouble(infos.get(i).getMarket_price().trim())*Integer.valueOf(infos.get(i).getExp());
			}
		}
		BigDecimal sum_price=new BigDecimal(sum);
		mContext.money_sum.setText(sum_price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		mContext.money_get.setText(sum_price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	}
	/**
	 * Recomputes total_money from every row's price and quantity. With no rows the loop does not
	 * run, and the previously stored total_money is shown again.
	 */
	private void judgePrice() {
		double sum= 0.0;
		for(Root.Info moneyInfo:infos){
			if(TextUtils.isEmpty(moneyInfo.getMarket_price())){
				total_money = new BigDecimal(sum);
			}else{
				double unit_money= Double.parseDouble(moneyInfo.getMarket_price().trim());
				int num=Integer.valueOf(moneyInfo.getExp());
				sum=sum+num*unit_money;
				total_money = new BigDecimal(sum);
			}


		}
		mContext.money_sum.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		mContext.money_get.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
	}
	/**
	 * Caches a row's child views so getView does not look them up on each bind.
	 */
	private static class ViewHolder {
		ImageView imageView;
		EditText edit_text_price;
		TextView text_view_title;
		/**
		 * 删除按钮
		 */
		ImageButton btn_del;
		ImageButton btn_reduce;
		TextView btn_number;
		ImageButton btn_add;
		ImageView item_divider;


	}
	/**
	 * Clears every flag and then sets the one at position, so after the call exactly one row is
	 * marked focused.
	 */
	private void focusPriceRow(int position) {
		for(OffLinePrice price : offLinePrices){
			price.setIsFocus(false);
		}
		offLinePrices.get(position).setIsFocus(true);
	}
	/**
	 * An empty price counts as 0. For example, "12.5" with quantity 3 gives 37.5 when multiplied
	 * by a caller.
	 */
	private double priceOf(int position) {
		String price = infos.get(position).getMarket_price();
		return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price.trim());
	}
	private class MyDelListener implements View.OnClickListener {


		/**
		 * Index fixed at bind time. notifyDataSetChanged after a removal rebinds the remaining
		 * rows, so their listeners get the new indices.
		 */
		private int pos;
		public MyDelListener(int position) {
			pos=position;

		}
		@Override
		public void onClick(View v) {
			// Removing from both lists keeps offLinePrices aligned with infos by index.
			offLinePrices.remove(pos);
			infos.remove(infos.get(pos));
			OfflineSaleAdapter.this.notifyDataSetChanged();
			// The activity's divider is hidden only when no rows remain.
			if(infos.size()==0){
				mContext.divider.setVisibility(View.GONE);
			}else{
				mContext.divider.setVisibility(View.VISIBLE);
			}
			showPrice();
		}
	}
	// 减法
	private class MyReduceListener implements View.OnClickListener {


		private int pos;
		public MyReduceListener(int position) {
			pos=position;

		}
		@Override
		public void onClick(View v) {
			int number = Integer.valueOf(infos.get(pos).getExp());
			// The quantity never drops below 1. Above 1 it decrements, and otherwise it is reset
			// to "1". Both branches set Total_market to price times the new quantity, for example
			// 4.00 × 2 = 8.0.
			if (number>1){
				number--;
				infos.get(pos).setExp(number+"");
				Double d = priceOf(pos)
						* number;
				infos.get(pos).setTotal_market(d);
				// 刷新数据
				OfflineSaleAdapter.this.notifyDataSetChanged();

			}else{
				infos.get(pos).setExp("1");
				int num=Integer.valueOf(infos.get(pos).getExp());
				Double d = priceOf(pos)
						* num;
				infos.get(pos).setTotal_market(d);

				// 刷新数据
				OfflineSaleAdapter.this.notifyDataSetChanged();
			}
			// The totals are recomputed after every press, including one that leaves the quantity
			// at 1.
			showPrice();
	}
	}
	/**
	 * 根据条目的索引设置数量
	 *
	 */
	private class MyAddListener implements View.OnClickListener {
		// 条目的索引
		private int pos;


		public MyAddListener(int position) {

			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			int number = Integer.valueOf(infos.get(pos).getExp());//当前数字


				// Increments only while the stock from getStore_nums exceeds the current quantity.
				// With stock 5 and quantity 5, a toast is shown and the totals are left as they
				// were.
				if (Integer.parseInt(infos.get(pos).getStore_nums())
						> number) {

					number++;
					infos.get(pos).setExp(number + "");
					Double d = priceOf(pos)
							* number;
					infos.get(pos).setTotal_market(d);

					// 刷新数据
					OfflineSaleAdapter.this.notifyDataSetChanged();

					showPrice();
				} else {
					ToastUtils.showMessage("添加数量不能大于库存数量");
				}

		}
	}
}
