/*
 * Feeds a RecyclerView with announcement message rows from item_msg_latest_announcement, followed
 * by an optional footer row. setDatas stores the list and refreshes. getItemCount and
 * getItemViewType reserve the final position for the footer while mShowFooter is true. Binding
 * fills only the time text and saves the row's position. A row click passes that position to the
 * registered RecyclerViewListener.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.MessageData;

import java.util.List;

/**
 * 消息中心公告
 */
public class MsgAnnouncementAdapter extends RecyclerView.Adapter {
    /**
     * Codes returned by getItemViewType and checked in onCreateViewHolder; only their difference
     * matters.
     */
    private static final int TYPE_ITEM = 0;// 普通Item View
    private static final int TYPE_FOOTER = 1;// 底部FootView
    /**
     * True initially, so the footer is counted before any data is set.
     */
    private boolean mShowFooter = true;
    private Context mContext;
    private List<MessageData> list;
    private LayoutInflater inflater;

    public MsgAnnouncementAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    /*设置数据*/
    public void setDatas(List<MessageData> list) {
        // The list is used as passed, so the caller's later edits appear when the adapter
        // refreshes.
        this.list = list;
        // Triggers a recount and rebind so the footer moves to the new last position.
        notifyDataSetChanged();
    }

    /**
     * With 4 messages and the footer on, the count is 5, so only position 4 is TYPE_FOOTER.
     * Turning the footer off makes every position TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null results only from a view type outside the two constants, which getItemViewType does
        // not return.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_msg_latest_announcement, parent, false);
            holder = new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    /**
     * The footer holder gets no binding. Item positions are list indexes because the footer
     * follows all messages.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MsgAnnouncementAdapter.MyItemViewHolder) {
            final MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            // Binding is skipped for a null entry, leaving the recycled row's old content.
            if (null != list.get(position)) {
                MessageData messageData = list.get(position);
                if (messageData != null) {
                    // Saved so the click handler knows which message the row shows.
                    viewHolder.pos = position;
                    setUIData(messageData, viewHolder);
                }
            }
        }
    }

    /**
     * Each bind updates only the time text; the title, content and details views are not touched
     * here.
     */
    public void setUIData(MessageData messageData, MyItemViewHolder viewHolder) {
        viewHolder.msgTimeTv.setText(messageData.time);
    }


    /**
     * A null or empty list counts as 1 with the footer and 0 without; otherwise size plus footer,
     * e.g. 2 messages give 3.
     */
    @Override
    public int getItemCount() {
        // 如果显示底部FootView 则+1
        int n = mShowFooter ? 1 : 0;
        if (null != list && !list.isEmpty()) {
            n += list.size();
        }
        return n;
    }

    /*底部FootView*/
    class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*普通Item*/
    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView msgTimeTv;/*消息推送时间*/
        private TextView msgDetTitleTv;/*消息标题*/
        private TextView msgDetContentTv;/*消息内容*/
        private LinearLayout checkDetailsLl;/*去查看详情*/
        /**
         * Position written at bind time and sent to the listener on click.
         */
        private int pos;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgDetTitleTv = (TextView) itemView.findViewById(R.id.msg_det_title_tv);
            msgDetContentTv = (TextView) itemView.findViewById(R.id.msg_det_content_tv);
            checkDetailsLl = (LinearLayout) itemView.findViewById(R.id.check_details_ll);
            // The row's whole view routes clicks to this holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looked up per click, so a listener added later still receives clicks; with no
            // listener, the click is dropped.
            if (recyclerViewListener != null) {
                recyclerViewListener.onItemClick(itemView, pos);
            }
        }
    }

    /**
     * 是否显示Footer
     */
    public boolean ismShowFooter() {
        return mShowFooter;
    }

    /**
     * 设置Footer是否显示
     */
    public void setmShowFooter(boolean mShowFooter) {
        // Leaves RecyclerView unnotified, so a refresh such as setDatas must follow the change.
        this.mShowFooter = mShowFooter;
    }


    /**
     * 项点击监听
     */
    private RecyclerViewListener recyclerViewListener;

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    /**
     * Gets the clicked row's view and the position saved at its last bind.
     */
    public interface RecyclerViewListener {
        void onItemClick(View pView, int position);
    }

}
