/*
 * Feeds a ListView with review entries, turning each AssessBean.InfoBean.DataBean into a row with
 * the goods image, goods name, review text, star rating, reviewer name and time. getView inflates
 * assess_manager_item only for a fresh row, caches its child views in an AssessViewHolder tag and
 * rebinds every field for each position. Images load through a UniversalImageLoader that the
 * constructor builds with default_pic.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.AssessBean;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

public class AssessManagerAdapter extends BaseAdapter {

    private Context context;
    private List<AssessBean.InfoBean.DataBean> list;

    public AssessManagerAdapter(Context context, List<AssessBean.InfoBean.DataBean> list) {
        imageLoader = new UniversalImageLoader(context, R.mipmap.default_pic);
        this.context = context;
        this.list = list;
    }

    private UniversalImageLoader imageLoader;

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView do not repeat this check.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssessViewHolder holder = null;
        // Child lookups happen once per inflated row; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new AssessViewHolder();
            convertView = View.inflate(context, R.layout.assess_manager_item, null);
            holder.iv_item_assess_manager = ((ImageView) convertView.findViewById(R.id.iv_item_assess_manager));
            holder.tv_name_item_assess_manager = ((TextView) convertView.findViewById(R.id.tv_name_item_assess_manager));
            holder.tv_assess_item_assess_manager = ((TextView) convertView.findViewById(R.id.tv_assess_item_assess_manager));
            holder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingBar));
            holder.tv_item_name = ((TextView) convertView.findViewById(R.id.tv_item_name));
            holder.assess_time_item_assess_manager = ((TextView) convertView.findViewById(R.id.assess_time_item_assess_manager));
            convertView.setTag(holder);
        } else {
            holder = (AssessViewHolder) convertView.getTag();
        }
        // The URL is the fixed host prefix joined directly to getGoods_img, with no separator
        // added.
        imageLoader.displayImage("http://img.shop.example/" + list.get(position).getGoods_img(), holder.iv_item_assess_manager);
        holder.tv_name_item_assess_manager.setText(list.get(position).getGoods_name());
        holder.tv_assess_item_assess_manager.setText(list.get(position).getContents());

        // getPoint is a string parsed as a float, so "4.5" sets a rating of 4.5. A null value or
        // non-numeric text makes Float.parseFloat throw.
        holder.ratingBar.setRating(Float.parseFloat(list.get(position).getPoint()));
        holder.tv_item_name.setText(list.get(position).getMember_name());
        holder.assess_time_item_assess_manager.setText(list.get(position).getTime());

        return convertView;
    }

    class AssessViewHolder {
        ImageView iv_item_assess_manager;
        TextView tv_name_item_assess_manager;
        TextView tv_assess_item_assess_manager;
        RatingBar ratingBar;
        TextView tv_item_name;
        TextView assess_time_item_assess_manager;
    }
}
