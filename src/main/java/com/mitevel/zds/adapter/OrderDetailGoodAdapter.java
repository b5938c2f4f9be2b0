/*
 * Shows the goods of one order as rows inflated from item_order_detail_good, each with a product
 * image, a refund-status text and colour, a price and a quantity. setDatas swaps in a new list and
 * refreshes every row. onBindViewHolder stores the holder in the shared viewHolder field before
 * calling setUIData, which writes only to that field, so the two must run in that order on the
 * same thread. A null or empty list yields zero rows, so binding never runs for it.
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

import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

public class OrderDetailGoodAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holder being filled right now; each bind overwrites it, and setUIData reads it instead of
     * taking a parameter.
     */
    private MyItemViewHolder viewHolder;
    /**
     * May be null until setDatas is called; the count methods treat null like an empty list.
     */
    private List<OrderData.Goods> list;
    private UniversalImageLoader imageLoader;

    public OrderDetailGoodAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // One loader serves every row of this adapter.
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    public void setDatas(List<OrderData.Goods> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, the current list size, or 0 when the list is
        // null or empty; onCreateViewHolder ignores the type and always inflates the same layout.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order_detail_good, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyItemViewHolder) {
            viewHolder = (MyItemViewHolder) holder;
            // A null entry is skipped without touching the views, so a recycled row keeps showing
            // the goods it was last bound to.
            if (list.get(position) != null) {
                OrderData.Goods goods = list.get(position);
                if (goods != null) {
                    setUIData(goods);
                }
            }
        }
    }

    /**
     * Fills the holder last stored by onBindViewHolder. A goods_status outside 10 to 50 clears the
     * status text left by the previous item bound to this recycled view. Status 50 is
     * grey; every other listed status uses the primary colour.
     */
    private void setUIData(OrderData.Goods goods){
        switch (goods.goods_status){
            case 10:
                viewHolder.goodsStatusTv.setText(R.string.buyer_apply_refund);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 20:
                viewHolder.goodsStatusTv.setText(R.string.waiting_buyer_return);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 21:
                viewHolder.goodsStatusTv.setText(R.string.buyer_return);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 30:
                viewHolder.goodsStatusTv.setText(R.string.seller_refuse_refund_self);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 31:
                viewHolder.goodsStatusTv.setText(R.string.seller_refuse_refund_cloud);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 40:
                viewHolder.goodsStatusTv.setText(R.string.platform_processing_cloud);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 50:
                viewHolder.goodsStatusTv.setText(R.string.refunded);
                viewHolder.goodsStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                break;
            default:
                viewHolder.goodsStatusTv.setText("");
                break;
        }
        // The image URL is a fixed host prefix followed by goods.img, so img is expected to be a
        // relative path.
        imageLoader.displayImage("http://shop.example/" + goods.img, viewHolder.goodsIv);
        // Price and quantity are shown as received, with only a currency sign or multiplication
        // sign in front, e.g. goods_nums 3 shows "×3".
        viewHolder.goodsPriceTv.setText("¥" + goods.goods_price);
        viewHolder.goodsNumTv.setText("×" + goods.goods_nums);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from calling onBindViewHolder, which
        // would otherwise dereference list.
        return list != null && list.size() > 0 ? list.size() : 0;
    }


    class MyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsIv;
        private TextView goodsNameTv;
        private ImageView goodLableIv;
        private TextView goodsPriceTv;
        private TextView goodsNumTv;
        private TextView goodsStatusTv;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            goodsIv = (ImageView) itemView.findViewById(R.id.goods_iv);
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodLableIv = (ImageView) itemView.findViewById(R.id.good_lable_iv);
            goodsPriceTv = (TextView) itemView.findViewById(R.id.goods_price_tv);
            goodsNumTv = (TextView) itemView.findViewById(R.id.goods_num_tv);
            goodsStatusTv = (TextView) itemView.findViewById(R.id.goods_status_tv);
        }
    }

    class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
