/*
 * Lists push messages in a RecyclerView, one row per MessageData entry, with an optional footer
 * row at the end. setDatas replaces the list and refreshes the view. getItemCount adds one slot
 * for the footer while mShowFooter is true, and getItemViewType gives that last slot the footer
 * layout. onCreateViewHolder inflates the layout for each row type, and onBindViewHolder hands
 * message rows to setUIData. Row clicks reach the listener through the holder, together with the
 * position saved at bind time.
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

public class MsgPushCloudAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context mContext;
    private boolean mShowFooter=true;
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private RecyclerViewListener recyclerViewListener;
    private List<MessageData> list;

    //构造函数
    public MsgPushCloudAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list by reference, not a copy, and rebinds every row; later edits to the
     * list show only after another notify call.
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
        // The footer is the single position where position+1 equals the count; e.g. 2 messages
        // with the footer on give count 3, so only position 2 is TYPE_FOOTER.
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
            View view = inflater.inflate(R.layout.item_msg_push_cloud, parent, false);
            holder= new MyItemViewHolder(view);
        }else if (viewType==TYPE_FOOTER){
            View view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder=new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only item holders index into the list, so the footer position, which lies one past the
        // end of the list, is never passed to list.get.
        if (holder instanceof MyItemViewHolder){
            MyItemViewHolder recyclerviewHolder=(MyItemViewHolder)holder;

            if (list.get(position)!=null){

                MessageData messageData= list.get(position);
                if (messageData!=null){
                    // Saved for onClick. If the entry is null, this step is skipped and a recycled
                    // holder keeps the pos and text from its previous row.
                    recyclerviewHolder.pos = position;//标记当前位置

                    setUIData(messageData, recyclerviewHolder);

                }
            }
        }
    }

    /**
     * Fills only the time text from MessageData.time; the other views looked up in the holder keep
     * whatever the inflated layout gives them.
     */
    public void setUIData(MessageData messageData, MyItemViewHolder recyclerviewHolder) {
        recyclerviewHolder.msgTimeTv.setText(messageData.time);
    }


    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private int pos;
        // 这里创建item中实现UI控件
        private TextView msgTimeTv;
        private TextView msgDetTitleTv;
        private ImageView msgGoodPicIv;
        private TextView msgGoodTitleTv;
        private TextView msgGoodCommissionTv;
        private TextView msgGoodPriceTv;
        private TextView msgGoodNumTv;
        private LinearLayout immediateCheckLl;

        /**
         * Looks up each child view once when the holder is created, so binding does not repeat
         * findViewById calls, and registers the holder as the row's click handler.
         */
        public MyItemViewHolder(View itemView){
            super(itemView);
            msgTimeTv = (TextView) itemView.findViewById(R.id.msg_time_tv);
            msgDetTitleTv = (TextView) itemView.findViewById(R.id.msg_det_title_tv);
            msgGoodPicIv = (ImageView) itemView.findViewById(R.id.msg_good_pic_iv);
            msgGoodTitleTv = (TextView) itemView.findViewById(R.id.msg_good_title_tv);
            msgGoodCommissionTv = (TextView) itemView.findViewById(R.id.msg_good_commission_tv);
            msgGoodPriceTv = (TextView) itemView.findViewById(R.id.msg_good_price_tv);
            msgGoodNumTv = (TextView) itemView.findViewById(R.id.msg_num_tv);
            immediateCheckLl = (LinearLayout) itemView.findViewById(R.id.immediate_check_ll);
            //为刚加载的item设置点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click that arrives before any listener is set does nothing.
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
        // A null or empty list counts as no message rows, leaving only the footer slot when
        // mShowFooter is true.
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
     * Changes the count and the footer position on the next layout pass; no notify call is made
     * here.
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
