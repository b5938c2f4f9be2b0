/*
 * Adapter for a sales statistics list that reports zero rows and returns null for every item.
 * getView inflates sales_statistics_item and stores the looked-up child views in a SalesHolder tag
 * for reuse, but it writes no values into them.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

/**
 * 描述:  销售统计适配器
 */
public class SalesStatisticsAdapter extends BaseAdapter {

    private Context context;

    public SalesStatisticsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a count of 0, the AdapterView shows no rows and never calls getView.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are cached in a SalesHolder tag. A recycled row
        // takes its holder back from the tag. Neither path fills in any content.
        SalesHolder holder;
        if (convertView == null) {
            holder = new SalesHolder();
            convertView = View.inflate(context, R.layout.sales_statistics_item, null);
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.tv_cloud_goods = (TextView) convertView.findViewById(R.id.tv_cloud_goods);
            holder.tv_wait_send = (TextView) convertView.findViewById(R.id.tv_wait_send);
            holder.iv_one_statistics_item = (ImageView) convertView.findViewById(R.id.iv_one_statistics_item);
            holder.iv_two_statistics_item = (ImageView) convertView.findViewById(R.id.iv_two_statistics_item);
            holder.tv_account_item = (TextView) convertView.findViewById(R.id.tv_account_item);
            holder.tv_payment_number = (TextView) convertView.findViewById(R.id.tv_payment_number);
            holder.view_item = (View) convertView.findViewById(R.id.view_item);
            convertView.setTag(holder);
        } else {
            holder = (SalesHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Child views of one statistics row, found once per inflated view.
     */
    class SalesHolder {
        TextView tv_order_number, tv_cloud_goods, tv_wait_send, tv_account_item, tv_payment_number;
        ImageView iv_one_statistics_item, iv_two_statistics_item;
        View view_item;
    }
}
