/*
 * Lists orders, optionally followed by one footer row at the end. Each order row shows its number,
 * time, a status text with an optional action button, a label picked from is_cloud, a horizontal
 * nested list of its goods, the total quantity and the payable amount. Clicks go to an optional
 * RecyclerViewListener: a tap on the whole row reports the position saved at bind time, and the
 * two buttons report the holder's layout position when tapped. Because the footer is always last,
 * positions 0 to size-1 map straight onto the order list.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class OrderRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * On by default, so even an empty or null list produces one row, the footer. The setter only
     * stores the flag and calls no notify method.
     */
    private boolean mShowFooter = true;
    private OrderPicAdapter picAdapter;
    private List<OrderData> list;
    private List<String> goodsList = new ArrayList<>();
    private RecyclerViewListener recyclerViewListener;
    /**
     * Shared scratch value, reset on every bind.
     */
    private int goodsCount;

    public OrderRecyclerAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        picAdapter = new OrderPicAdapter(mContext);
    }

    public void setDatas(List<OrderData> datas) {
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 orders and the footer on, the count is 4, so only position 3 (3+1 == 4) is the
        // footer; with the footer off, no position is.
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than TYPE_ITEM or TYPE_FOOTER, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_recyc_order, parent, false);
            holder = new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and get no binding, which also keeps list.get from being
        // called with the footer's index.
        if (holder instanceof MyItemViewHolder) {
            final MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            if (list.get(position) != null) {
                OrderData orderData = list.get(position);
                if (orderData != null) {
                    // Saved for the whole-row click in MyItemViewHolder.onClick; the button
                    // listeners read the layout position at click time instead.
                    viewHolder.pos = position;
                    setUIData(orderData, viewHolder);
                }
            }
        }
    }


    public void setUIData(OrderData orderData, final MyItemViewHolder viewHolder) {
        viewHolder.orderNumberTv.setText(mContext.getString(R.string.order_num) + orderData.order_no);
        viewHolder.orderTimeTv.setText(mContext.getString(R.string.order_time) + orderData.create_time);
        // Statuses 20 and 21 show the same text and a delivery button, and 30 and 31 show a delay
        // button; every other listed status hides the button. A status not listed here changes
        // neither the text nor the button, so a recycled row keeps the previous order's values.
        switch (orderData.status) {
            case 10:
                viewHolder.orderStatusTv.setText(R.string.to_paid);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
            case 20:
                viewHolder.orderStatusTv.setText(R.string.to_shipped);
                viewHolder.goodsOptionBtn.setVisibility(View.VISIBLE);
                viewHolder.goodsOptionBtn.setText(R.string.delivery_goods);
                break;
            case 21:
                viewHolder.orderStatusTv.setText(R.string.to_shipped);
                viewHolder.goodsOptionBtn.setVisibility(View.VISIBLE);
                viewHolder.goodsOptionBtn.setText(R.string.delivery_goods);
                break;
            case 30:
                viewHolder.orderStatusTv.setText(R.string.already_shipped);
                viewHolder.goodsOptionBtn.setVisibility(View.VISIBLE);
                viewHolder.goodsOptionBtn.setText(R.string.set_delay);
                break;
            case 31:
                viewHolder.orderStatusTv.setText(R.string.buyers_apply_extension);
                viewHolder.goodsOptionBtn.setVisibility(View.VISIBLE);
                viewHolder.goodsOptionBtn.setText(R.string.set_delay);
                break;
            case 40:
                viewHolder.orderStatusTv.setText(R.string.received_goods);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
            case 50:
                viewHolder.orderStatusTv.setText(R.string.has_completed);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
            case 60:
                viewHolder.orderStatusTv.setText(R.string.already_closed);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
            case 61:
                viewHolder.orderStatusTv.setText(R.string.cancel_order);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
            case 62:
                viewHolder.orderStatusTv.setText(R.string.cancel_order);
                viewHolder.goodsOptionBtn.setVisibility(View.GONE);
                break;
        }

        // A value other than 0 or 1 leaves the label and button layout as the recycled row last
        // had them.
        if (orderData.is_cloud == 0) {
            viewHolder.goodLableIv.setImageResource(R.mipmap.presell);
            viewHolder.btnLayout.setVisibility(View.VISIBLE);
        } else if (orderData.is_cloud == 1) {
            viewHolder.goodLableIv.setImageResource(R.mipmap.cloud);
            viewHolder.btnLayout.setVisibility(View.GONE);
        }

        // each order row gets its own adapter so rows don't share one goods list
        OrderDetailGoodAdapter orderDetailGoodAdapter = new OrderDetailGoodAdapter(mContext);
        // orderData.goods may be null; the nested adapter then reports zero rows.
        orderDetailGoodAdapter.setDatas(orderData.goods);
        viewHolder.picRecyc.setAdapter(orderDetailGoodAdapter);

        // Sums quantities rather than counting entries: goods with goods_nums 2 and 3 show "5". A
        // null goods list shows "0".
        goodsCount = 0;
        if (orderData.goods != null) {
            for (OrderData.Goods goods : orderData.goods) {
                goodsCount += goods.goods_nums;
            }
        }
        // Concatenating with "" turns the int into text; passing the int straight to setText would
        // treat it as a string resource id.
        viewHolder.orderCountTv.setText("" + goodsCount);
        viewHolder.totalTv.setText("¥" + orderData.payable_amount);

        // Each bind replaces the previous listener, and getLayoutPosition is read at tap time, so
        // a recycled holder reports its current row.
        viewHolder.remarksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewListener != null)
                    recyclerViewListener.onSubviewClick(viewHolder.remarksBtn, viewHolder.getLayoutPosition());
            }
        });

        viewHolder.goodsOptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewListener != null)
                    recyclerViewListener.onSubviewClick(viewHolder.goodsOptionBtn, viewHolder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The footer slot is counted first, then one per order: 2 orders with the footer on give
        // 3.
        int count = mShowFooter ? 1 : 0;
        if (list != null && !list.isEmpty()) {
            count += list.size();
        }
        return count;
    }

    public boolean ismShowFooter() {
        return mShowFooter;
    }

    public void setmShowFooter(boolean mShowFooter) {
        this.mShowFooter = mShowFooter;
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    /**
     * Holds one order row's views; the whole-row click listener is attached once, here, while the
     * button listeners are set on every bind.
     */
    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView orderNumberTv;
        private TextView orderTimeTv;
        private ImageView goodLableIv;
        private TextView orderStatusTv;
        private RecyclerView picRecyc;
        private TextView orderCountTv;
        private TextView totalTv;
        private Button remarksBtn;
        private Button goodsOptionBtn;
        private int pos;
        private LinearLayout btnLayout;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            orderNumberTv = (TextView) itemView.findViewById(R.id.order_number_tv);
            orderTimeTv = (TextView) itemView.findViewById(R.id.order_time_tv);
            goodLableIv = (ImageView) itemView.findViewById(R.id.good_lable_iv);
            orderStatusTv = (TextView) itemView.findViewById(R.id.order_status_tv);
            picRecyc = (RecyclerView) itemView.findViewById(R.id.pic_recyc);
            // The nested list's layout manager is set once per holder, while its adapter is
            // replaced on every bind.
            picRecyc.setHasFixedSize(true);
            picRecyc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            orderCountTv = (TextView) itemView.findViewById(R.id.order_count_tv);
            totalTv = (TextView) itemView.findViewById(R.id.total_tv);
            btnLayout = (LinearLayout) itemView.findViewById(R.id.btn_layout);
            remarksBtn = (Button) itemView.findViewById(R.id.remarks_btn);
            goodsOptionBtn = (Button) itemView.findViewById(R.id.goods_option_btn);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses pos from the last bind, not the live layout position.
            if (recyclerViewListener != null)
                recyclerViewListener.onItemClick(itemView, pos);
        }
    }

    class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onSubviewClick receives the tapped button itself, so the receiver tells the remarks and
     * option buttons apart by the view it gets.
     */
    public interface RecyclerViewListener {
        void onItemClick(View view, int position);

        void onSubviewClick(View view, int position);
    }
}
