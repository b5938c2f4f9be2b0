/*
 * Binds a list of purchase items to editable rows. Each row shows the item's name, image and
 * quantity, with add, reduce and delete buttons and an editable cost-price field. Two lists run in
 * parallel by position: infos holds the item data, and purchasePrices holds each row's entered
 * price text and a focus flag. Quantity and price edits are written back into infos, then the
 * total is recomputed and pushed into the activity's money_sum and money_get views. The focus
 * flags let a recycled row restore focus to the price field the user was editing.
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
import cn.quasavex.zhaideshuang.activity.PurchaseActivity;
import cn.quasavex.zhaideshuang.model.PurchasePrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.util.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private PurchaseActivity mContext;
    private BitmapUtils utils;
    /**
     * Item data per row; the exp string is the quantity and cost_price is the unit price text.
     */
    private List<Root.Info> infos;
    /**
     * Must be the same size and order as infos, since getView and the delete listener index both
     * lists with the same position.
     */
    private ArrayList<PurchasePrice> purchasePrices;
    /**
     * Last computed total; the constructor and judgePrice both write it before displaying it to
     * two decimals.
     */
    private BigDecimal total_money;
    private BigDecimal unit_price;
    private BigDecimal count;
    /**
     * Accumulated only by the constructor's initial total loop; showPrice and judgePrice use local
     * sums instead.
     */
    private double sum = 0.0;

    public PurchaseAdapter(PurchaseActivity context, List<Root.Info> info, ArrayList<PurchasePrice> purchasePrices) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.infos = info;
        utils = new BitmapUtils(mContext);
        this.purchasePrices = purchasePrices;


        total_money = new BigDecimal("0");
        // Items with an empty price get "0", and their empty quantity also gets "0", so the
        // parsing below does not fail.
        for (Root.Info moneyInfo : info) {
            if (TextUtils.isEmpty(moneyInfo.getCost_price())) {
                moneyInfo.setCost_price("0");
                if (TextUtils.isEmpty(moneyInfo.getExp())) {
                    moneyInfo.setExp("0");
                }
            }

            if (TextUtils.isEmpty(moneyInfo.getCost_price())) {
                total_money = new BigDecimal(sum);
            } else {
                double unit_money = Double.parseDouble(moneyInfo.getCost_price().trim());
                int num = Integer.valueOf(moneyInfo.getExp());
                // A quantity of zero or less counts as one here. For example, price "3" with exp
                // "0" adds 3, and price "2" with exp "4" adds 8, so 11.00 is shown.
                if (num > 0) {
                    sum = sum + (num * unit_money);
                } else {
                    sum = sum + (1 * unit_money);
                }
                total_money = new BigDecimal(sum);
            }
        }

        // Both views get the same value, rounded half-up to two places, so 7.125 shows as 7.13.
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
        // A fresh view is inflated and its children are cached in a holder stored as the tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_purchase_activity_listitem, parent, false);
            holder.text_view_title = (TextView) convertView.findViewById(R.id.text_view_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.edit_text_price = (EditText) convertView.findViewById(R.id.edit_text_price);
            holder.btn_del = (ImageButton) convertView.findViewById(R.id.btn_del);
            holder.btn_number = (TextView) convertView.findViewById(R.id.btn_number);
            holder.btn_reduce = (ImageButton) convertView.findViewById(R.id.btn_reduce);
            holder.btn_add = (ImageButton) convertView.findViewById(R.id.btn_add);
            holder.item_divider = (ImageView) convertView.findViewById(R.id.item_divider);
            holder.tv = (TextView) convertView.findViewById(R.id.textView4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(R.string.reality_price);

        //加减商品数量判断的时候
        int i = Integer.parseInt(infos.get(position).getExp());
        // Quantities of zero or less are shown as 1 and also stored as "1", so later add and
        // reduce clicks start from 1.
        if (i <= 0) {
            holder.btn_number.setText("1");
            infos.get(position).setExp("1");
        } else {
            holder.btn_number.setText(infos.get(position).getExp());
        }

        holder.text_view_title.setText(infos.get(position).getName());
        utils.display(holder.imageView, "http://images.example/" + infos.get(position).getImg());
        // The listeners capture this binding's position; notifyDataSetChanged rebinds them after
        // any list change.
        holder.btn_add.setOnClickListener(new MyAddListener(position));
        holder.btn_reduce.setOnClickListener(new MyReduceListener(position));
        holder.btn_del.setOnClickListener(new MyDelListener(position));
        // The divider is hidden only under the last row.
        if (position == infos.size() - 1) {
            holder.item_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.item_divider.setVisibility(View.VISIBLE);
        }
        final PurchasePrice purchasePrice = purchasePrices.get(position);

        //移除监听器
        if (holder.edit_text_price.getTag() instanceof TextWatcher) {
            // A recycled view still carries the previous row's watcher in its tag. Removing it
            // before setText stops that text change from writing this row's price into the other
            // row's data.
            holder.edit_text_price.removeTextChangedListener((TextWatcher) holder.edit_text_price.getTag());
        }
        //设置文本
        if (TextUtils.isEmpty(purchasePrice.getCost_price())) {
            holder.edit_text_price.setText("");
        } else {
            holder.edit_text_price.setText(purchasePrice.getCost_price());
        }
        //焦点处理
        if (purchasePrice.isFocus()) {
            if (!holder.edit_text_price.isFocused()) {
                holder.edit_text_price.requestFocus();
            }
            purchasePrice.getCost_price();
        } else {
            if (holder.edit_text_price.isFocused()) {
                holder.edit_text_price.clearFocus();
            }

        }
        holder.edit_text_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The flag is read before focusPriceRow overwrites it, so focus is only
                    // requested for a row that was not already the focused one.
                    boolean focus = purchasePrice.isFocus();
                    focusPriceRow(position);
                    if (!focus && !holder.edit_text_price.isFocused()) {
                        holder.edit_text_price.requestFocus();
                        holder.edit_text_price.onWindowFocusChanged(true);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                return false;
            }
        });


        TextWatcher watcherNumber = new TextWatcher() {//此Watcher是用于监听edittext中的价格改变变化事件的
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores null as the price in both lists; the total loops then
                // skip this row.
                if (TextUtils.isEmpty(s)) {
                    purchasePrice.setCost_price(null);
                    infos.get(position).setCost_price(null);
                } else {
                    // Text starting with a decimal point is rejected with a message. It returns
                    // before any list is updated or any total is recomputed.
                    if (String.valueOf(s).substring(0, 1).equals(".")) {
                        ToastUtils.showMessage("不能以小数点开头");
                        return;
                    }
                    purchasePrice.setCost_price(String.valueOf(s));
                    infos.get(position).setCost_price(String.valueOf(s));
                }
                // The selection is captured first so that, for an out-of-range value, the
                // character just typed before the cursor can be removed.
                int editStart = holder.edit_text_price.getSelectionStart();
                int editEnd = holder.edit_text_price.getSelectionEnd();

                if (holder.edit_text_price.getText().toString().trim().length() > 0) {
                    unit_price = new BigDecimal(holder.edit_text_price.getText().toString().trim());
                    infos.get(position).setMarket_price("" + String.valueOf(unit_price));
                } else {
                    // An empty field is treated as price 0. Writing "0" back into the field fires
                    // this attached watcher again with the new text.
                    unit_price = new BigDecimal("0");
                    holder.edit_text_price.setText("0");
                    infos.get(position).setMarket_price("" + String.valueOf(unit_price));
                }
                BigDecimal mininum = new BigDecimal("0");
                BigDecimal maximum = new BigDecimal("1000000");
                // The accepted range is 0 inclusive to 1000000 exclusive; both accepting branches
                // recompute the total.
                if (unit_price.compareTo(mininum) > 0 && unit_price.compareTo(maximum) < 0) {
                    judgePrice();
                } else if (unit_price.compareTo(mininum) == 0) {
                    judgePrice();
                } else {
                    ToastUtils.showMessage("您输入的进货价格必须在0~999999之间！");
                    // Removes the character before the cursor. For example, "1234567" with the
                    // cursor at 7 becomes "123456" with the cursor moved to 6.
                    s.delete(editStart - 1, editEnd);
                    holder.edit_text_price.setText(s);
                    infos.get(position).setMarket_price(s.toString());

                    int tempSelection = editStart - 1;
                    holder.edit_text_price.setSelection(tempSelection);
                }
            }
        };

        // The watcher is attached after setText above, so filling the field during binding does
        // not trigger it; the tag keeps it for removal on the next rebind.
        holder.edit_text_price.addTextChangedListener(watcherNumber);
        holder.edit_text_price.setTag(watcherNumber);


        return convertView;
    }

    private static class ViewHolder {
        TextView text_view_title;
        ImageView imageView;
        EditText edit_text_price;
        ImageButton btn_del;
        TextView btn_number;
        ImageButton btn_reduce;
        ImageButton btn_add;
        ImageView item_divider;
        TextView tv;
    }

    /**
     * Sums price × quantity over all rows, as judgePrice does.
     */
    private void showPrice() {
        // Rows with an empty price add nothing. Unlike the constructor, a quantity here is used as
        // stored, so for example price "2.5" with exp "3" adds 7.5.
        double sum = 0.0;
        for (Root.Info moneyInfo : infos) {
            if (!TextUtils.isEmpty(moneyInfo.getCost_price())) {
                sum = sum + Double.parseDouble(moneyInfo.getCost_price().trim()) * Integer.valueOf(moneyInfo.getExp());
            }
        }
        BigDecimal sum_price = new BigDecimal(sum);
        mContext.money_sum.setText(sum_price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        mContext.money_get.setText(sum_price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    private class MyDelListener implements View.OnClickListener {
        private int pos;

        public MyDelListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            // Removing the same index from both lists keeps them aligned; the price entry is
            // removed first, before infos shifts.
            purchasePrices.remove(pos);
            infos.remove(infos.get(pos));
            notifyDataSetChanged();
            // The activity's divider is shown only while at least one item remains.
            if (infos.size() == 0) {
                mContext.divider.setVisibility(View.GONE);
            } else {
                mContext.divider.setVisibility(View.VISIBLE);
            }
            showPrice();

        }
    }

    private class MyReduceListener implements View.OnClickListener {
        private int pos;

        public MyReduceListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            // The quantity never drops below 1. For example, exp "3" with price "2.5" becomes exp
            // "2" and total cost 5.0; at exp "1" it stays 1 with total 2.5.
            int number = Integer.valueOf(infos.get(pos).getExp());
            if (number > 1) {
                number--;
                infos.get(pos).setExp("" + number);
                Double d = Double.valueOf(infos.get(pos).getCost_price()) * number;
                infos.get(pos).setTotal_cost(d);
                notifyDataSetChanged();
            } else {
                infos.get(pos).setExp("1");
                int num = Integer.valueOf(infos.get(pos).getExp());
                Double d = Double.valueOf(infos.get(pos).getCost_price()) * num;
                infos.get(pos).setTotal_cost(d);
                notifyDataSetChanged();
            }
            showPrice();
        }
    }

    private class MyAddListener implements View.OnClickListener {
        private int pos;

        public MyAddListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            // For example, exp "1" with price "4" becomes exp "2" with total cost 8.0, then all
            // rows are redrawn and the overall total is recomputed.
            int number = Integer.valueOf(infos.get(pos).getExp());
            number++;
            infos.get(pos).setExp("" + number);

            Double d = Double.valueOf(infos.get(pos).getCost_price()) * number;
            infos.get(pos).setTotal_cost(d);
            notifyDataSetChanged();
            showPrice();
        }
    }

    /**
     * Recomputes the total from every row after a price edit. Each row adds quantity × price, and
     * a zero quantity adds nothing, unlike the constructor. The result is stored in total_money
     * and shown in both activity views.
     */
    private void judgePrice() {
        double sum = 0.0;
        for (Root.Info moneyInfo : infos) {

            if (TextUtils.isEmpty(moneyInfo.getCost_price())) {
                total_money = new BigDecimal(sum);
            } else {
                double unit_money = Double.parseDouble(moneyInfo.getCost_price().trim());
                int num = Integer.valueOf(moneyInfo.getExp());
                sum = sum + (num * unit_money);
                total_money = new BigDecimal(sum);
            }
        }
        mContext.money_sum.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        mContext.money_get.setText(total_money.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    //同一时间只能有一个价格编辑框获得焦点
    private void focusPriceRow(int position) {
        // All flags are cleared before one is set, so at most one row is marked focused when
        // getView next runs.
        for (PurchasePrice price : purchasePrices) {
            price.setIsFocus(false);
        }
        purchasePrices.get(position).setIsFocus(true);
    }
}
