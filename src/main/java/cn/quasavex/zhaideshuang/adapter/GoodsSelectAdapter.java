/*
 * Lists goods with a checkbox on each row, showing name, price, stock, code, image and an actual
 * price, and records which rows the user ticks. isFromWhere selects the labels and the price
 * field: 1 uses market prices and sale labels, 2 uses cost prices and purchase labels, and any
 * other value leaves both unchanged. Both click handlers keep the selection in two structures:
 * isCheckMap, keyed by row position, which restores checkbox state on recycled rows, and datas,
 * the list of selected items that callers read through getDatas. realPrices is read at the same
 * position as listInfos, so it needs an entry for every row shown.
 */
package cn.quasavex.zhaideshuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.model.GoodsNumber;
import cn.quasavex.zhaideshuang.model.RealPrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSelectAdapter extends BaseAdapter {

	private Context mContext;
	private List<Root.Info> listInfos;
	private BitmapUtils utils;
	private LayoutInflater inflater;
	/**
	 * Holds the selected items in the order they were ticked. Each tick adds the item once, and
	 * each untick removes it.
	 */
	private List<Root.Info> datas = new ArrayList<Root.Info>();
	/**
	 * Only checked positions are stored, always with the value true. A missing key means the row
	 * is unchecked.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	/**
	 * Parallel to listInfos: the entry at index n supplies the actual price shown on row n.
	 */
	private ArrayList<RealPrice> realPrices;
	private ArrayList<GoodsNumber> goodsNumbers;

	private int isFromWhere;// 1、销售清单界面 2、采购清单界面 更换label和实际售价中的字

	public GoodsSelectAdapter(Context context, List<Root.Info> info, ArrayList<RealPrice> realPrices,
			ArrayList<GoodsNumber> goodsNumbers, int isFromWhere) {
		mContext = context;
		listInfos = info;
		utils = new BitmapUtils(context);
		this.inflater = LayoutInflater.from(context);
		this.realPrices = realPrices;
		this.goodsNumbers = goodsNumbers;
		this.isFromWhere = isFromWhere;
	}

	public List<Root.Info> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return listInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view is inflated and its children looked up only when there is nothing to recycle, and
		// the holder is cached in the tag. A reused view still shows the previous row's values, so
		// every field below has to be set again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_acitivty_select_goods_listview, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text_view_title);
			holder.market_price = (TextView) convertView.findViewById(R.id.resale_price);
			holder.store_nums = (TextView) convertView.findViewById(R.id.repertory);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView);
			holder.goods_select = (CheckBox) convertView.findViewById(R.id.goods_select);
			holder.goods_coding = (TextView) convertView.findViewById(R.id.goods_coding);
			holder.lly_item_select_goods = (LinearLayout) convertView.findViewById(R.id.lly_item_select_goods);
			holder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
			holder.ed_real_price = (TextView) convertView.findViewById(R.id.ed_real_price);
			holder.tv_show = (TextView) convertView.findViewById(R.id.textView3);
			holder.tv_input = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 1、销售清单界面 2、采购清单界面 更换label和实际售价中的字
		if (isFromWhere == 1) {
			holder.tv_show.setText(R.string.sale_price1);
			holder.tv_input.setText(R.string.reality_sale1);
		} else if (isFromWhere == 2) {
			holder.tv_show.setText(R.string.purchase_price1);
			holder.tv_input.setText(R.string.reality_price1);
		}
		// The checked state comes from the map, not from the recycled view. Otherwise, if row 0
		// was checked and its view is reused for row 9, row 9 would look checked.
		if (isCheckMap != null && isCheckMap.containsKey(position)) {
			holder.goods_select.setChecked(true);
		} else {
			holder.goods_select.setChecked(false);
		}

		// Listeners are created again on each bind so they capture this position and holder. The
		// checkbox has already toggled itself when onClick runs, so isChecked() reports the new
		// state.
		holder.goods_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.goods_select.isChecked()) {
					datas.add(listInfos.get(position));
					isCheckMap.put(position, true);

				} else {
					if (isCheckMap.containsKey(position)) {
						isCheckMap.remove(position);
					}

					// Removal relies on the item's equals and removes only the first match, so an
					// item added twice stays in the list once.
					if (datas.contains(listInfos.get(position))) {
						datas.remove(listInfos.get(position));
					}

				}

			}
		});
		// A tap on the row flips the checkbox in code. setChecked does not fire the checkbox's
		// click listener, so this handler updates the map and datas itself.
		holder.lly_item_select_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.goods_select.isChecked()) {
					holder.goods_select.setChecked(false);
					if (isCheckMap.containsKey(position)) {
						isCheckMap.remove(position);
					}
					if (datas.contains(listInfos.get(position))) {
						datas.remove(listInfos.get(position));
					}

				} else {
					holder.goods_select.setChecked(true);
					isCheckMap.put(position, true);
					datas.add(listInfos.get(position));
				}

			}
		});
		holder.name.setText(listInfos.get(position).getName());
		if (isFromWhere == 1) {
			holder.market_price.setText(listInfos.get(position).getMarket_price());
		} else if (isFromWhere == 2) {
			holder.market_price.setText(listInfos.get(position).getCost_price());
		}

		// An empty unit or the literal text "null" falls back to the piece suffix 件. For example,
		// 5 in stock with no unit shows "库存 5件", while unit "箱" shows "库存 5箱".
		if (listInfos.get(position).getUnit().equals("") || listInfos.get(position).getUnit().equals("null")) {
			holder.store_nums.setText("库存 " + listInfos.get(position).getStore_nums() + "件");
		} else {
			holder.store_nums
					.setText("库存 " + listInfos.get(position).getStore_nums() + listInfos.get(position).getUnit());
		}
		holder.goods_coding.setText("商品通用编码:" + listInfos.get(position).getCode());
		// The item's image path is appended to a fixed host prefix, and BitmapUtils loads the
		// image into the row.
		utils.display(holder.img, "http://mall.example/" + listInfos.get(position).getImg());
		if (isFromWhere == 1) {
			holder.ed_real_price.setText(realPrices.get(position).getMarket_price());
		} else if (isFromWhere == 2) {
			holder.ed_real_price.setText(realPrices.get(position).getCost_price());
		}
		// The quantity is reset to "1" every time a row is bound, whatever it showed before.
		holder.goods_number.setText("1");

		return convertView;
	}

	public static class ViewHolder {
		TextView name, market_price, store_nums, goods_coding, goods_number,tv_show,tv_input;
		ImageView img;
		CheckBox goods_select;
		LinearLayout lly_item_select_goods;
		TextView ed_real_price;// 实际销售单价
	}
}
