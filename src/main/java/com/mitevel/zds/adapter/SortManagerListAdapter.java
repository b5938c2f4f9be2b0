/*
 * Backs a two-level expandable list of shop categories, each group an InfoBean with ChildBean
 * children, shown in a browse mode or an edit mode fixed at construction. In browse mode, tapping
 * a row opens SortContainsGoodsActivity. In edit mode, the edit icons and an extra trailing child
 * row open SortEditActivity, with an int "type" extra naming the action. Groups whose is_default
 * is "1" cannot be edited or deleted. Deleting goes through a confirm dialog and then a POST with
 * the stored shop id; on success the adapter only signals its Handler with 102 and leaves
 * mGroupList unchanged.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.SortContainsGoodsActivity;
import com.mitevel.zds.activity.SortEditActivity;
import com.mitevel.zds.bean.XDFenLeiBean;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SortManagerListAdapter extends BaseExpandableListAdapter {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EDIT = 2;
    /**
     * The view methods treat any value other than TYPE_NORMAL as edit mode, but getChildrenCount
     * adds the extra row only for TYPE_EDIT, so pass one of the two constants.
     */
    private int mType = TYPE_NORMAL;
    private Context mContext;
    private List<XDFenLeiBean.InfoBean> mGroupList;
    private String mSellerId;
    /**
     * Parallel with mGroupIdList: index k of both lists refers to the same non-default group. Both
     * are filled once in the constructor and sent to SortEditActivity, so they don't follow later
     * changes to mGroupList.
     */
    private ArrayList<String> mGroupNameList = new ArrayList<>();
    private ArrayList<String> mGroupIdList = new ArrayList<>();
    /**
     * Used only to post message 102 after the server confirms a delete.
     */
    private Handler mHandler;

    public SortManagerListAdapter(Context context, List<XDFenLeiBean.InfoBean> mGroup, int type, Handler handler){
        this.mContext = context;
        this.mGroupList = mGroup;
        this.mType = type;
        this.mHandler = handler;
        // Read once here; every delete request sends this shop id as seller_id.
        SharedPreferencesUtils sharePreUtils = new SharedPreferencesUtils(mContext);
        mSellerId = sharePreUtils.getShopId();
        // Skips default groups, e.g. groups [default, A, B] give names [A, B] and the ids of A and
        // B in the same order.
        for (XDFenLeiBean.InfoBean group : mGroupList) {
            if (!"1".equals(group.getIs_default())) {
                mGroupNameList.add(group.getCategory_name());
                mGroupIdList.add(group.getId());
            }
        }
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups.
        return mGroupList != null ? mGroupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int i) {
        // In edit mode, position getChild().size() is one past the real children, and getChildView
        // turns it into the add-child row (or an empty view for a default group). For example, 3
        // children give a count of 4, with index 3 as the add row. That index has no ChildBean, so
        // getChild must not be asked for it.
        if (mType == TYPE_EDIT){
            //额外一项用于添加二级分类
            return mGroupList.get(i).getChild().size() + 1;
        }
        return mGroupList.get(i).getChild().size();
    }

    @Override
    public Object getGroup(int i) {
        return mGroupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mGroupList.get(i).getChild().get(i1);
    }

    /**
     * Ids are all 0 and hasStableIds returns false, so the list cannot use ids to track rows
     * across data changes.
     */
    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int whichGroup, boolean b, View convertView, ViewGroup viewGroup) {
        GroupHolder holder;
        // Group views are recycled with a GroupHolder in the tag, so every visibility and listener
        // below is set on each bind; skipping one would carry state over from the group previously
        // shown in this view.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = View.inflate(mContext, R.layout.sort_manage_list_group_item_layout, null);
            holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.sort_name_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.editIv = (ImageView) convertView.findViewById(R.id.edit_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final XDFenLeiBean.InfoBean item = mGroupList.get(whichGroup);
        // Set in both modes but acts only in browse mode, so a header tap in edit mode starts
        // nothing here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_NORMAL) {
                    Intent intent = new Intent(mContext, SortContainsGoodsActivity.class);
                    // Default groups open the goods screen with type 3 and other groups with type
                    // 1; children use type 2 in getChildView.
                    if ("1".equals(item.getIs_default())) {
                        intent.putExtra("type", SortContainsGoodsActivity.TYPE_DEFAULT_SORT);
                    } else {
                        intent.putExtra("type", SortContainsGoodsActivity.TYPE_FIRST_SORT);
                    }
                    intent.putExtra("id", item.getId());
                    intent.putExtra("name", item.getCategory_name());
                    mContext.startActivity(intent);
                }
            }
        });
        if (mType == TYPE_NORMAL) {
            holder.deleteIv.setVisibility(View.GONE);
            holder.editIv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icons' space, so a default group's row keeps
            // the same layout as editable ones.
            if ("1".equals(item.getIs_default())) {
                holder.deleteIv.setVisibility(View.INVISIBLE);
                holder.editIv.setVisibility(View.INVISIBLE);
            }else{
                holder.deleteIv.setVisibility(View.VISIBLE);
                holder.editIv.setVisibility(View.VISIBLE);
            }
            // Type 2 asks SortEditActivity to edit this top-level group by id and name; the
            // is_default test matches the hidden icon.
            holder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //一级分类编辑
                    if (!"1".equals(item.getIs_default())){
                        Intent intent = new Intent(mContext, SortEditActivity.class);
                        intent.putExtra("type", SortEditActivity.TYPE_EDIT_FIRST);
                        intent.putExtra("id",item.getId());
                        intent.putExtra("name",item.getCategory_name());
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.numTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(item.getCategory_name());
        // The text is set even when numTv is hidden, e.g. a count of 5 shows as "5商品".
        holder.numTv.setText(item.getCount()+"商品");
        // Bound in both modes; in browse mode the icon is GONE, and default groups are filtered
        // again inside the listener.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(item.getIs_default())) {
                    showNoticeDialog(item.getId());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int wichGroup, final int whichChild, boolean b, View convertView, ViewGroup viewGroup) {
        View childL  ;
        ImageView deleteIv ;
        TextView sortNameTv ;
        LinearLayout goodsNunDisplay ;
        TextView goodsNumTv ;
        ImageView editIv ;
        // A fresh row is inflated on every call instead of reusing convertView, so nothing from an
        // earlier child carries over and no holder is needed.
        childL  = View.inflate(mContext, R.layout.sort_manage_list_child_item_layout, null);
        deleteIv = (ImageView) childL.findViewById(R.id.delete_iv);
        sortNameTv = (TextView) childL.findViewById(R.id.sort_name_tv);
        goodsNunDisplay = (LinearLayout) childL.findViewById(R.id.goods_num_layout);
        goodsNumTv = (TextView) childL.findViewById(R.id.goods_num_tv);
        editIv = (ImageView) childL.findViewById(R.id.edit_iv);

        final XDFenLeiBean.InfoBean groupItem = mGroupList.get(wichGroup);
        if (mType == TYPE_NORMAL) {
            deleteIv.setVisibility(View.GONE);
            editIv.setVisibility(View.GONE);
            goodsNunDisplay.setVisibility(View.VISIBLE);
        } else {
            deleteIv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.VISIBLE);
            goodsNunDisplay.setVisibility(View.GONE);
            // Reachable only in edit mode, where getChildrenCount added one slot; the index equals
            // the child count exactly for that extra slot.
            if (whichChild == mGroupList.get(wichGroup).getChild().size()) {
                if ("1".equals(groupItem.getIs_default())){
                    // A default group gets a blank placeholder, so no add row appears under it.
                    return new View(mContext);
                }
                //添加二级分类
                childL = View.inflate(mContext, R.layout.add_second_sort_layout, null);
                // Type 3 tells SortEditActivity to add a child. It passes the current group's name
                // along with the parallel name and id lists of all non-default groups.
                childL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SortEditActivity.class);
                        intent.putExtra("type", SortEditActivity.TYPE_ADD_SECOND);
                        intent.putExtra("groupName", groupItem.getCategory_name());
                        intent.putStringArrayListExtra("groupNames", mGroupNameList);
                        intent.putStringArrayListExtra("groupIds", mGroupIdList);
                        mContext.startActivity(intent);

                    }
                });
                return childL;
            }
        }

        // Real children only: the extra edit-mode slot has already returned above, before this
        // lookup.
        final XDFenLeiBean.InfoBean.ChildBean item = groupItem.getChild().get(whichChild);
        // Browse mode opens the goods screen with type 2, passing the parent group's name as well
        // as the child's id and name. In edit mode the row tap does nothing.
        childL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == TYPE_NORMAL) {
                    Intent intent = new Intent(mContext, SortContainsGoodsActivity.class);
                    intent.putExtra("type", SortContainsGoodsActivity.TYPE_SECOND_SORT);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("groupName", groupItem.getCategory_name());
                    intent.putExtra("name", item.getCategory_name());

                    mContext.startActivity(intent);
                }
            }
        });
        // Type 4 edits an existing child; it passes the same group lists as the add row.
        editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SortEditActivity.class);
                intent.putExtra("type", SortEditActivity.TYPE_EDIT_SECOND);
                intent.putExtra("id", item.getId());
                intent.putExtra("name", item.getCategory_name());
                intent.putExtra("groupName", groupItem.getCategory_name());
                intent.putStringArrayListExtra("groupNames", mGroupNameList);
                intent.putStringArrayListExtra("groupIds", mGroupIdList);
                mContext.startActivity(intent);
            }
        });
        // Unlike groups, children have no is_default check, so every child row in edit mode can be
        // deleted through the dialog.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog(item.getId());
            }
        });
        sortNameTv.setText(item.getCategory_name());
        goodsNumTv.setText(item.getCount()+"商品");
        return childL;
    }

    /**
     * Children report as not selectable; taps are handled by each row's own click listeners.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }


    /**
     * Cached in the group view's tag so that recycled group rows skip findViewById.
     */
    class GroupHolder{
        ImageView deleteIv;
        TextView nameTv;
        TextView numTv;
        ImageView editIv;
    }

    /**
     * Confirm dialog for deleting a group or child by id. Cancel only dismisses it. Confirm starts
     * the request and dismisses at once, without waiting for the response.
     */
    private void showNoticeDialog(final String id){
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setVisibleTitle(false)
                .setMessage("确认删除该分类？")
                .setVisibleNegativeButton(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface v, int which) {
                        deleteSort(id);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Posts seller_id and id to the delete endpoint. A network failure shows a retry toast, a
     * reply with code 0 sends message 102 to mHandler, and any other code shows the server's msg.
     * The adapter's own lists, including the group name and id lists, are not updated here.
     */
    private void deleteSort(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("seller_id", mSellerId);
        param.put("id", id);
        OkHttpUtils.getInstance().httpPost(mContext, "http://shop-api.example/webapi/index.php?controller=seller_category&action=deleteCategory", param, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("网络异常，请重试");
            }

            @Override
            public void onSuccess(String response) {
                int responseCode = JsonUtils.getCode(response);
                String msg = JsonUtils.getMsg(response);
                if (responseCode == 0) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showMessage(msg);
                }
            }
        });
    }

}
