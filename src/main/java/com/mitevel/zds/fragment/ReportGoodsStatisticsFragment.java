/*
 * Lists goods report rows that can be sorted by sales, publish time or stock. getGoodsInfo posts
 * the seller id and sort type, parses the reply with Gson, refills mGoodsList, then signals
 * mUiHandler, which creates or refreshes the list adapter. Tapping a sort label stores the type in
 * the static mType, recolors the labels and fetches again. Other code can read the last chosen
 * type through getSortType.
 */
package com.mitevel.zds.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.ReportGoodsListAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.ReportGoodsListData;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ReportGoodsStatisticsFragment extends BaseFragment implements View.OnClickListener {
    public static final int SORT_TYPE_SALES = 1;            //销量
    public static final int SORT_TYPE_TIME = 2;             //发布时间
    public static final int SORT_TYPE_STOCK = 3;            //库存
    /**
     * The what value that mUiHandler treats as a finished load.
     */
    private static final int GET_GOODS_INFO_SUCCESS = 101;
    private View view;
    private LinearLayout mSortBySalesLayout;                //排序依据销量
    private TextView mSortBySalesTv;
    private LinearLayout mSortByTimeLayout;                 //发布时间
    private TextView mSortByTimeTv;
    private LinearLayout mSortByStockLayout;                //库存
    private TextView mSortByStockTv;
    private ListView mGoodsLv;
    private ReportGoodsListAdapter mAdapter;
    private List<ReportGoodsListData.GoodsInfo> mGoodsList = new ArrayList<ReportGoodsListData.GoodsInfo>();
    /**
     * Static, so every instance shares the last chosen sort type, and it stays set after this
     * fragment goes away; it is 0 until a label is tapped.
     */
    private static int mType;            //类型，1代表销量，2代表时间，3代表库存
    private String mSellerId;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment;
     * list updates are sent through it instead of being made inside the network callback.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_GOODS_INFO_SUCCESS:
                    // The first successful load creates the adapter over mGoodsList; later loads
                    // only notify it, since the list is the same instance.
                    if (mAdapter == null) {
                        mAdapter = new ReportGoodsListAdapter(getActivity(), mGoodsList);
                        mGoodsLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report_goods_statistics, null);
        initViewById();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViewById() {
        mSortBySalesLayout = (LinearLayout) view.findViewById(R.id.sort_by_sales_layout);
        mSortBySalesLayout.setOnClickListener(this);
        mSortBySalesTv = (TextView) view.findViewById(R.id.sort_by_sales_tv);
        mSortByTimeLayout = (LinearLayout) view.findViewById(R.id.sort_by_time_layout);
        mSortByTimeLayout.setOnClickListener(this);
        mSortByTimeTv = (TextView) view.findViewById(R.id.sort_by_time_tv);
        mSortByStockLayout = (LinearLayout) view.findViewById(R.id.sort_by_stock_layout);
        mSortByStockLayout.setOnClickListener(this);
        mSortByStockTv = (TextView) view.findViewById(R.id.sort_by_stock_tv);
        mGoodsLv = (ListView) view.findViewById(R.id.goods_lv);

        // The first load sends type 0, which is none of the three sort constants, and no label is
        // highlighted until one is tapped.
        getGoodsInfo(0);
    }

    @Override
    protected void initTitle() {

    }

    /**
     * 获取数据
     */
    private void getGoodsInfo(int type) {

        Map<String, String> params = new HashMap<String, String>();

        // The seller id is read from shared preferences on the first call and reused after that.
        if (StringUtils.isEmpty(mSellerId)) {
            mSellerId = sharedPreUtil.getShopId();
        }
        params.put("seller_id", mSellerId);

        // The sort type is sent as a decimal string, e.g. "2" for time.
        params.put("type", type + "");

        OkHttpUtils.getInstance().httpPost(getActivity(), "http://shop.example/webapi/index.php?controller=limited_purchase&action=xianGouGoodsReport", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {

                // Only a code of 0 is parsed; any other code leaves the list and the screen
                // unchanged.
                int code = JsonUtils.getCode(response);
                if (code == 0) {
                    try {
                        Gson gson = new Gson();
                        ReportGoodsListData data = gson.fromJson(response, ReportGoodsListData.class);
                        // A missing body or info field is thrown here and caught below, so it is
                        // only logged and the old rows stay.
                        if (data == null || data.info == null) {
                            throw new IllegalStateException("goods info missing in response");
                        }

                        // The list is refilled in place because the adapter holds this same
                        // instance.
                        mGoodsList.clear();
                        mGoodsList.addAll(data.info);

                        mUiHandler.sendEmptyMessage(GET_GOODS_INFO_SUCCESS);

                    } catch (Exception e) {
                        Log.e("ReportGoodsStatistics", "failed to read goods info", e);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each tap recolors the labels and fetches again, even when the same label is tapped
        // twice.
        switch (view.getId()) {
            case R.id.sort_by_sales_layout:
                mType = SORT_TYPE_SALES;
                setTabStatus(mType);
                break;
            case R.id.sort_by_time_layout:
                mType = SORT_TYPE_TIME;
                setTabStatus(mType);
                break;
            case R.id.sort_by_stock_layout:
                mType = SORT_TYPE_STOCK;
                setTabStatus(mType);
                break;
            default:
                break;
        }
    }

    /**
     * 切换排序标签的选中颜色并重新获取数据
     */
    private void setTabStatus(int type) {
        // Grey for labels that are not selected and orange for the active one.
        int unselectedColor = Color.parseColor("#333333");
        int selectedColor = Color.parseColor("#ff5500");
        if (type == SORT_TYPE_SALES) {
            mSortBySalesTv.setTextColor(selectedColor);
            mSortByTimeTv.setTextColor(unselectedColor);
            mSortByStockTv.setTextColor(unselectedColor);
        } else if (type == SORT_TYPE_TIME) {
            mSortBySalesTv.setTextColor(unselectedColor);
            mSortByTimeTv.setTextColor(selectedColor);
            mSortByStockTv.setTextColor(unselectedColor);
        } else if (type == SORT_TYPE_STOCK) {
            mSortBySalesTv.setTextColor(unselectedColor);
            mSortByTimeTv.setTextColor(unselectedColor);
            mSortByStockTv.setTextColor(selectedColor);
        }

        // Fetches even when type matches no branch above, in which case the label colors stay as
        // they were.
        getGoodsInfo(type);
    }

    /**
     * Gives the type last stored by any instance, or 0 if no label has been tapped.
     */
    public static int getSortType() {
        return mType;
    }
}
