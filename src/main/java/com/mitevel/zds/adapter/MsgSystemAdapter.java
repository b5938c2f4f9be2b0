/*
 * Binds system messages from a list of MessageData into RecyclerView rows, with an optional footer
 * row appended after the last message. setDatas replaces the list and refreshes the view.
 * mShowFooter decides both the extra slot in getItemCount and which position getItemViewType marks
 * as footer. Message rows show the entry's time through setUIData. A row's click goes through its
 * holder to the registered listener, along with the position saved when it was bound.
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

public class MsgSystemAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context mContext;
    private boolean mShowFooter=true;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private RecyclerViewListener recyclerViewListener;
    private List<MessageData> list;

    //构造函数
    public MsgSystemAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Holds the caller's list by reference and triggers a full rebind; null or empty input leaves
     * at most the footer row.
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
        // getItemCount is called here, so the footer test follows the current list size and flag;
        // e.g. 4 messages plus the footer give positions 0 to 3 as items and 4 as footer.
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

        // Only TYPE_ITEM and TYPE_FOOTER come from getItemViewType, so holder is set for every
        // type this adapter produces.
        if (viewType==TYPE_ITEM){
            View view = inflater.inflate(R.layout.item_msg_system, parent, false);
            holder= new MyItemViewHolder(view);
        }else if (viewType==TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder=new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders skip binding, which keeps list.get within the list's bounds.
        if (holder instanceof MyItemViewHolder){
            MyItemViewHolder recyclerviewHolder=(MyItemViewHolder)holder;

            if (list.get(position)!=null){

                MessageData messageData= list.get(position);
                if (messageData!=null){
                    // This position is what onClick reports. Null entries skip it, so a reused
                    // holder keeps its old position and time.
                    recyclerviewHolder.pos = position;//标记当前位置

                    setUIData(messageData, recyclerviewHolder);

                }
            }
        }
    }

    public void setUIData(MessageData messageData, MyItemViewHolder recyclerviewHolder) {
        // Sets only the time text; title, content and the linear layout are left as the layout
        // inflates them.
        recyclerviewHolder.msgTimeTv.setText(messageData.time);
    }


    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private int pos;
        // 这里创建item中实现UI控件
        private TextView msgTimeTv;
        private TextView msgDetTitleTv;
        private TextView msgDetContentTv;
        private LinearLayout immediateAttentionLl;//立即关注

        public MyItemViewHolder(View itemView){
            super(itemView);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgDetTitleTv = (TextView) itemView.findViewById(R.id.msg_det_title_tv);
            msgDetContentTv = (TextView) itemView.findViewById(R.id.msg_det_content_tv);
            immediateAttentionLl = (LinearLayout) itemView.findViewById(R.id.immediate_attention_ll);
            //为刚加载的item设置点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing until setRecyclerViewListener has supplied a listener.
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
        // With the footer shown, the count is list.size()+1, e.g. 3 messages give 4; with no data
        // the count is 1 with the footer or 0 without it.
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
     * The caller must refresh the adapter after this, since no notify happens here.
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
