/*
 * Fills a ListView with report goods. Each row shows an image, the name, the remaining stock, the
 * category path, the sold count, a special-price time range and a validity date range. getView
 * reuses recycled rows through a ViewHolder kept in the view tag, so each row looks up its views
 * only once. The constructor receives the list and stores that same reference.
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

import com.mitevel.zds.bean.ReportGoodsListData;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.StringUtils;

import java.util.List;

/**
 * 描述：报表商品列表的adapter
 */
public class ReportGoodsListAdapter extends BaseAdapter {

    private Context mContext;

    private List<ReportGoodsListData.GoodsInfo> mList;

    private UniversalImageLoader mLoader;

    public ReportGoodsListAdapter(Context context, List<ReportGoodsListData.GoodsInfo> list){
        mContext = context;
        mList = list;
        mLoader = new UniversalImageLoader(context,R.mipmap.default_pic);
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView is never asked for a position.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        // A recycled convertView already carries its ViewHolder as a tag. Only a new view is
        // inflated, and it gets its holder here.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_goods_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.stockTv = (TextView) convertView.findViewById(R.id.stock_tv);
            holder.categoryTv = (TextView) convertView.findViewById(R.id.category_tv);
            holder.hasSelledTv = (TextView) convertView.findViewById(R.id.has_selled_tv);
            holder.purchaseTimeTv = (TextView) convertView.findViewById(R.id.purchase_time_tv);
            holder.validTimeTv = (TextView) convertView.findViewById(R.id.valid_time_tv);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportGoodsListData.GoodsInfo item = mList.get(pos);
        //显示图标
        mLoader.displayImage("http://img.example/" + item.thumb, holder.iconIv);
        //名称
        holder.nameTv.setText(item.name);
        //剩余库存 = 库存 - 已售  库存为空则设置为0，已售为空按0计算
        if(StringUtils.isEmpty(item.nums)){
            // Remaining stock is computed only when nums is present.
            holder.stockTv.setText("0");
        }else {
            // For example, nums "20" and purchased_nums "5" show 15. Integer.parseInt throws
            // NumberFormatException for text that is not a whole number, and the result can be
            // negative when more have sold than were stocked.
            int sold = StringUtils.isEmpty(item.purchased_nums) ? 0 : Integer.parseInt(item.purchased_nums);
            int stock = Integer.parseInt(item.nums) - sold;
            holder.stockTv.setText(stock+"");
        }
        //分类
        String categoryOne = item.first;
        String categoryTwo = item.second;
        // Only the first-level category is shown when there is no second level. Otherwise the two
        // are joined as first>second.
        if(StringUtils.isEmpty(categoryTwo)){
            holder.categoryTv.setText(categoryOne);
        }else {
            holder.categoryTv.setText(categoryOne+">"+categoryTwo);
        }
        //已售  若为空则设置为0
        if(StringUtils.isEmpty(item.purchased_nums)){
            holder.hasSelledTv.setText("0");
        }else {
            holder.hasSelledTv.setText(item.purchased_nums);
        }
        //特价时间  若字符串过长则截取前5个字符
        String startTime = item.even_start_time == null ? "" : item.even_start_time;
        // The two nulls are turned into empty strings before the length checks below, which is why
        // a missing time shows as nothing.
        String endTime = item.even_end_time == null ? "" : item.even_end_time;
        // Start and end times are cut to their first 5 characters, so "08:30:00" becomes "08:30".
        // A null value is shown as empty.
        if(startTime.length() > 5) {
            startTime = startTime.substring(0,5);
        }
        if(endTime.length() > 5) {
            endTime = endTime.substring(0,5);
        }
        holder.purchaseTimeTv.setText(startTime + "~" + endTime);//特价时间

        //有效时间  若字符串过长则截取 日期显示10个字符
        String startDate = item.start_time;
        String endDate = item.end_time;
        // Dates longer than 10 characters keep only their first 10. Unlike the special-price times
        // above, there is no null check before length() is called.
        if(startDate.length() > 10) {
            startDate = startDate.substring(0,10);
        }
        if(endDate.length() > 10) {
            endDate = endDate.substring(0,10);
        }
        holder.validTimeTv.setText(startDate + "~" + endDate);//有效时间

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag. getView sets every field of it, so data from
     * a recycled row is always overwritten.
     */
    public class ViewHolder{
        ImageView iconIv;//图标
        TextView nameTv;//名称
        TextView stockTv;//库存
        TextView categoryTv;//分类
        TextView hasSelledTv;//已售
        TextView purchaseTimeTv;//特价时间
        TextView validTimeTv;//有效时间
    }

}
