/*
 * Lets the user pick products to link to a coupon, showing one ListView row per product with a
 * checkbox. Selection lives in four lists that change together: mCheckList holds a flag per row
 * position, while mIdList, mNameList and mSelectedProducts hold the chosen products in the order
 * they were chosen. Ids passed to setSelectedIds are marked as chosen only when getView first
 * grows mCheckList past their position, so products whose rows were never shown are not yet in the
 * result. Callers read the selection as List.toString text from getSelectedIds and
 * getSelectedNames, or as a bean from getSelectedProducts.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.MyShopAllBean;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describle: 优惠券关联商品适配器
 */
public class CouponRelatedProductsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyShopAllBean.InfoBean> mProductList;
    private UniversalImageLoader mLoader;
    /**
     * Ids of chosen products, free of duplicates because every add checks contains first.
     */
    private List<String> mIdList = new ArrayList<>();
    /**
     * Names of chosen products, added in step with mIdList.
     */
    private List<String> mNameList = new ArrayList<>();
    private List<MyShopAllBean.InfoBean> mSelectedProducts = new ArrayList<>();
    /**
     * Checked flag per row position, grown on demand in getView so it always covers every product.
     */
    private List<Boolean> mCheckList = new ArrayList<>();
    /**
     * Ids that start checked; only read while mCheckList grows.
     */
    private List<String> mPreIds = new ArrayList<>();

    public CouponRelatedProductsAdapter(Context context, List<MyShopAllBean.InfoBean> list) {
        mContext = context;
        mProductList = list;
        mLoader = new UniversalImageLoader(context, R.mipmap.default_pic);
    }

    public String getSelectedIds() {
        // Uses List.toString, e.g. ids 3 and 7 give "[3, 7]", and no selection gives "[]".
        return mIdList.toString();
    }

    /**
     * 打开时已选中的商品id
     */
    public void setSelectedIds(List<String> ids) {
        // A null argument keeps the earlier list; the list is kept by reference, and it has to be
        // set before rows are bound to have any effect.
        if (ids != null) {
            mPreIds = ids;
        }
    }

    public String getSelectedNames() {
        return mNameList.toString();
    }

    public MyShopAllBean getSelectedProducts(){
        // Wraps the current selection in a new bean with code 0 and an empty message.
        MyShopAllBean temp = new MyShopAllBean();
        temp.setCode(0);
        temp.setMsg("");
        temp.setInfo(mSelectedProducts);
        return temp;
    }

    @Override
    public int getCount() {
        return mProductList == null ? 0 : mProductList.size();
    }

    @Override
    public Object getItem(int i) {
        // Every row returns null here and 0 from getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.coupon_related_product_list_item,null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
            holder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.selectCb = (CheckBox)convertView.findViewById(R.id.item_select_cb);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.priceTv = (TextView)convertView.findViewById(R.id.price_tv);
            holder.stockTv = (TextView)convertView.findViewById(R.id.stock_tv);
            holder.categoryTv = (TextView)convertView.findViewById(R.id.category_tv);
            holder.statusTv = (TextView)convertView.findViewById(R.id.status_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Final alias so the listeners below can reach this row's views.
        // Tapping anywhere on the row toggles the checkbox, which then runs the checked-change
        // listener.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.selectCb.isChecked()){
                    holder.selectCb.setChecked(false);
                }else{
                    holder.selectCb.setChecked(true);
                }

            }
        });
        // 选中状态列表与商品列表等长
        while(mCheckList.size() < mProductList.size()){
            // Rows not yet seen start unchecked unless chosen before; this keeps mCheckList.get(pos) in range.
            // Rows chosen before are also added to the selection lists here.
            MyShopAllBean.InfoBean preItem = mProductList.get(mCheckList.size());
            boolean preChosen = mPreIds.contains(preItem.getId());
            // Checking mIdList first stops a pre-chosen id from being added twice if it was
            // already selected.
            if(preChosen && !mIdList.contains(preItem.getId())){
                mIdList.add(preItem.getId());
                mNameList.add(preItem.getName());
                mSelectedProducts.add(preItem);
            }
            mCheckList.add(preChosen);
        }
        final MyShopAllBean.InfoBean item = mProductList.get(pos);
        holder.nameTv.setText(item.getName());
        mLoader.displayImage("http://api.storefront.example/" + item.getImg(), holder.iconIv);
        // The tag carries the row position so the listener can update the right mCheckList slot.
        holder.selectCb.setTag(pos);
        // A new listener is installed before setChecked runs below, so restoring the state of a
        // recycled row never reaches the listener left by the product it showed before.
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int position = (int)holder.selectCb.getTag();
                mCheckList.set(position, b);
                String id = item.getId();
                String name = item.getName();
                if(b){
                    if(!mIdList.contains(id)){
                        mIdList.add(id);
                        mNameList.add(name);
                        mSelectedProducts.add(item);
                    }
                }else{
                    // Removal is by value, so unchecking a product that is not selected changes
                    // nothing.
                    mIdList.remove(id);
                    mNameList.remove(name);
                    mSelectedProducts.remove(item);
                }
            }
        });
        // Restores this row's saved state; the listener above fires only if the state differs, and
        // it then writes the same value back.
        holder.selectCb.setChecked(mCheckList.get(pos));
        holder.priceTv.setText(item.getSell_price());
        holder.stockTv.setText(item.getStore_nums());
        String twoCategory = item.getTwo_category();
        // An empty second category shows only the first; otherwise both are joined with ">".
        if("".equals(twoCategory)){
            holder.categoryTv.setText(item.getOne_category());
        }else{
            holder.categoryTv.setText(item.getOne_category() + ">" + twoCategory);
        }
        String is_del = item.getIs_del();
        // is_del "0" shows listed and "5" shows delisted; any other value, including null, shows
        // the low-stock label.
        if("0".equals(is_del)){
            holder.statusTv.setText("上架");
        }else if("5".equals(is_del)){
            holder.statusTv.setText("下架");
        }else{
            holder.statusTv.setText("库存不足");
        }
        return convertView;
    }

    class ViewHolder{
        LinearLayout itemLayout;
        TextView nameTv;
        CheckBox selectCb;
        ImageView iconIv;
        TextView priceTv;
        TextView stockTv;
        TextView categoryTv;
        TextView statusTv;
    }
}
