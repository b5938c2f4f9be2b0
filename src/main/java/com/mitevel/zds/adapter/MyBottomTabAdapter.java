/*
 * Pages fragments like its parent and also builds each bottom tab's view: an icon above a 12sp
 * dark label. setTitleList and setImageList must be called before getTabView, with matching
 * positions, and a fragment list must be supplied through setFragmentList because the constructor
 * passes none.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import java.util.List;

/**
 * Pages of the bottom tabs; getTabView builds each tab's icon and label.
 */
public class MyBottomTabAdapter extends MyFragmentPageAdapter {
    private Context context;
    private List<String> titleList;
    private int[] imageList;

    public MyBottomTabAdapter(FragmentManager fm, Context context) {
        super(fm, null);
        this.context = context;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    public void setImageList(int[] imageList) {
        this.imageList = imageList;
    }

    public View getTabView(int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(context);
        // Fixed ids let code find the icon and label inside each returned tab view.
        iv.setId(R.id.bottom_tab_iv);
        iv.setImageResource(imageList[position]);
        layout.addView(iv);
        TextView tv = new TextView(context);
        tv.setId(R.id.bottom_tab_tv);
        tv.setText(titleList.get(position));
        // The size is in sp, the unit TextView uses by default.
        tv.setTextSize(12);
        tv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        layout.addView(tv);
        return layout;
    }
}
