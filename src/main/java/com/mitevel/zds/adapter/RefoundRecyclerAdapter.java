/*
 * Shows refund orders in a RecyclerView, with one extra footer row after the orders while
 * mShowFooter is true. setDatas swaps in a new list and refreshes it. setType picks review mode
 * (1) or record mode (2), and together with each order's goods_status and is_cloud this decides
 * whether the remarks/approval button bar is visible. Taps on a row and on its two buttons go to
 * the RecyclerViewListener together with a position. Setting the listener is optional, and every
 * tap handler checks for null first.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

/**
 * 描述：退款审核的adapter
 */
public class RefoundRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to true, so a null or empty list still gives one footer row. setmShowFooter does
     * not call notifyDataSetChanged, so a change shows only after the next refresh, for example
     * the next setDatas.
     */
    private boolean mShowFooter=true;

    /**
     * Kept by reference from setDatas and read by position in onBindViewHolder. It may be null,
     * and getItemCount then reports only the footer, if any.
     */
    private List<OrderData>list;

    private LayoutInflater inflater;
    private Context mContext;
    private UniversalImageLoader imageLoader;
    /**
     * View types returned by getItemViewType. These are the only two values onCreateViewHolder
     * handles.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Null until setRecyclerViewListener is called. Taps made before that are ignored.
     */
    private RecyclerViewListener recyclerViewListener;
    //1代表退款审核，2代表退款记录
    private int type;

    /**
     * Builds the inflater and image loader once, and every bound row reuses them.
     * R.mipmap.default_pic is passed to the loader.
     */
    public RefoundRecyclerAdapter(Context context){
        mContext=context;
        inflater = LayoutInflater.from(mContext);
        imageLoader=new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    //设置传递的数据
    public void setDatas(List<OrderData> datas){
        this.list = datas;
        notifyDataSetChanged();
    }

    //设置传递的是1退款审核还是2退款记录
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The footer always takes the last position. For example, with 3 orders and the footer on,
     * getItemCount is 4, so position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_ITEM. With the
     * footer off, every position is an item.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是否是滑动到底部
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown view type. getItemViewType returns only TYPE_ITEM or
        // TYPE_FOOTER, so one branch always runs.
        RecyclerView.ViewHolder holder = null;
        if(viewType == TYPE_ITEM){
            View view = inflater.inflate(R.layout.item_recyc_refound, parent, false);
            holder = new MyItemViewHolder(view);
        }else if(viewType == TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind. Because the footer sits after the last order, item
        // positions always index inside the list.
        if(holder instanceof MyItemViewHolder){
            final MyItemViewHolder viewHolder = (MyItemViewHolder)holder;
            if(list.get(position)!=null){
                OrderData orderData=list.get(position);
                if(orderData!=null){
                    // pos is the position at bind time, and the row tap reports it. The buttons
                    // report getLayoutPosition at tap time instead.
                    viewHolder.pos=position;
                    setUIData(orderData,viewHolder);
                }
            }
        }
    }

    //根据数据设置UI显示
    private void setUIData(OrderData orderData,final MyItemViewHolder viewHolder){

        //退款状态
        //10,20,21,30,31,40,50
        viewHolder.btnLayout.setVisibility(View.GONE);
        // The button bar was hidden just above, and only statuses 10 and 21 show it again. Status
        // 50 uses grey text, and the other listed statuses use the primary colour. The visibility
        // checks below run after this switch, so they can hide the bar again.
        switch (orderData.goods_status){
            case 10:
                viewHolder.orderStatusTv.setText(R.string.buyer_apply_refund);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                viewHolder.btnLayout.setVisibility(View.VISIBLE);
                break;
            case 20:
                viewHolder.orderStatusTv.setText(R.string.waiting_buyer_return);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 21:
                viewHolder.orderStatusTv.setText(R.string.buyer_return);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                viewHolder.btnLayout.setVisibility(View.VISIBLE);
                break;
            case 30:
                viewHolder.orderStatusTv.setText(R.string.seller_refuse_refund_self);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 31:
                viewHolder.orderStatusTv.setText(R.string.seller_refuse_refund_cloud);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 40:
                viewHolder.orderStatusTv.setText(R.string.platform_processing_cloud);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            case 50:
                viewHolder.orderStatusTv.setText(R.string.refunded);
                viewHolder.orderStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                break;
        }

        // Type 1 with is_cloud 0 keeps what the status switch chose (buttons for 10 and 21 only),
        // and type 2 always hides them.
        viewHolder.goodLableIv.setImageDrawable(null);
        // In review mode, a cloud order (is_cloud 1) hides the bar even when its status is 10 or
        // 21.
        if(type==1){//退款审核
            if(orderData.is_cloud==1){
                // goodLableIv is cleared on every bind and set here only for cloud orders.
                viewHolder.goodLableIv.setImageResource(R.mipmap.cloud);
                viewHolder.btnLayout.setVisibility(View.GONE);
            }
        }else if (type==2){//退款记录
            viewHolder.btnLayout.setVisibility(View.GONE);
        }

        // The label text from resources is put directly before the value, with no separator added
        // here.
        viewHolder.orderNumberTv.setText(mContext.getString(R.string.order_num)+orderData.order_no);

        viewHolder.orderTimeTv.setText(mContext.getString(R.string.order_time)+orderData.create_time);

        // The image URL is the fixed host prefix plus the order's img path.
        imageLoader.displayImage("http://img.example/"+orderData.img,viewHolder.goodsIv);

        viewHolder.goodsNameTv.setText(orderData.goods_name);

        viewHolder.goodsPriceTv.setText("¥"+orderData.real_price);

        viewHolder.goodsNumTv.setText("×"+orderData.goods_nums);

        // Shows the same goods_nums as goodsNumTv, as a bare number without the multiplication
        // sign.
        viewHolder.orderCountTv.setText(""+orderData.goods_nums);

        viewHolder.actualPaymentAmountTv.setText("¥"+orderData.real_amount);

        viewHolder.refoundAmountTv.setText("¥"+orderData.amount);

        //备注
        viewHolder.remarksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every bind and replaces the one from the view's
                // previous row. Both buttons call onSubviewClick, and the receiver can tell them
                // apart by the View it is passed.
                if(recyclerViewListener!=null){
                    recyclerViewListener.onSubviewClick(viewHolder.remarksBtn,viewHolder.getLayoutPosition());
                }
            }
        });

        //批准
        viewHolder.approvalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the remarks button, this reports the adapter position at the moment of the
                // tap, so it stays correct after items move.
                if(recyclerViewListener!=null){
                    recyclerViewListener.onSubviewClick(viewHolder.approvalBtn,viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One footer row, if enabled, plus one row per order. For example, an empty list with the
        // footer on gives 1, five orders give 6, and five orders with the footer off give 5.
        int begin = mShowFooter?1:0;
        if(list == null || list.isEmpty()){
            return begin;
        }
        return begin + list.size();
    }

    public boolean ismShowFooter() {
        return mShowFooter;
    }

    /**
     * Changes only the flag. Call notifyDataSetChanged or setDatas afterwards so the row count and
     * view types are recomputed.
     */
    public void setmShowFooter(boolean mShowFooter) {
        this.mShowFooter = mShowFooter;
    }

    /**
     * Finds all child views once when it is created, so binding only sets their content. The
     * holder listens for taps on the whole row itself.
     */
    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView orderNumberTv;   //订单号
        private TextView orderTimeTv;//下单时间
        private TextView orderStatusTv;//订单状态
        private ImageView goodsIv;//首图
        private TextView goodsNameTv;//商品名称
        private ImageView goodLableIv;//云端
        private TextView goodsPriceTv;//商品价格
        private TextView goodsNumTv;//商品数量
        private TextView orderCountTv;//订单商品共多少件
        private TextView actualPaymentAmountTv;//实际支付金额
        private TextView refoundAmountTv;//退款金额
        private LinearLayout btnLayout;
        private Button remarksBtn;//备注
        private Button approvalBtn;//同意



        //订单的位置
        private int pos;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            orderNumberTv= (TextView) itemView.findViewById(R.id.order_number_tv);
            orderTimeTv= (TextView) itemView.findViewById(R.id.order_time_tv);
            orderStatusTv= (TextView) itemView.findViewById(R.id.order_status_tv);
            goodsIv= (ImageView) itemView.findViewById(R.id.goods_iv);
            goodsNameTv= (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodLableIv= (ImageView) itemView.findViewById(R.id.good_lable_iv);
            goodsPriceTv= (TextView) itemView.findViewById(R.id.goods_price_tv);
            goodsNumTv= (TextView) itemView.findViewById(R.id.goods_num_tv);
            orderCountTv= (TextView) itemView.findViewById(R.id.order_count_tv);
            actualPaymentAmountTv= (TextView) itemView.findViewById(R.id.actual_payment_amount_tv);
            refoundAmountTv= (TextView) itemView.findViewById(R.id.refound_amount_tv);
            btnLayout= (LinearLayout) itemView.findViewById(R.id.btn_layout);
            remarksBtn= (Button) itemView.findViewById(R.id.remarks_btn);
            approvalBtn= (Button) itemView.findViewById(R.id.approval_btn);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports itemView together with the pos saved during the last bind.
            if(recyclerViewListener != null) {
                recyclerViewListener.onItemClick(itemView,pos);
            }
        }
    }

    /**
     * Footer row with no fields. The layout inflated in onCreateViewHolder is all it shows.
     */
    class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * May be called at any time, even with null. Taps read the field when they happen, so a new
     * listener takes effect for rows that are already bound.
     */
    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    //监听
    public interface RecyclerViewListener {
        //子项被点击
        void onItemClick(View view,int pos);

        //子项上的view被点击
        void onSubviewClick(View view,int pos);
    }
}
