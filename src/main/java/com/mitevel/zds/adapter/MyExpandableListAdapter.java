package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import java.util.List;

/**
 * Two-level list: group i shows dataFather[i] and its children are dataChilde[i], so both lists
 * must have the same size and order.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;//环境上下文
    private List<String> dataFather;//扩展列表的父布局数据
    private List<List<String>> dataChilde;//扩展列表的子布局数据


    public MyExpandableListAdapter(Context context, List<String> dataTime,
                                   List<List<String>> dataName) {
        this.context = context;
        this.dataFather = dataTime;
        this.dataChilde = dataName;
    }

    /**
     * 获取分组的数量
     * @return
     */
    @Override
    public int getGroupCount() {
        return dataFather == null ? 0 : dataFather.size();
    }

    /**
     * 获取某个分组的子元素数量
     * @param groupPosition 父元素
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Only null dataChilde is handled; a null inner list or a group index past its size
        // throws.
        return dataChilde == null ? 0 : dataChilde.get(groupPosition).size();
    }

    /**
     * 获取某个分组数据
     * @param groupPosition 父元素
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return dataFather.get(groupPosition);
    }

    /**
     * 获取某个孩子分组的数据(名字)
     * @param groupPosition 父元素
     * @param childPosition 子元素
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataChilde.get(groupPosition).get(childPosition);
    }

    /**
     * 分组条目数据id
     * @param groupPosition 父元素位置
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds returns false, so the list cannot tell items apart by id.
        return 0;
    }

    /**
     * 子条目id
     * @param groupPosition 父元素
     * @param childPosition 子元素
     * @return
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * id是否稳定
     * @return boolean
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 扩展列表的父布局条目显示
     * @param groupPosition 父元素
     * @param isExpanded    是否展示
     * @param convertView   页面
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            //根据设置的数据进行转换值
            convertView = View.inflate(context, R.layout.visitor_father_item, null);
        }

        TextView tv_visitor_father = (TextView) convertView.findViewById(R.id.tv_visitor_father);

        // trim throws on a null group string.
        String date = dataFather.get(groupPosition).trim();
        tv_visitor_father.setText(date);

        return convertView;
    }

    /**
     * 二级扩展列表每个item条目显示
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TextView childName;

        if (convertView == null) {
            //根据设置的数据进行转换值
            convertView = View.inflate(context, R.layout.visitor_child_item, null);
            // The child TextView is cached in the tag so recycled views skip the lookup.
            childName = (TextView) convertView.findViewById(R.id.tv_child_visitor_item);
            /*设置检索方式*/
            convertView.setTag(childName);
        } else {
            /*有则直接抽取内容*/
            childName = (TextView) convertView.getTag();
        }

        View view = convertView.findViewById(R.id.child_view);
        String cName = dataChilde.get(groupPosition).get(childPosition).trim();
        childName.setText(cName);

        //最后一个item设置child布局条目
        view.setVisibility(View.VISIBLE);
        if (childPosition == dataChilde.get(groupPosition).size() - 1) {
            // Visibility is reset above, so a recycled view that was last-child once shows again.
            view.setVisibility(View.GONE);
            //最后一个父item下设置view
            if (groupPosition == dataFather.size() - 1) {
                view.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * 子元素是否可选中
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
