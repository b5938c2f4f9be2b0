/*
 * Feeds a RecyclerView with message rows built from a list of MessageData, plus an optional footer
 * row after the last message. setDatas stores the list and triggers a full refresh. getItemCount
 * and getItemViewType then treat the final position as the footer whenever mShowFooter is set.
 * onCreateViewHolder inflates one of two layouts by view type, and onBindViewHolder fills only
 * message rows through setUIData. Each row records its position so a click can be passed to the
 * registered RecyclerViewListener.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.MessageData;

import java.util.List;

/**
 * 消息中心适应
 */
public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int TYPE_ITEM = 0;// 普通Item View
    private static final int TYPE_FOOTER = 1;// 底部FootView
    /**
     * Starts true, so a new adapter reports one footer row even before any data is set.
     */
    private boolean mShowFooter = true;
    private Context mContext;
    private List<MessageData> list;
    private LayoutInflater inflater;

    public MessageAdapter(Context context) {
        this.mContext = context;
        // The inflater is built once from the constructor context and reused for every row.
        this.inflater = LayoutInflater.from(mContext);
    }

    /*设置数据*/
    public void setDatas(List<MessageData> list) {
        // The list is kept as given, so changes the caller makes to it appear on the next refresh.
        this.list = list;
        // A full refresh makes RecyclerView ask getItemCount again and rebind the visible rows.
        notifyDataSetChanged();
    }

    /**
     * Only the last position can be the footer. With 3 messages and the footer on, getItemCount is
     * 4, so position 3 gives 3 + 1 == 4 and returns TYPE_FOOTER, while positions 0 to 2 return
     * TYPE_ITEM. With the footer off, every position is a message.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder stays null only for a type other than the two constants, and getItemViewType
        // produces neither.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_message, parent, false);
            holder = new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    /**
     * Footer holders fail the instanceof test and are not bound. Message positions index the list
     * directly because the footer comes after all of them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageAdapter.MyItemViewHolder) {
            final MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            // A null entry skips binding, so the recycled row keeps showing the message it was
            // last bound to.
            if (null != list.get(position)) {
                MessageData messageData = list.get(position);
                if (messageData != null) {
                    // The position is saved on the holder so onClick can report it later.
                    viewHolder.pos = position;
                    setUIData(messageData, viewHolder);
                }
            }
        }
    }

    /**
     * Every view is rewritten on each bind because holders are reused across messages. A
     * read_status other than 0 or 1, or a push_type outside 1 to 3, leaves that view as the
     * previous message left it.
     */
    public void setUIData(MessageData messageData, MyItemViewHolder viewHolder) {
        /*已读和未读状态*/
        if (messageData.read_status == 0) {/*0为未读*/
            viewHolder.msgTipIv.setVisibility(View.VISIBLE);
        } else if (messageData.read_status == 1) {
            viewHolder.msgTipIv.setVisibility(View.GONE);
        }

        /*消息类型*/
        switch (messageData.push_type) {
            case 1:/*消息或公告*/
                viewHolder.msgIv.setImageResource(R.drawable.iv_message_notice);
                break;
            case 2:/*活动*/
                viewHolder.msgIv.setImageResource(R.drawable.iv_message_activity);
                break;
            case 3:/*商品*/
                viewHolder.msgIv.setImageResource(R.drawable.iv_message_commodity);
                break;
        }

        /*标题*/
        viewHolder.msTitleTv.setText(messageData.push_title);

        /*时间*/
        viewHolder.msgTimeTv.setText(messageData.time);

        /*内容*/
        viewHolder.msgContentTv.setText(messageData.push_content);
    }


    /**
     * With the footer on, a null or empty list gives 1 (footer only); with it off, 0. Otherwise
     * the result is the list size plus the footer, e.g. 5 messages give 6.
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
        private ImageView msgIv;/*消息类型icon*/
        private ImageView msgTipIv;/*消息未读提醒icon*/
        private TextView msTitleTv;/*信息标题*/
        private TextView msgTimeTv;/*消息时间*/
        private TextView msgContentTv;/*消息内容*/
        /**
         * Position of the message last bound to this holder; onBindViewHolder writes it and
         * onClick reads it.
         */
        private int pos;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            msgIv = (ImageView) itemView.findViewById(R.id.msg_iv);
            msgTipIv = (ImageView) itemView.findViewById(R.id.msg_tip_iv);
            msTitleTv = (TextView) itemView.findViewById(R.id.ms_title_tv);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgContentTv = (TextView) itemView.findViewById(R.id.msg_content_tv);
            // The whole row is clickable, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after rows exist still receives
            // clicks. With none set, clicks do nothing.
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
        // Changes the count and the last view type but does not notify RecyclerView; a later
        // setDatas or notify call makes the list reflect it.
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
     * Receives the clicked row's view and the position recorded when that row was last bound.
     */
    public interface RecyclerViewListener {
        void onItemClick(View pView, int position);
    }

}
