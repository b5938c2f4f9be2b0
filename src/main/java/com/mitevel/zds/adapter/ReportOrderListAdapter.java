/*
 * Fills a ListView with report orders. Each row shows the order number, status, one thumbnail per
 * product picture, the item count, time and amount. getView reuses rows through a tag-cached
 * ViewHolder and rebuilds the thumbnail strip each time it binds. Tapping the item-count area
 * opens OrderDetailsActivity with that order's id.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.OrderDetailsActivity;
import com.mitevel.zds.bean.ReportOrderListData;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

/**
 * 描述：报表订单列表的adapter
 */
public class ReportOrderListAdapter extends BaseAdapter {

    private Context mContext;

    private List<ReportOrderListData.Data> mList;

    private UniversalImageLoader mLoader;

    public ReportOrderListAdapter(Context context, List<ReportOrderListData.Data> list){
        mContext = context;
        mList = list;
        // This loader is passed R.drawable.iv_default_user_head.
        mLoader = new UniversalImageLoader(context,R.drawable.iv_default_user_head);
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
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // A recycled convertView already has its ViewHolder tag, and only a new row is inflated
        // and given one.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_order_list_item, null);
            holder = new ViewHolder();
            holder.orderNumTv = (TextView) convertView.findViewById(R.id.order_num_tv);
            holder.orderStatusTv = (TextView) convertView.findViewById(R.id.order_status_tv);
            holder.goodsIconsLayout = (LinearLayout) convertView.findViewById(R.id.icon_layout);
            holder.goodsNumLayout = (LinearLayout) convertView.findViewById(R.id.goods_num_layout);
            holder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // final because the click listener below captures this row's order.
        final ReportOrderListData.Data item = mList.get(pos);
        List<ReportOrderListData.Pic> picList = item.pic;
        //订单编号
        holder.orderNumTv.setText(item.order_no);
        //订单状态
        holder.orderStatusTv.setText(item.status);
        //商品图标
        holder.goodsIconsLayout.removeAllViews();
        // The strip is cleared first because a recycled row still holds the previous order's
        // thumbnails. Each picture gets a new 160×160 ImageView, sized in pixels, with a 10-pixel
        // gap on the right. For example, three pictures add three views.
        for (ReportOrderListData.Pic pic :picList) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
            params.setMargins(0,0,10,0);//右边距为10，其余为0
            mLoader.displayImage("http://img.example/" + pic.thumb,iv);//订单图片
            holder.goodsIconsLayout.addView(iv,params);//添加图片到布局中
        }
        //共x件
        holder.goodsNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到订单详情
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id",item.order_id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // For example, num 3 shows "共3件".
        holder.goodsNumTv.setText("共"+item.num+"件");//件数
        holder.timeTv.setText(item.create_time);//时间
        holder.moneyTv.setText(item.real_amount);//钱数

        return convertView;
    }

    public class ViewHolder{
        TextView orderNumTv;//订单编号
        TextView orderStatusTv;//订单状态
        LinearLayout goodsIconsLayout;//商品图标
        LinearLayout goodsNumLayout;//共x件
        TextView goodsNumTv;//商品件数在TextView显示
        TextView timeTv;//时间
        TextView moneyTv;//钱数
    }

}
