/*
 * Shows order totals and a list of orders for the current shop, optionally limited to a date
 * range. Building the view triggers an unfiltered request. The two date rows open a date picker
 * that writes into their text views, and the search button reads those texts back as the range.
 * The network callback parses the response into the shared fields mData and mOrderList, then posts
 * a message to mUiHandler, whose handler writes the totals and creates or refreshes the list
 * adapter.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.ReportOrderListAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.ReportOrderListData;
import com.mitevel.zds.timeselector.TimeSelector;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ReportOrderStatisticsFragment extends BaseFragment implements View.OnClickListener {

    // 限时抢购订单统计 Fragment
    private View view;
    private TextView mOrderCountTv;
    private TextView mSaleCountTv;
    private TextView mSearchStartTimeTv;
    private LinearLayout mStartTimeLayout;
    private TextView mSearchEndTimeTv;
    private LinearLayout mEndTimeLayout;
    private Button mSearchBtn;
    private ListView mOrderLv;

    /**
     * The adapter holds this list, so it is cleared and refilled in place rather than replaced;
     * otherwise the adapter built on the first load would keep showing stale rows.
     */
    private List<ReportOrderListData.Data> mOrderList = new ArrayList<>();
    private ReportOrderListAdapter mAdapter;
    private String mSellerId;
    /**
     * Last parsed response; set to null when parsing fails, which the handler shows as zero
     * totals.
     */
    private ReportOrderListData mData;

    /**
     * Message code for mUiHandler; the two codes below tell showTimeSelector which text view
     * receives the picked date.
     */
    private static final int GET_INFO_SUCCESS = 101;
    private static final int SELECT_START_TIME = 1;
    private static final int SELECT_END_TIME = 2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report_order_statistics, null);
        initViewById();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViewById() {
        mOrderCountTv = (TextView) view.findViewById(R.id.order_count_tv);
        mSaleCountTv = (TextView) view.findViewById(R.id.sale_count_tv);
        mSearchStartTimeTv = (TextView) view.findViewById(R.id.start_time_tv);
        mStartTimeLayout = (LinearLayout) view.findViewById(R.id.start_time_layout);
        mStartTimeLayout.setOnClickListener(this);
        mSearchEndTimeTv = (TextView) view.findViewById(R.id.end_time_tv);
        mEndTimeLayout = (LinearLayout) view.findViewById(R.id.end_time_layout);
        mEndTimeLayout.setOnClickListener(this);
        mSearchBtn = (Button) view.findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        mOrderLv = (ListView) view.findViewById(R.id.order_list);
        // Empty strings mean no date filter, so the first load covers all of the shop's orders.
        getOrderInfo("","");
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Views are only touched here, while the network callback fills the fields and posts
     * GET_INFO_SUCCESS. The adapter is built on the first success and only notified afterwards,
     * because mOrderList stays the same object.
     */
    private Handler mUiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_INFO_SUCCESS: // 请求信息成功
                    if (mData != null) {
                        mOrderCountTv.setText(mData.info.nums + "");
                        mSaleCountTv.setText("¥" + mData.info.money);
                        if (mAdapter == null) {
                            mAdapter = new ReportOrderListAdapter(getActivity(),mOrderList);
                            mOrderLv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Reached when parsing failed; totals fall back to zero, and the list,
                        // already cleared in the callback, redraws empty.
                        mOrderCountTv.setText("0");
                        mSaleCountTv.setText("0");
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    private void getOrderInfo(String startTime,String endTime) {
        Map<String, String> params = new HashMap<>();
        // The seller id is read from shared preferences once and reused on later searches.
        if (StringUtils.isEmpty(mSellerId)) {
            mSellerId = sharedPreUtil.getShopId();
        }
        params.put("seller_id", mSellerId);
        // Dates are sent only as a pair and only when a start is given. onClick makes sure both
        // are set for a search, while the first load passes neither.
        if (!StringUtils.isEmpty(startTime)) {
            params.put("startDate", startTime);
            params.put("endDate", endTime);
        }
        OkHttpUtils.getInstance().httpPost(getActivity(), "http://api.shop.example/webapi/index.php?controller=limited_purchase&action=xianGouOrderReport", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("网络异常，请重试");
            }

            @Override
            public void onSuccess(String response) {
                // The code is read on its own so a result code is known even when the full parse
                // fails.
                int code = JsonUtils.getCode(response);
                try {
                    Gson gson = new Gson();
                    mData = gson.fromJson(response, ReportOrderListData.class);
                    mOrderList.clear();
                    // addAll throws if the response has no data list, which ends in the catch just
                    // like a bad parse.
                    mOrderList.addAll(mData.info.data);
                } catch (Exception e) {
                    mData = null;
                    if (code == 0) {
                        mOrderList.clear();
                    }
                }
                // Only a code of 0 updates the screen; any other code posts no message, so the old
                // totals stay.
                if (code == 0) {
                    mUiHandler.sendEmptyMessage(GET_INFO_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Outer bounds handed to the picker as the selectable range; only the date part is picked,
        // since the mode is YMD.
        String startTime = "1900-01-01 00:00:00";
        String endTime = "2099-12-31 23:59:59";
        switch (view.getId()) {
            case R.id.start_time_layout:
                // The row's current text is passed as the picker's starting value.
                showTimeSelector(startTime, endTime,mSearchStartTimeTv.getText().toString(), SELECT_START_TIME);
                break;
            case R.id.end_time_layout:
                showTimeSelector(startTime, endTime,mSearchEndTimeTv.getText().toString(), SELECT_END_TIME);
                break;
            case R.id.search_btn:
                String sTime = mSearchStartTimeTv.getText().toString();
                String eTime = mSearchEndTimeTv.getText().toString();
                // Example: start picked but end blank gives a toast and no request; with both
                // picked, getOrderInfo sends seller_id, startDate and endDate.
                if (!StringUtils.isEmpty(sTime) && !StringUtils.isEmpty(eTime)) {
                    getOrderInfo(sTime,eTime);
                } else {
                    ToastUtils.showMessage("请选择时间范围");
                }
                break;
        }
    }

    private void showTimeSelector(String startTime, String endTime,String currentTime, final int type) {
        TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // type is final so this callback can read it; it decides which text view receives
                // the chosen time.
                if (type == SELECT_START_TIME) {
                    mSearchStartTimeTv.setText(time);
                } else if (type == SELECT_END_TIME) {
                    mSearchEndTimeTv.setText(time);
                }
            }
        }, startTime, endTime,currentTime, TimeSelector.MODE.YMD);
        timeSelector.show();
    }
}
