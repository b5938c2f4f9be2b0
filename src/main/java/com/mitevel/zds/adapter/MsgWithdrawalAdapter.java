/*
 * Shows withdrawal messages as RecyclerView rows built from a MessageData list, plus a footer row
 * at the end while mShowFooter is true. setDatas installs the list and refreshes. getItemCount
 * reserves the extra footer slot, and getItemViewType assigns the footer layout to that final
 * slot. onBindViewHolder stores each item's position in its holder before setUIData writes the
 * time. Holder clicks forward that stored position to the listener set by setRecyclerViewListener.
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

public class MsgWithdrawalAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context mContext;
    private boolean mShowFooter=true;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private RecyclerViewListener recyclerViewListener;
    private List<MessageData> list;

    //构造函数
    public MsgWithdrawalAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Uses the given list directly rather than a copy and notifies a full data change so all
     * visible rows rebind.
     */
    public void setDatas(List<MessageData> list){
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * 判断当前item是否是FootView
     */
    @Override
    public int getItemViewType(int position) {
        // With the footer off, no position qualifies, so every position is an item; with it on,
        // only the last one is the footer, e.g. position 1 when there is one message.
        if (mShowFooter&&position+1==getItemCount()){
            //最后一个item设置为FootView
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType==TYPE_ITEM){
            View view = inflater.inflate(R.layout.item_msg_withdrawal, parent, false);
            holder= new MyItemViewHolder(view);
        }else if (viewType==TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder=new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The instanceof test keeps the footer position, one past the end of the list, away from
        // list.get.
        if (holder instanceof MyItemViewHolder){
            MyItemViewHolder recyclerviewHolder=(MyItemViewHolder)holder;

            if (list.get(position)!=null){

                MessageData messageData= list.get(position);
                if (messageData!=null){
                    // Saved for onClick; a null entry skips it, leaving a recycled holder's
                    // earlier position and time.
                    recyclerviewHolder.pos = position;//标记当前位置

                    setUIData(messageData, recyclerviewHolder);

                }
            }
        }
    }

    public void setUIData(MessageData messageData, MyItemViewHolder recyclerviewHolder) {
        // Only the time text comes from the data; the title, content and check views are not set
        // here.
        recyclerviewHolder.msgTimeTv.setText(messageData.time);
    }


    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private int pos;
        // 这里创建item中实现UI控件
        private TextView msgTimeTv;
        private TextView msgDetTitleTv;
        private TextView msgDetContentTv;
        private LinearLayout immediateCheckLl;

        public MyItemViewHolder(View itemView){
            super(itemView);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgDetTitleTv = (TextView) itemView.findViewById(R.id.msg_det_title_tv);
            msgDetContentTv = (TextView) itemView.findViewById(R.id.msg_det_content_tv);
            immediateCheckLl = (LinearLayout) itemView.findViewById(R.id.immediate_check_ll);
            //为刚加载的item设置点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored while no listener is registered.
            if (recyclerViewListener!=null)
                recyclerViewListener.onItemClick(itemView,pos);
        }

    }

    class MyFootViewHolder extends RecyclerView.ViewHolder {

        public MyFootViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 如果有Footer 多创建一个
     */
    @Override
    public int getItemCount() {
        // Starts at 1 or 0 for the footer and adds list.size() only when the list has entries;
        // e.g. 6 entries with the footer give 7.
        int count=mShowFooter?1:0;
        if (list!=null&&!list.isEmpty()) {
            count = list.size() +   //ListView Item
                    count   ;//显示FootView
        }
        return count;
    }

    public boolean ismShowFooter() {
        return mShowFooter;
    }

    /**
     * No notify is issued here; the caller refreshes so the count and footer position update.
     */
    public void setmShowFooter(boolean mShowFooter) {
        this.mShowFooter = mShowFooter;
    }

    public interface RecyclerViewListener{
        void onItemClick(View view,int position);
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener){
        this.recyclerViewListener=recyclerViewListener;
    }

}
