/*
 * Builds each row as one centred TextView with the name as text and the icon drawn above it,
 * reusing a recycled TextView when one is given.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Share targets: each map holds "name" (text) and "icon" (drawable id), shown icon above name.
 */
public class ShareListAdapter extends BaseAdapter {
    private Context context;
    private List<Map> list;

    public ShareListAdapter(Context context, List<Map> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a TextView made here.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            tv.setPadding(0, 20, 0, 20);
        }
        tv.setText((String) list.get(position).get("name"));
        // The icon entry must be an Integer resource id; any other value, or a missing one, fails
        // the cast or the unboxing.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) list.get(position).get("icon"), 0, 0);
        return tv;
    }
}
