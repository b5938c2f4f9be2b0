/*
 * Lists the goods of one category, which it fetches page by page from the store web API into a
 * list that backs SortGoodRecyclerAdapter. Page 1 is requested on every resume, on pull-to-refresh
 * and whenever the show-children switch flips. Scrolling to the last row while the adapter's
 * footer is showing requests the next page. A page-1 response clears the list before appending,
 * and later pages only append. The footer flag, set by each response, decides whether further
 * paging happens. Row buttons either open the goods edit screen or toggle the item's recommended
 * state on the server and in the list.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.SortGoodRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.CommonGoodsListData;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.widget.view.SlideSwitch;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SortContainsGoodsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SortGoodRecyclerAdapter.RecyclerViewListener {

    /**
     * The "type" extra takes one of these values. Only TYPE_FIRST_SORT shows the show-children
     * switch and sends the display parameter.
     */
    public static final int TYPE_FIRST_SORT = 1;
    public static final int TYPE_SECOND_SORT = 2;
    public static final int TYPE_DEFAULT_SORT = 3;
    private LinearLayout mBackIv;
    private TextView mTitleTv;
    private SlideSwitch mShowChildSwitch;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;
    private SharedPreferencesUtils sharePreUtils;

    /**
     * This list instance is handed to the adapter, so clearing or appending to it followed by a
     * notify call updates the rows.
     */
    private List<GoodData> list = new ArrayList<>();
    private SortGoodRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page index. The scroll listener increments it, while resume, refresh and the
     * switch reset it to 1.
     */
    private int mPage = 1;
    /**
     * Set to "1" when the switch opens and to "0" when it closes, and sent only for first-level
     * categories.
     */
    private String mDisplay = "0";
    private String mId;
    private int mType;
    private String mTitle;
    private String mSellerId;
    private RelativeLayout mShowChildSwitchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_sort_contains_goods);
        mId = getIntent().getStringExtra("id");
        // A missing "type" extra is treated as a first-level category.
        mType = getIntent().getIntExtra("type", TYPE_FIRST_SORT);
        mTitle = getIntent().getStringExtra("name");
        if (adapter == null) {
            // Created before initViewById, which attaches this adapter to the RecyclerView.
            adapter = new SortGoodRecyclerAdapter(this);
            adapter.setDatas(list);
        }
        initViewById();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here too, because onResume follows onCreate. Coming back from the
        // edit screen therefore reloads page 1 with fresh data.
        mPage = 1;
        getGoodsInfo();
    }

    @Override
    protected void initViewById() {
        sharePreUtils = new SharedPreferencesUtils(this);
        mSellerId = sharePreUtils.getShopId();
        initTitle();

        mShowChildSwitchLayout = (RelativeLayout) findViewById(R.id.show_child_switch_layout);
        // Second-level and default categories hide the switch, because their requests never send
        // display.
        if (mType == TYPE_SECOND_SORT || mType == TYPE_DEFAULT_SORT) {
            mShowChildSwitchLayout.setVisibility(View.GONE);
        }
        mShowChildSwitch = (SlideSwitch) findViewById(R.id.show_child_switch);
        mShowChildSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                mPage = 1;
                mDisplay = "1";
                getGoodsInfo();
            }

            @Override
            public void close() {
                mPage = 1;
                mDisplay = "0";
                getGoodsInfo();
            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner ends 24dp below the top, converted to pixels. For example, at a
        // display density of 2.0 that is 48 pixels.
        mRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(mTitle);
        mBackIv = (LinearLayout) findViewById(R.id.left);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            default:
                break;
        }
    }

    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        // Updated on every scroll, so the position is current when scrolling stops.
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped on the last adapter item and the
            // footer is shown. For example, with getItemCount 11 and last visible position 10, 10
            // + 1 == 11 triggers page mPage + 1.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.ismShowFooter()) {
                mPage ++;
                getGoodsInfo();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

    };

    private void getGoodsInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("seller_id", mSellerId);
        params.put("page", "" + mPage);
        params.put("category_id", mId);
        // The display flag is sent only when a first-level category is shown.
        if (mType == TYPE_FIRST_SORT) {
            params.put("display", mDisplay);
        }
        OkHttpUtils.getInstance().httpPost(this, "http://store.example/webapi/index.php?controller=goods&action=getCategoryGoods", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage(getString(R.string.net_work_exception));
                // Hiding the footer stops scroll paging until a later page-1 success turns it back
                // on.
                adapter.setmShowFooter(false);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String response) {
                mRefreshLayout.setRefreshing(false);
                int code = JsonUtils.getCode(response);
                // Any non-zero code only stops the spinner and leaves the list unchanged.
                if (code == 0) {
                    // A page-1 result replaces the list and re-enables the footer so paging can
                    // continue.
                    if (mPage == 1) {
                        list.clear();
                        adapter.setmShowFooter(true);
                    }
                    try {
                        Gson gson = new Gson();
                        CommonGoodsListData data = gson.fromJson(response, CommonGoodsListData.class);
                        list.addAll(data.info);
                        // A page with fewer than 10 items counts as the last one. For example, 7
                        // items hide the footer. A parse exception also hides it.
                        if (data == null || data.info.size() < 10) {
                            adapter.setmShowFooter(false);
                        }
                    } catch (Exception e) {
                        adapter.setmShowFooter(false);
                    }
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Set explicitly so a refresh started from code also shows the spinner.
        mRefreshLayout.setRefreshing(true);
        mPage = 1;
        getGoodsInfo();
    }

    /**
     * RecyclerView的item
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * RecyclerView的item上的控件
     */
    @Override
    public void onSubviewClick(View view, int position) {
        // The position indexes the list that backs the adapter.
        Bundle bundle;
        switch (view.getId()) {
            case R.id.good_edit_btn://编辑商品
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.edit_good));
                // Type 1 and the goods id open SelfGoodsAddActivity in edit mode. The reload in
                // onResume picks up the changes afterwards.
                bundle.putInt("type", 1);
                bundle.putString("goods_id", list.get(position).id);
                startActivity(SelfGoodsAddActivity.class, bundle);
                break;
            case R.id.good_recommend_btn://推荐商品
                setRecommend(position);
                break;
        }
    }

    /**
     * 推荐商品
     */
    private void setRecommend(int position) {
        // Requests the opposite of the current state: wechat_sort 0 sends is_recommend "1", and
        // any other value sends "0".
        String id = list.get(position).id;
        String is_recommend = "0";
        if (list.get(position).wechat_sort == 0) {
            is_recommend = "1";
        }
        StringBuilder url = new StringBuilder();
        url.append("http://store.example/").append("webapi/index.php?controller=goods&action=goods_recommend");
        Map<String, String> map = new HashMap<>();
        map.put("seller_id", mSellerId);
        map.put("goods_id", id);
        map.put("is_recommend", is_recommend);
        // A network failure gives no feedback, and the item keeps its state.
        OkHttpUtils.getInstance().httpPost(this, url.toString(), map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onSuccess(String response) {
                if (null != response) {
                    String msg = JsonUtils.getMsg(response);
                    switch (JsonUtils.getCode(response)) {
                        case 0:
                            // On success the local wechat_sort flips between 0 and 1 and only that
                            // row is redrawn. A value other than 0 or 1 is left untouched.
                            if (list.get(position).wechat_sort == 0) {
                                list.get(position).wechat_sort = 1;
                                ToastUtils.showMessage(getString(R.string.recommend_success));
                            } else if (list.get(position).wechat_sort == 1) {
                                list.get(position).wechat_sort = 0;
                                ToastUtils.showMessage(getString(R.string.recommend_has_cancel));
                            }
                            adapter.notifyItemChanged(position);
                            break;
                        // Code -1 is ignored silently, code 1 shows the server's message, and
                        // other codes do nothing.
                        case -1:
                            break;
                        case 1:
                            ToastUtils.showMessage(msg);
                            break;
                    }
                }
            }
        });
    }
}
