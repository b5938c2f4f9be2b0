/*
 * Feeds a RecyclerView with a list of MessageData rows followed by an optional footer row.
 * setDatas swaps in the list and refreshes the view. getItemCount and getItemViewType both read
 * mShowFooter, so the last position maps to the footer layout and each earlier position maps to a
 * message row. onBindViewHolder fills message rows through setUIData and stores the position in
 * the holder, and a click on a row passes that stored position to the listener set by
 * setRecyclerViewListener.
 */
package com.mitevel.zds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.MessageData;

import java.util.List;

public class MsgOrderAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts true, so a new adapter reports one footer row even before any data arrives.
     */
    private boolean mShowFooter=true;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private RecyclerViewListener recyclerViewListener;
    private List<MessageData> list;

    //构造函数
    public MsgOrderAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference and asks RecyclerView to rebind everything; a null or
     * empty list leaves only the footer, if it is shown.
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
        // With 3 messages and the footer on, getItemCount is 4, so position 3 (3+1==4) is the
        // footer and positions 0 to 2 are items.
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
            View view = inflater.inflate(R.layout.item_msg_order, parent, false);
            holder= new MyItemViewHolder(view);
        }else if (viewType==TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder=new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders fail this check, so list.get is only reached for item positions, which
        // lie inside the list.
        if (holder instanceof MyItemViewHolder){
            MyItemViewHolder recyclerviewHolder=(MyItemViewHolder)holder;

            if (list.get(position)!=null){

                MessageData messageData= list.get(position);
                if (messageData!=null){
                    // onClick reports this value, so a holder always gives the position it was
                    // last bound to; a null entry skips this step and leaves a recycled holder's
                    // earlier pos and text in place.
                    recyclerviewHolder.pos = position;//标记当前位置

                    setUIData(messageData, recyclerviewHolder);

                }
            }
        }
    }

    public void setUIData(MessageData messageData, MyItemViewHolder recyclerviewHolder) {
        recyclerviewHolder.msgTimeTv.setText(messageData.time);
    }


    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private int pos;
        // 这里创建item中实现UI控件
        private TextView msgTimeTv;
        private TextView msgDetTitleTv;
        private ImageView msgGoodPicIv;
        private TextView msgDetContentTv;
        private LinearLayout immediateAttentionLl;//立即关注

        public MyItemViewHolder(View itemView){
            super(itemView);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgDetTitleTv = (TextView) itemView.findViewById(R.id.msg_det_title_tv);
            msgGoodPicIv = (ImageView) itemView.findViewById(R.id.msg_good_pic_iv);
            msgDetContentTv = (TextView) itemView.findViewById(R.id.msg_det_content_tv);
            immediateAttentionLl = (LinearLayout) itemView.findViewById(R.id.immediate_attention_ll);
            //为刚加载的item设置点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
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
        // The footer slot is counted first. A null or empty list leaves 1 with the footer on or 0
        // with it off; otherwise list.size() is added, e.g. 5 messages give 6.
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
     * getItemCount and getItemViewType read this flag directly, and nothing here notifies the
     * RecyclerView, so the caller must trigger a refresh after changing it.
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
