/*
 * Binds a list of GoodData entries into RecyclerView rows, with an optional footer row added after
 * them. The caller hands data to setDatas, which triggers a full refresh; getItemCount and
 * getItemViewType together treat the last position as the footer whenever mShowFooter is set. Each
 * item row shows name, image, price, stock, category, shelf status and a recommend button, plus a
 * selection icon that appears only when showSelect is on. A tap on the row reaches onItemClick
 * with the index saved at bind time, while taps on the edit and recommend buttons reach
 * onSubviewClick with the holder's layout position at tap time.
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
import com.mitevel.zds.util.StringUtils;

import java.util.List;

/**
 * description: 自定义商品列表适配器
 */
public class SelfGoodRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<GoodData> list;
    /**
     * Defaults to true, so a new adapter with no data still reports one row: the footer.
     */
    private boolean mShowFooter = true;
    private RecyclerViewListener recyclerViewListener;
    private UniversalImageLoader imageLoader;
    /**
     * Read only while binding, so a change shows only on rows bound afterwards.
     */
    private boolean showSelect = false;  //是否显示选择按钮

    public SelfGoodRecyclerAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        imageLoader = new UniversalImageLoader(mContext, R.mipmap.default_pic);
    }

    /**
     * Description : 显示选择按钮
     */
    public void setShowSelect(boolean show) {
        // Does not notify the adapter, so rows already on screen keep their old icon visibility
        // until they are rebound.
        showSelect = show;
    }

    /**
     * Description : 设置数据源
     */
    public void setDatas(List<GoodData> datas) {
        // Keeps the caller's list by reference; later changes to that list appear only after
        // another notify call.
        this.list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 goods with the footer on give a count of 4, so position 3 is the footer and 0
        // to 2 are items; with the footer off, every position is an item.
        return mShowFooter && (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // A view type other than the two constants leaves the holder null.
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_recyc_self_good, parent, false);
            holder = new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.item_recyc_footer, parent, false);
            holder = new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and get no binding, so the footer position never indexes
        // into the list.
        if (holder instanceof MyItemViewHolder) {
            final MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            final GoodData goodData;
            if (list.get(position) != null) {
                goodData = list.get(position);
                if (goodData != null) {
                    // Row clicks report this bind-time index, whereas the button listeners read
                    // getLayoutPosition when tapped.
                    viewHolder.pos = position;
                    // Both branches set visibility because holders are recycled, and a holder last
                    // shown with the icon visible would otherwise keep it.
                    if(showSelect) {
                        viewHolder.selfGoodSelectIv.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.selfGoodSelectIv.setVisibility(View.GONE);
                    }
                    setUIData(goodData, viewHolder);
                }
            }
        }
    }

    /**
     * Description : 设置Item UI数据
     */
    public void setUIData(final GoodData goodData, final MyItemViewHolder viewHolder) {
        viewHolder.selfGoodNameTv.setText(goodData.name);
        // The icon only mirrors isSelect; nothing here changes isSelect, so a toggle must update
        // the bean and rebind the row.
        if (goodData.isSelect == true) {
            viewHolder.selfGoodSelectIv.setImageResource(R.mipmap.selected);
        } else {
            viewHolder.selfGoodSelectIv.setImageResource(R.mipmap.selected_nor);
        }
        // Appends the item's img path to a fixed host prefix; the loader was built with
        // default_pic as its default image.
        imageLoader.displayImage("http://images.shop.example/" + goodData.img, viewHolder.selfGoodImgIv);
        viewHolder.selfGoodPriceTv.setText("¥" + goodData.sell_price);
        viewHolder.selfGoodStoreTv.setText(goodData.store_nums);
        // Example: one_category "Food" and two_category "Snacks" give "Food>Snacks"; an empty
        // second level shows only "Food".
        if (!StringUtils.isEmpty(goodData.two_category)) {
            viewHolder.selfGoodCategoryTv.setText(goodData.one_category + ">" + goodData.two_category);
        } else {
            viewHolder.selfGoodCategoryTv.setText(goodData.one_category);
        }
        // Only 0 and 5 set the text, so any other is_del leaves whatever status the recycled
        // holder showed before.
        if (goodData.is_del == 0) {  //上架
            viewHolder.selfGoodStatusTv.setText(R.string.on_shelf);
        } else if (goodData.is_del == 5) { //下架
            viewHolder.selfGoodStatusTv.setText(R.string.off_shelf);
        }
        // Likewise, a wechat_sort other than 0 or 1 leaves the button text, colour and background
        // from the holder's previous row.
        if (goodData.wechat_sort == 0) {  //可推荐
            viewHolder.selfGoodRecommendBtn.setText(R.string.recommendation);
            viewHolder.selfGoodRecommendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            viewHolder.selfGoodRecommendBtn.setBackgroundResource(R.drawable.custom_button_shape);
        } else if (goodData.wechat_sort == 1) {  //取消推荐
            viewHolder.selfGoodRecommendBtn.setText(R.string.cancel_recommendation);
            viewHolder.selfGoodRecommendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            viewHolder.selfGoodRecommendBtn.setBackgroundResource(R.drawable.button_shape_normal);
        }
        // New listeners are set on every bind. They capture the holder and check
        // recyclerViewListener at tap time, so a listener registered after binding still receives
        // clicks.
        viewHolder.selfGoodRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewListener != null) {
                    recyclerViewListener.onSubviewClick(viewHolder.selfGoodRecommendBtn, viewHolder.getLayoutPosition());
                }
            }
        });
        viewHolder.selfGoodEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewListener != null) {
                    recyclerViewListener.onSubviewClick(viewHolder.selfGoodEditBtn, viewHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reserves one extra position for the footer row.
        int begin = mShowFooter ? 1 : 0;
        // With no data, the count is 1 if the footer shows and 0 otherwise.
        if (this.list == null || this.list.isEmpty())
            return begin;
        return this.list.size() + begin;
    }

    public boolean ismShowFooter() {
        return mShowFooter;
    }

    public void setmShowFooter(boolean mShowFooter) {
        // Does not notify the adapter, so the caller must refresh for the footer row to appear or
        // disappear.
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
        private TextView selfGoodNameTv;  //自定义商品名称
        private ImageView selfGoodSelectIv;  //自定义商品选择
        private ImageView selfGoodImgIv;  //自定义商品图片
        private TextView selfGoodPriceTv;  //自定义商品价格
        private TextView selfGoodStoreTv;  //自定义商品库存
        private TextView selfGoodCategoryTv;  //自定义商品分类
        private TextView selfGoodStatusTv;  //自定义商品状态
        private Button selfGoodEditBtn;  //自定义商品编辑按钮
        private Button selfGoodRecommendBtn;  //自定义商品推荐按钮

        private int pos;  //数据索引

        public MyItemViewHolder(View view) {
            super(view);
            selfGoodNameTv = (TextView) view.findViewById(R.id.self_good_name_tv);
            selfGoodSelectIv = (ImageView) view.findViewById(R.id.self_good_select_iv);
            selfGoodImgIv = (ImageView) view.findViewById(R.id.self_good_img_iv);
            selfGoodPriceTv = (TextView) view.findViewById(R.id.self_good_price_tv);
            selfGoodStoreTv = (TextView) view.findViewById(R.id.self_good_store_tv);
            selfGoodCategoryTv = (TextView) view.findViewById(R.id.self_good_category_tv);
            selfGoodStatusTv = (TextView) view.findViewById(R.id.self_good_status_tv);
            selfGoodEditBtn = (Button) view.findViewById(R.id.self_good_edit_btn);
            selfGoodRecommendBtn = (Button) view.findViewById(R.id.self_good_recommend_btn);
            // Routes a tap anywhere on the row to this holder's onClick.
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
        /**
         * onSubviewClick receives the tapped button itself, so one callback can tell edit from
         * recommend by comparing the view.
         */
        public void onItemClick(View view, int postion);

        public void onSubviewClick(View button, int postion);
    }

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }
}
