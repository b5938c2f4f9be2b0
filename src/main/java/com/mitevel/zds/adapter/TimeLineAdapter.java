/*
 * Renders a list of logistics traces as a vertical timeline in a RecyclerView. setData replaces
 * the list and forces a full rebind. Each bound row shows a trace's AcceptStation and AcceptTime,
 * with the dot, text colour and connecting line chosen by the row's position. The first row is
 * green with a solid dot, the last row drops its connecting line, and rows in between are gray
 * with the line kept.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.LogisticsData;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter {
    private List<LogisticsData.Traces> list;
    private LayoutInflater inflater;
    private Context mContext;

    public TimeLineAdapter(Context context) {
        this.mContext = context;
        inflater= LayoutInflater.from(mContext);

    }

    /**
     * Keeps the caller's list by reference and redraws every row. Until this runs the list is null
     * and getItemCount reports 0, so onBindViewHolder is never reached without data.
     */
    public void setData(List<LogisticsData.Traces> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_time_line, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyItemViewHolder myViewHolder = (MyItemViewHolder) holder;
        // A null entry leaves the recycled row exactly as it was last bound.
        if (list.get(position) != null) {
            LogisticsData.Traces listData = list.get(position);
            // Position 0 is tested first, so a one-item list gets the green first-row style with
            // its line still visible, not the last-row style.
            if (position == 0) {
                myViewHolder.timeAxisNodeIv.setImageResource(R.mipmap.spots);
                myViewHolder.logisticsDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_009933));
                myViewHolder.logisticsTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_009933));
                myViewHolder.spacing.setVisibility(View.VISIBLE);
                myViewHolder.line.setVisibility(View.VISIBLE);
            } else if (position == list.size()-1) {
                myViewHolder.timeAxisNodeIv.setImageResource(R.mipmap.grayspots);
                myViewHolder.logisticsTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
                myViewHolder.logisticsDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
                myViewHolder.spacing.setVisibility(View.GONE);
                myViewHolder.line.setVisibility(View.GONE);
            } else {
                myViewHolder.timeAxisNodeIv.setImageResource(R.mipmap.grayspots);
                myViewHolder.logisticsTimeTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
                myViewHolder.logisticsDetailTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
                myViewHolder.spacing.setVisibility(View.GONE);
                myViewHolder.line.setVisibility(View.VISIBLE);
            }
            myViewHolder.logisticsDetailTv.setText(listData.AcceptStation);
            myViewHolder.logisticsTimeTv.setText(listData.AcceptTime);
        }

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0.
        return list !=null && list.size() >0 ? list.size():0;
    }

    /**
     * Holds the dot, the two text views and the two axis views, looked up once per inflated row.
     */
    private class MyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView timeAxisNodeIv;
        private TextView logisticsDetailTv;
        private TextView logisticsTimeTv;
        private View spacing;
        private View line;
        public MyItemViewHolder(View itemView) {
            super(itemView);
            timeAxisNodeIv = (ImageView) itemView.findViewById(R.id.time_axis_node_iv);
            logisticsDetailTv = (TextView) itemView.findViewById(R.id.logistics_detail_tv);
            logisticsTimeTv = (TextView) itemView.findViewById(R.id.logistics_time_tv);
            spacing = itemView.findViewById(R.id.view);
            line = itemView.findViewById(R.id.line);
        }
    }
}
