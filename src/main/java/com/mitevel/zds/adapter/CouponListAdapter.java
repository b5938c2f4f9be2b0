/*
 * Shows the shop's coupons in a ListView, one row per CouponInfo, and the type given at
 * construction decides which row controls are visible and whether the text is greyed. The send-out
 * button opens CouponSendoutActivity with the coupon id. The delete area opens a confirmation
 * dialog, and on confirm deleteCoupon posts the id to the server. A reply with code 0 goes to the
 * owner's Handler as a DELETE_COUPON_SUCCESS message carrying the row position, and that Handler
 * is left to remove the row and refresh the list.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.CouponSendoutActivity;
import com.mitevel.zds.bean.CouponData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Describle: 优惠券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference as passed in, so changes the caller makes to this list show up after the
     * list is redrawn.
     */
    private List<CouponData.CouponInfo> mCouponList;
    /**
     * Type 1 is the only type that keeps the send-out button; type 2 also hides the delete area,
     * and type 3 greys the row text.
     */
    private int mType;
    /**
     * Value placed in Message.what when a delete succeeds, with the row position in the bundle
     * under "pos".
     */
    public static final int DELETE_COUPON_SUCCESS = 203;//删除优惠券成功
    /**
     * Receives the delete result; it must be non-null before any delete succeeds, since
     * sendMessage is called on it without a check.
     */
    private Handler mHandler;

    public CouponListAdapter(Context context, List<CouponData.CouponInfo> list, int type,Handler handler) {
        mContext = context;
        mCouponList = list;
        mType = type;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows zero rows.
        return mCouponList == null ? 0 : mCouponList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCouponList == null ? null : mCouponList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // the findViewById calls.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.coupon_list_item_layout,null);
            holder = new ViewHolder();
            holder.nameTv = (TextView)convertView.findViewById(R.id.coupon_name_tv);
            holder.sendOutBtn = (Button)convertView.findViewById(R.id.send_out_btn);
            holder.faceValueTv = (TextView)convertView.findViewById(R.id.face_value_tv);
            holder.useConditionTv = (TextView)convertView.findViewById(R.id.use_condition_tv);
            holder.amountConditionTv = (TextView)convertView.findViewById(R.id.amount_condition_tv);
            holder.lastedNumTv = (TextView)convertView.findViewById(R.id.lasted_num_tv);
            holder.hasUsedTv = (TextView)convertView.findViewById(R.id.has_used_tv);
            holder.useConditionTitle = (TextView)convertView.findViewById(R.id.use_condition_title);
            holder.amountConditionTitle = (TextView)convertView.findViewById(R.id.amount_condition_title);
            holder.lastedNumTitle = (TextView)convertView.findViewById(R.id.lasted_num_title);
            holder.hasUsedTitle = (TextView)convertView.findViewById(R.id.has_used_title);
            holder.validDateTv = (TextView)convertView.findViewById(R.id.valid_date_tv);
            holder.deleteBtn = (LinearLayout)convertView.findViewById(R.id.delete_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // item and pos are captured per bind, and rebinding a recycled row replaces both
        // listeners, so clicks always act on the coupon the row currently shows.
        final CouponData.CouponInfo item = mCouponList.get(pos);
        holder.nameTv.setText(item.name);
        holder.sendOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CouponSendoutActivity.class);
                intent.putExtra("couponId",item.id);
                mContext.startActivity(intent);
            }
        });
        // Visibility is set on every bind, but mType is fixed for the adapter, so a recycled row
        // never needs resetting.
        if(mType != 1){
            holder.sendOutBtn.setVisibility(View.GONE);
        }
        if(mType == 2){
            holder.deleteBtn.setVisibility(View.GONE);
        }
        if(mType == 3){
            // Only these views take the fixed grey; the value views for the product scope,
            // remaining count, used count and validity keep their layout color.
            int color = Color.parseColor("#999999");
            holder.nameTv.setTextColor(color);
            holder.faceValueTv.setTextColor(color);
            holder.useConditionTitle.setTextColor(color);
            holder.amountConditionTv.setTextColor(color);
            holder.amountConditionTitle.setTextColor(color);
            holder.lastedNumTitle.setTextColor(color);
            holder.hasUsedTitle.setTextColor(color);
        }
        holder.faceValueTv.setText("¥" + item.coupon_value);
        // Only an exact "all" in goods_id shows the all-products label; any other value, including
        // null, shows the partial-products label.
        if("all".equals(item.goods_id)){
            holder.useConditionTv.setText("全部商品");
        }else{
            holder.useConditionTv.setText("部分商品");
        }
        holder.amountConditionTv.setText("¥" + item.money);
        // Remaining count is total minus sent, both parsed from strings, e.g. "100" and "30" give
        // 70; a null or non-numeric value makes parseInt throw.
        int lastedNum = Integer.parseInt(item.totle_num) - Integer.parseInt(item.send_num);
        holder.lastedNumTv.setText(lastedNum + "");
        holder.hasUsedTv.setText(item.used_num);
        String startStr = item.start_date;
        String endStr = item.end_date;
        // Drops the last three characters to remove seconds, e.g. "12:30:45" becomes "12:30"; a
        // 3-character value becomes empty, values of 2 or fewer are kept, and a null date throws.
        if(item.start_date.length() > 2){
           startStr = item.start_date.substring(0,item.start_date.length() -3);//去掉秒
        }
        if(item.end_date.length() > 2){
           endStr = item.end_date.substring(0,item.end_date.length() -3);
        }
        holder.validDateTv.setText(startStr + "~" + endStr);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDilog(item.id, pos);
            }
        });
        return convertView;
    }

    /**
     * 显示删除弹框
     * @param id 优惠券id
     */
    private void showDeleteDilog(final String id, final int pos){
        // The dialog has no title; cancel only dismisses it.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setVisibleTitle(false).setMessage("确认删除该优惠券？")
                .setVisibleNegativeButton(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog closes as soon as the request is started; the outcome arrives
                        // later through the callback in deleteCoupon.
                        deleteCoupon(id, pos);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the coupon id as the form field coupon_id; a network failure only shows a retry toast,
     * and the row stays in the list.
     */
    private void deleteCoupon(String id, final int pos) {
        Map<String,String> param = new HashMap<>();
        param.put("coupon_id", id);
        final String url = "http://api.storefront.example/webapi/index.php?controller=coupon&action=delCoupon";
        OkHttpUtils.getInstance().httpPost(mContext, url, param, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("删除失败，请重试");
            }

            @Override
            public void onSuccess(String response) {
                int code = JsonUtils.getCode(response);
                // Only code 0 counts as success; any other code shows no toast and sends no
                // message.
                if(code == 0){
                    ToastUtils.showMessage("删除成功");
                    // The position is the one bound when the delete area was clicked, so the
                    // Handler removes that index even if the list changed meanwhile.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    message.setData(bundle);
                    message.what = DELETE_COUPON_SUCCESS;
                    mHandler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Caches one row's views so getView can rebind a recycled row without looking them up again.
     */
    public class ViewHolder{
        TextView nameTv;
        LinearLayout deleteBtn;
        Button sendOutBtn;
        TextView faceValueTv;
        TextView useConditionTv;
        TextView amountConditionTv;
        TextView validDateTv;
        TextView lastedNumTv;
        TextView hasUsedTv;
        TextView useConditionTitle;
        TextView amountConditionTitle;
        TextView lastedNumTitle;
        TextView hasUsedTitle;
    }
}
