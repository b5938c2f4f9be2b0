/*
 * Shows GoodData entries for a category as RecyclerView rows, followed by a footer row while
 * mShowFooter is set. setDatas stores the list and refreshes everything; getItemCount adds one
 * footer position and getItemViewType marks the last position as that footer. Each item row shows
 * the thumbnail, name, raw price, stock, sales, shelf status and a recommend button. A tap on the
 * row reaches onItemClick with the index saved at bind time, while taps on the edit and recommend
 * buttons reach onSubviewClick with the layout position at tap time.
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
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.imageloader.UniversalImageLoader;

import java.util.List;

/**
 * description: 分类商品列表适配器
 */
public class SortGoodRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<GoodData> list;
    /**
     * Starts true, so an empty adapter still reports a single footer row.
     */
    private boolean mShowFooter = true;
    private RecyclerViewListener recyclerViewListener;
    private UniversalImageLoader imageLoader;

    public SortGoodRecyclerAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    /**
     * Description : 设置数据源
     */
    public void setDatas(List<GoodData> datas) {
        // Keeps the caller's list by reference; edits made to it later appear only after another
        // notify call.
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 goods with the footer on give a count of 6, so only position 5 is the footer.
        return mShowFooter && (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Any other view type returns a null holder.
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_recyc_sort_good, parent, false);
            holder = new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is skipped, so binding never reads the list at the footer position.
        if (holder instanceof MyItemViewHolder) {
            final MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            final GoodData goodData;
            if (list.get(position) != null) {
                goodData = list.get(position);
                if (goodData != null) {
                    // Saved for the row click; the button clicks use getLayoutPosition instead.
                    viewHolder.pos = position;
                    setUIData(goodData, viewHolder);
                }
            }
        }
    }

    /**
     * Description : 设置Item UI数据
     */
    public void setUIData(final GoodData goodData, final MyItemViewHolder viewHolder) {
        viewHolder.goodNameTv.setText(goodData.name);
        // Loads the thumb field rather than img, appended to a fixed host prefix, with default_pic
        // as the loader's default image.
        imageLoader.displayImage("http://images.shop.example/" + goodData.thumb, viewHolder.goodImgIv);
        // The price is shown as stored, with no currency sign added.
        viewHolder.goodPriceTv.setText(goodData.sell_price);
        viewHolder.goodStoreTv.setText(goodData.store_nums);
        viewHolder.salesVolumeTv.setText(goodData.sale);
        // Only is_del 0 and 5 change the text; any other value keeps the recycled holder's
        // previous status.
        if (goodData.is_del == 0) {  //上架
            viewHolder.goodStatusTv.setText(R.string.on_shelf);
        } else if (goodData.is_del == 5) { //下架
            viewHolder.goodStatusTv.setText(R.string.off_shelf);
        }
        // A wechat_sort other than 0 or 1 leaves the button styled as it was for the holder's
        // previous row.
        if (goodData.wechat_sort == 0) {  //可推荐
            viewHolder.recommendBtn.setText(R.string.recommendation);
            viewHolder.recommendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            viewHolder.recommendBtn.setBackgroundResource(R.drawable.custom_button_shape);
        } else if (goodData.wechat_sort == 1) {  //取消推荐
            viewHolder.recommendBtn.setText(R.string.cancel_recommendation);
            viewHolder.recommendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            viewHolder.recommendBtn.setBackgroundResource(R.drawable.button_shape_normal);
        }
        // Rebound on every bind. recyclerViewListener is read only when tapped, so registering it
        // after binding still works.
        viewHolder.recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewListener != null) {
                    recyclerViewListener.onSubviewClick(viewHolder.recommendBtn, viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewListener != null) {
                    recyclerViewListener.onSubviewClick(viewHolder.editBtn, viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the footer as one extra row.
        int begin = mShowFooter ? 1 : 0;
        // A null or empty list yields only the footer, or zero rows when it is hidden.
        if (this.list == null || this.list.isEmpty())
            return begin;
        return this.list.size() + begin;
    }

    public boolean ismShowFooter() {
        return mShowFooter;
    }

    public void setmShowFooter(boolean mShowFooter) {
        // The count changes without any notify call; the caller must refresh the list.
        this.mShowFooter = mShowFooter;
    }

    class MyFootViewHolder extends RecyclerView.ViewHolder {
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Description : ItemViewHolder
     */
    class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView goodNameTv;  //商品名称
        private ImageView goodImgIv;  //商品图片
        private TextView goodPriceTv;  //商品价格
        private TextView goodStoreTv;  //商品库存
        private TextView salesVolumeTv;  //商品销量
        private TextView goodStatusTv;  //商品状态
        private Button editBtn;  //商品编辑按钮
        private Button recommendBtn;  //商品推荐按钮

        private int pos;  //数据索引

        public MyItemViewHolder(View view) {
            super(view);
            goodNameTv = (TextView) view.findViewById(R.id.good_name_tv);
            goodImgIv = (ImageView) view.findViewById(R.id.good_img_iv);
            goodPriceTv = (TextView) view.findViewById(R.id.good_price_tv);
            goodStoreTv = (TextView) view.findViewById(R.id.good_stock_tv);
            salesVolumeTv = (TextView) view.findViewById(R.id.sales_volume_tv);
            goodStatusTv = (TextView) view.findViewById(R.id.good_status_tv);
            editBtn = (Button) view.findViewById(R.id.good_edit_btn);
            recommendBtn = (Button) view.findViewById(R.id.good_recommend_btn);
            // Sends a tap anywhere on the row to onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewListener != null) {
                recyclerViewListener.onItemClick(itemView, pos);
            }
        }

    }

    /**
     * Description : 设置RecyclerView点击监听
     */
    public interface RecyclerViewListener {
        public void onItemClick(View view, int postion);

        /**
         * The button view is passed so the receiver can compare it with the edit or recommend
         * button.
         */
        public void onSubviewClick(View button, int postion);
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }
}
