/*
 * Shows a paged list of limited-time purchase items for one seller and one type, fetched over HTTP
 * and parsed with Gson. A load of page 1 starts on view creation, on resume or on pull-to-refresh,
 * and load-more asks for the next page. The network callback fills the shared list, then posts a
 * message to the UI handler. The handler stops the list's indicators and binds or refreshes the
 * adapter. mPageNum is the shared page cursor: it moves before each request, and the failure
 * message carries the requested page so a failed load-more can step it back. The adapter reports
 * row deletions to the same handler.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.LimitPurchaseListAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.LimitPurchaseListData;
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

/**
 * 限时抢购列表
 */

public class LimitPurchaseFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its listeners bound
     * only once.
     */
    private View view;
    private XListView mLimitPurchaseLv;

    private static final int GET_LIMIT_PURCHASE_SUCCESS = 100;
    private static final int GET_LIMIT_BUY_FAILED = 101;

    private int mType;

    /**
     * The adapter is built around this same list instance, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<LimitPurchaseListData.LimitPurchaseInfo> mLimitBuyList = new ArrayList<>();
    private LimitPurchaseListAdapter mAdapter;

    /**
     * Next page to request, counting from 1; refresh sets it to 1 and load-more raises it.
     */
    private int mPageNum;
    /**
     * A reply with fewer items than this is taken as the last page and turns load-more off.
     */
    private static final int PAGE_SIZE = 10;

    private boolean isShowDialog = true;

    /**
     * Filled from the stored shop id on the first request that finds it empty.
     */
    private String mSellerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the inflated view is reused, so listeners are not bound a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_limit_purchase_list, null);
            initViewById();
        }
        // Both this call and the one in onResume reload page 1 while the fragment is visible, so a
        // first show can request page 1 twice.
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; a hidden fragment skips the request.
        if (isVisible) {
            mPageNum = 1;
            getLimitBuyInfo(mPageNum);
        }
    }

    @Override
    protected void initViewById() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays 0 when there are no arguments or no "type" key; it is sent to the server and
            // passed to the adapter.
            mType = bundle.getInt("type");
        }

        mLimitPurchaseLv = (XListView) view.findViewById(R.id.limit_buy_list);
        mLimitPurchaseLv.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of PAGE_SIZE items.
        mLimitPurchaseLv.setPullLoadEnable(false);
        mLimitPurchaseLv.setPullRefreshEnable(true);
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Posts seller_id, type and page as strings; each outcome posts one handler message, so the
     * list's refresh and load-more indicators get stopped.
     */
    private void getLimitBuyInfo(final int page) {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isEmpty(mSellerId)) {
            mSellerId = sharedPreUtil.getShopId();
        }
        params.put("seller_id", mSellerId);
        params.put("type", "" + mType);
        params.put("page", "" + page);
        OkHttpUtils.getInstance().httpPost(getActivity(), "http://api.example/webapi/index.php?controller=limited_purchase&action=home", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                isShowDialog = false;
                ToastUtils.showMessage("网络异常");
                // arg1 carries the requested page, so the handler rolls mPageNum back only for the
                // request that failed.
                mUiHandler.obtainMessage(GET_LIMIT_BUY_FAILED, page, 0).sendToTarget();
            }

            @Override
            public void onSuccess(String response) {
                isShowDialog = false;
                try {
                    Gson gson = new Gson();
                    LimitPurchaseListData data = gson.fromJson(response, LimitPurchaseListData.class);
                    // A non-zero code leaves the list untouched and sends the failure message, so
                    // the refresh and load-more indicators stop.
                    if (data.code == 0) {
                        // Checks the page that was requested, so a late load-more reply does not
                        // clear the list.
                        if (page == 1) {
                            mLimitBuyList.clear();
                        }

                        // A reply without an info list throws here; the catch below then reports a
                        // data error and sends the failure message.
                        mLimitBuyList.addAll(data.info);

                        // Example: with PAGE_SIZE 10, a reply of 7 items turns load-more off;
                        // exactly 10 leaves it on, so one more request may come back empty.
                        if (data.info.size() < PAGE_SIZE) {
                            mLimitPurchaseLv.setPullLoadEnable(false);
                        } else {
                            mLimitPurchaseLv.setPullLoadEnable(true);
                        }

                        // Adapter creation and notification are left to the handler rather than
                        // done here.
                        mUiHandler.sendEmptyMessage(GET_LIMIT_PURCHASE_SUCCESS);
                    } else {
                        mUiHandler.obtainMessage(GET_LIMIT_BUY_FAILED, page, 0).sendToTarget();
                    }
                } catch (Exception e) {
                    ToastUtils.showMessage("数据异常");
                    mUiHandler.obtainMessage(GET_LIMIT_BUY_FAILED, page, 0).sendToTarget();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIMIT_PURCHASE_SUCCESS:
                    mLimitPurchaseLv.stopRefresh();
                    mLimitPurchaseLv.stopLoadMore();
                    // The first success creates the adapter around mLimitBuyList and gives it this
                    // handler for delete callbacks; later successes only notify it.
                    if (mAdapter == null) {
                        mAdapter = new LimitPurchaseListAdapter(getActivity(), mLimitBuyList, mType, mUiHandler);
                        mLimitPurchaseLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
                case GET_LIMIT_BUY_FAILED:
                    // Example: load-more raised mPageNum to 3 and page 3 failed, so it drops to 2
                    // and the next load-more asks for 3 again. A failure on page 1, or for a page
                    // other than the current one, leaves the cursor alone.
                    if (msg.arg1 > 1 && msg.arg1 == mPageNum) {
                        mPageNum = msg.arg1 - 1;
                    }
                    mLimitPurchaseLv.stopRefresh();
                    mLimitPurchaseLv.stopLoadMore();
                    break;
                case LimitPurchaseListAdapter.DELETE_LIMIT_PURCHASE_SUCCESS:
                    // The adapter puts the position under the "pos" key of the message Bundle; the
                    // row is removed locally with no reload.
                    int pos = (Integer) msg.getData().get("pos");
                    mLimitBuyList.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getLimitBuyInfo(mPageNum);
    }

    @Override
    public void onLoadMore() {
        // Increments before the request; a failed load-more steps it back.
        mPageNum++;
        getLimitBuyInfo(mPageNum);
    }
}
