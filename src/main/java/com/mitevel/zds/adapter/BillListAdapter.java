/*
 * Backs a sticky-header list of bill entries. getView maps each BillInfo.status code to an icon,
 * label, sign and colour, and shows the amount with its minus signs stripped. getHeaderId groups
 * rows by their time string. getHeaderView depends on the type given to the constructor: type 1
 * draws a plain divider for every header, and any other type draws a month header with income and
 * payment totals taken from the BillInfo at the position it is given.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.BillsListData;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BillListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * The constructor replaces this empty list with its argument. getCount calls size without a
     * null check, so the argument must be non-null.
     */
    private List<BillsListData.BillInfo> billList = new ArrayList<>();
    private Context mContext;
    /**
     * A value of 1 selects divider-only headers; any other value shows month summaries.
     */
    private int mType;

    public BillListAdapter(Context context, List<BillsListData.BillInfo> billList, int type) {
        this.billList = billList;
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int i) {
        return billList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.bill_list_item_layout, viewGroup, false);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.bill_type_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.amountTv = (TextView) convertView.findViewById(R.id.amount_tv);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        BillsListData.BillInfo billInfo = billList.get(i);
        // These defaults match status 10, so an unlisted status code renders as a self-goods sale
        // with a plus sign.
        int imgResId = R.mipmap.self_icon;
        int typeStrId = R.string.self_goods_sale;
        String statusStr = "+";
        int colorResId = R.color.color_fd4f00;
        // A switch on a String compares with equals, and a null status throws
        // NullPointerException.
        switch (billInfo.status) {
            case "10": // 自营商品销售
                imgResId = R.mipmap.self_icon;
                typeStrId = R.string.self_goods_sale;
                statusStr = "+";
                colorResId = R.color.color_fd4f00;
                break;
            case "20": // 云店商品销售
                imgResId = R.mipmap.cloud_icon;
                typeStrId = R.string.cloud_goods_sale;
                statusStr = "+";
                colorResId = R.color.color_fd4f00;
                break;
            // Codes 11 and 21 render identically: the refund icon and label, a minus sign and the
            // green colour.
            case "11": // 退款成功
                imgResId = R.mipmap.refund_icon;
                typeStrId = R.string.refund_success;
                statusStr = "-";
                colorResId = R.color.color_009933;
                break;
            case "21": // 退款成功
                imgResId = R.mipmap.refund_icon;
                typeStrId = R.string.refund_success;
                statusStr = "-";
                colorResId = R.color.color_009933;
                break;
            case "31": // 提现成功
                imgResId = R.mipmap.withdraw_icon;
                typeStrId = R.string.withdraw_cash_success;
                statusStr = "-";
                colorResId = R.color.color_009933;
                break;
        }
        holder.iconIv.setImageResource(imgResId);
        holder.typeTv.setText(typeStrId);
        holder.timeTv.setText(billInfo.create_time);
        holder.statusTv.setText(statusStr);
        holder.statusTv.setTextColor(mContext.getResources().getColor(colorResId));
        String money = billInfo.money;
        // The sign column already shows direction, so every '-' is removed from money. For example
        // "-12.50" shows as 12.50 next to whatever sign statusStr gave.
        if (money != null) {
            money = money.replace("-", "");
        }
        holder.amountTv.setText(money);

        return convertView;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        MyHeaderViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With type 1 a new divider is inflated on every call; convertView is ignored and no
        // holder is used.
        if (mType == 1) {
            convertView = inflater.inflate(R.layout.divider_view_layout, viewGroup, false);
        } else {
            if (convertView == null) {
                holder = new MyHeaderViewHolder();
                convertView = inflater.inflate(R.layout.bill_list_item_head_layout,
                        viewGroup, false);
                holder.month = (TextView) convertView.findViewById(R.id.bill_month_tv);
                holder.totalIncome = (TextView) convertView.findViewById(R
                        .id.total_income_tv);
                holder.totalPay = (TextView) convertView.findViewById(R.id.total_pay_tv);
                convertView.setTag(holder);
            } else {
                holder = (MyHeaderViewHolder) convertView.getTag();
            }

            BillsListData.BillInfo billInfo = billList.get(i);
            holder.month.setText(billInfo.time);
            // rMoney fills the total income field and cMoney the total payment field.
            holder.totalIncome.setText(billInfo.rMoney);
            holder.totalPay.setText(billInfo.cMoney);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows with equal time strings have equal hash codes, so they share one header. Every row
        // with a null time gets -1 and falls under the same header.
        String headIdStr = billList.get(i).time;
        return headIdStr == null ? -1 : headIdStr.hashCode();
    }

    public class MyViewHolder {
        public ImageView iconIv;
        public TextView typeTv;
        public TextView timeTv;
        public TextView statusTv;
        public TextView amountTv;
    }

    /**
     * A static nested class, so header holders keep no reference to the adapter.
     */
    public static class MyHeaderViewHolder {
        TextView month;
        TextView totalIncome;
        TextView totalPay;
    }
}
