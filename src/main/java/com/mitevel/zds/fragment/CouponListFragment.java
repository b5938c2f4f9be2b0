/*
 * Shows a paged coupon list in an XListView with pull-to-refresh and load-more. Each page is
 * posted to a fixed endpoint with the seller id, type and page number, and the answer is parsed
 * with Gson. The network callback updates mCouponList and then posts a message to mUiHandler. The
 * handler stops the indicators, creates the adapter on the first success, rolls back the page
 * counter on failure, and removes coupons when the adapter reports a delete. Only type 1 lists
 * open a coupon for editing on tap.
 */
package com.mitevel.zds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.activity.CouponAddActivity;
import com.mitevel.zds.adapter.CouponListAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.CouponData;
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
 * 优惠券列表页fragment
 */
public class CouponListFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView mCouponLv;                        //优惠券列表listview
    private CouponListAdapter mAdapter;                 //优惠券列表适配器
    private int mType;                                  //请求优惠券的类型
    private int mPageNum;                               //请求优惠券的第几页
    private View view;
    private String mSellerId;                           //商家id

    /**
     * Given to the adapter when the adapter is first created; later changes are followed by
     * notifyDataSetChanged.
     */
    private List<CouponData.CouponInfo> mCouponList = new ArrayList<CouponData.CouponInfo>();

    private static final int GET_COUPONS_SUCCESS = 100;
    private static final int GET_COUPONS_FAILED = 101;
    /**
     * A page shorter than this means no more pages, so load-more is turned off.
     */
    private static final int PAGE_SIZE = 10;
    private boolean isShowDialog = true;

    /**
     * 优惠券listview单条item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // List positions run one ahead of mCouponList indices, so position 1 opens the first
        // coupon in edit mode, passed as a serializable extra.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            //跳转到优惠券详情页面
            CouponData.CouponInfo item = mCouponList.get(pos - 1);
            Intent intent = new Intent(getActivity(), CouponAddActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("couponInfo", item);
            intent.putExtras(b);
            intent.putExtra("type", CouponAddActivity.COUPON_ACTION_TYPE_EDIT);
            startActivity(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once and then reused, while the page-1 load still
        // runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coupon_list, null);
            initViewById();
        }
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches page 1 again each time the fragment resumes while visible.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        //仅在可见时从第一页加载
        if (isVisible) {
            // Resetting to 1 makes the answer clear the list before adding rows.
            mPageNum = 1;
            getCouponInfo(mPageNum);
        }
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initViewById() {
        //获取该fragment携带的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType stays 0; it is sent with each request, and only type 1 makes
            // rows open for editing.
            mType = bundle.getInt("type");
        }

        mCouponLv = (XListView) view.findViewById(R.id.coupon_list);
        if (mType == 1) {
            mCouponLv.setOnItemClickListener(itemClickListener);
        }
        mCouponLv.setXListViewListener(this);
        // Load-more stays off until a page returns PAGE_SIZE coupons.
        mCouponLv.setPullLoadEnable(false);
        mCouponLv.setPullRefreshEnable(true);
    }

    @Override
    protected void initTitle() {

    }

    /**
     * 返回获取优惠券列表结果信息处理
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_COUPONS_SUCCESS://获取我发放的优惠券列表成功
                    mCouponLv.stopRefresh();
                    mCouponLv.stopLoadMore();
                    // Created on the first success and given this handler, so the adapter can post
                    // delete results back here.
                    if (mAdapter == null) {
                        mAdapter = new CouponListAdapter(getActivity(), mCouponList
                                , mType, mUiHandler);
                        mCouponLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_COUPONS_FAILED: //获取我发放的优惠券列表失败
                    // arg1 is the page that failed, and only a later page that is still current is
                    // rolled back: page 3 failing sets mPageNum to 2, so the next load-more asks
                    // for 3 again, while a failed page 1 stays 1.
                    if (msg.arg1 > 1 && msg.arg1 == mPageNum) {
                        mPageNum = msg.arg1 - 1;
                    }
                    mCouponLv.stopRefresh();
                    mCouponLv.stopLoadMore();
                    break;
                case CouponListAdapter.DELETE_COUPON_SUCCESS://删除优惠券
                    Bundle bundle = msg.getData();
                    // The index is read from the message data, and that row is removed from the
                    // local list.
                    int pos = (Integer) bundle.get("pos");
                    mCouponList.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 获取优惠券列表信息
     *
     * @param pageNum 页数
     */
    private void getCouponInfo(final int pageNum) {
        Map<String, String> params = new HashMap<>();
        // Read from saved preferences only while empty, then kept for later pages.
        if (StringUtils.isEmpty(mSellerId)) {
            mSellerId = sharedPreUtil.getShopId();
        }
        params.put("seller_id", mSellerId);
        params.put("type", "" + mType);
        params.put("page", "" + pageNum);
        OkHttpUtils.getInstance().httpPost(getActivity(), "http://shop.example/webapi/index.php?controller=coupon&action=showCoupon", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException exception) {
                ToastUtils.showMessage("网络异常");
                isShowDialog = false;
                // pageNum goes in arg1 so the handler can roll back the page counter.
                mUiHandler.obtainMessage(GET_COUPONS_FAILED, pageNum, 0).sendToTarget();
            }

            @Override
            public void onSuccess(String response) {
                isShowDialog = false;
                try {
                    Gson gson = new Gson();
                    CouponData data = gson.fromJson(response, CouponData.class);
                    int code = data.code;
                    // A non-zero code sends the failure message, so the refresh or load indicator
                    // is stopped on that path.
                    if (code == 0) {//获取成功
                        // The requested pageNum is read here, so a page change during the request
                        // does not affect whether the list is cleared.
                        if (pageNum == 1) {
                            mCouponList.clear();
                        }
                        // A null info throws here, and the catch below handles that as a failed
                        // page.
                        mCouponList.addAll(data.info);
                        //如果获取到的优惠券数量小于1页，则隐藏加载更多功能
                        if (data.info.size() < PAGE_SIZE) {
                            // For example, 4 coupons is fewer than 10 and turns load-more off,
                            // while 10 coupons turn it on.
                            mCouponLv.setPullLoadEnable(false);
                        } else {
                            mCouponLv.setPullLoadEnable(true);
                        }
                        // The list is already updated at this point; the message only stops the
                        // indicators and refreshes the view.
                        mUiHandler.sendEmptyMessage(GET_COUPONS_SUCCESS);
                    } else {
                        mUiHandler.obtainMessage(GET_COUPONS_FAILED, pageNum, 0).sendToTarget();
                    }
                } catch (Exception e) {
                    // Any parse error, including a null result from an empty response, is treated
                    // as a failed page so the rollback applies.
                    ToastUtils.showMessage("数据异常");
                    mUiHandler.obtainMessage(GET_COUPONS_FAILED, pageNum, 0).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getCouponInfo(mPageNum);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed answer lowers it again through the
        // handler.
        mPageNum = mPageNum + 1;
        getCouponInfo(mPageNum);
    }

}
