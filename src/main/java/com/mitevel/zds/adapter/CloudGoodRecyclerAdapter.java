/*
 * Drives a RecyclerView of goods with an optional footer row after the data. setDatas swaps in the
 * list and refreshes. getItemCount adds one slot for the footer while mShowFooter is true, and
 * getItemViewType marks that last slot as TYPE_FOOTER so onCreateViewHolder inflates the footer
 * layout instead of a goods row. Goods rows show name, image, price, commission, stock, category
 * and shelf status. Their delete icon and edit button report clicks, with the row position, to the
 * RecyclerViewListener set by the caller.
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

public class CloudGoodRecyclerAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    /**
     * Starts as true, so a new adapter with no data still reports one item: the footer.
     */
    private boolean mShowFooter = true;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until setDatas is called.
     */
    private List<GoodData> list;

    private UniversalImageLoader imageLoader;


    public CloudGoodRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        inflater=LayoutInflater.from(mContext);
        imageLoader=new UniversalImageLoader(mContext,R.mipmap.default_pic);
    }

    /**
     * Stores the caller's list reference as is and redraws every row.
     */
    public void setDatas(List<GoodData> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    /*
     * 用以区分当前item的类型（底部显示尾布局）
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is always the last slot. With 3 goods and the footer on, getItemCount is 4,
        // so position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_ITEM.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view=inflater.inflate(R.layout.item_recyc_cloud_good,parent,false);
            holder=new MyItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view=inflater.inflate(R.layout.item_recyc_footer,parent,false);
            holder=new MyFootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders get no binding.
        if (viewHolder instanceof MyItemViewHolder) {
            final MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
            // For a null list entry nothing is bound, and the recycled holder keeps whatever it
            // showed before.
            if (list.get(position) != null) {
                GoodData data = list.get(position);
                if (data != null) {
                    setUIData(data, holder);
                }
            }
        }
    }

    public void setUIData(GoodData data, final MyItemViewHolder viewHolder) {
        viewHolder.selfGoodNameTv.setText(data.name);
        // The image URL is the fixed host prefix joined directly to data.img.
        imageLoader.displayImage("http://img.shop.example/" + data.img, viewHolder.selfGoodImgIv);
        viewHolder.selfGoodPriceTv.setText("¥" + data.sell_price);
        // The commission goes through StringUtils.getTwoAfterDot before the ¥ sign is prefixed,
        // while the price is shown as stored.
        viewHolder.commissionTv.setText("¥" + StringUtils.getTwoAfterDot(data.commission));
        viewHolder.selfGoodStoreTv.setText(data.store_nums);
        viewHolder.selfGoodCategoryTv.setText(data.category);

        // Status 0 shows the under_shelf label with an on_shelf button in the primary colour;
        // status 1 shows aleady_shelf with an off_shelf button in grey. Any other status leaves
        // the label and button styling from the item this holder last showed.
        if (data.status == 0) {
            viewHolder.selfGoodStatusTv.setText(R.string.under_shelf);
            viewHolder.selfGoodEditBtn.setText(R.string.on_shelf);
            viewHolder.selfGoodEditBtn.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            viewHolder.selfGoodEditBtn.setBackgroundResource(R.drawable.custom_material_dialog_button_shape);
        } else if (data.status == 1) {
            viewHolder.selfGoodStatusTv.setText(R.string.aleady_shelf);
            viewHolder.selfGoodEditBtn.setText(R.string.off_shelf);
            viewHolder.selfGoodEditBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
            viewHolder.selfGoodEditBtn.setBackgroundResource(R.drawable.button_shape_normal);
        }

        // Listeners are attached again on every bind. Each one reads getLayoutPosition at click
        // time, so the position it reports follows the row's current place.
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewListener != null) {
                    recyclerViewListener.onSubviewClick(viewHolder.deleteIv, viewHolder.getLayoutPosition());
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
        // Counts the footer first, then adds the list size. A null or empty list gives 1 with the
        // footer on and 0 with it off.
        int begin = mShowFooter ? 1 : 0;
        if (list != null && !list.isEmpty()) {
            begin += list.size();
        }
        return begin;
    }

    class MyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteIv;
        private TextView selfGoodNameTv;
        private ImageView selfGoodImgIv;
        private TextView selfGoodPriceTv;
        private TextView commissionTv;
        private TextView selfGoodStoreTv;
        private TextView selfGoodCategoryTv;
        private TextView selfGoodStatusTv;
        private Button selfGoodEditBtn;

        public MyItemViewHolder(View view) {
            super(view);
            deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
            selfGoodNameTv = (TextView) view.findViewById(R.id.self_good_name_tv);
            selfGoodImgIv = (ImageView) view.findViewById(R.id.self_good_img_iv);
            selfGoodPriceTv = (TextView) view.findViewById(R.id.self_good_price_tv);
            commissionTv = (TextView) view.findViewById(R.id.commission_tv);
            selfGoodStoreTv = (TextView) view.findViewById(R.id.self_good_store_tv);
            selfGoodCategoryTv = (TextView) view.findViewById(R.id.self_good_category_tv);
            selfGoodStatusTv = (TextView) view.findViewById(R.id.self_good_status_tv);
            selfGoodEditBtn = (Button) view.findViewById(R.id.self_good_edit_btn);

        }
    }

    class MyFootViewHolder extends RecyclerView.ViewHolder {

        public MyFootViewHolder(View footView) {
            super(footView);
        }

    }


    public boolean ismShowFooter() {
        return mShowFooter;
    }

    /**
     * No notify is sent here. getItemCount and getItemViewType read the flag live, so the
     * RecyclerView sees the change only after the caller notifies the adapter.
     */
    public void setmShowFooter(boolean mShowFooter) {
        this.mShowFooter = mShowFooter;
    }


    private RecyclerViewListener recyclerViewListener;

    public void setRecyclerViewListener(RecyclerViewListener recyclerViewListener) {
        this.recyclerViewListener = recyclerViewListener;
    }

    /**
     * v is either deleteIv or selfGoodEditBtn, so the listener can tell which control was tapped
     * by comparing the view.
     */
    public interface RecyclerViewListener {
        void onSubviewClick(View v, int position);
    }
}
