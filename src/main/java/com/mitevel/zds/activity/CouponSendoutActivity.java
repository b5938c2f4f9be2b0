/*
 * Lists the shop's fans so the seller can tick some and send them the coupon whose id arrives in
 * the intent's "couponId" extra. getFansInfo posts a paged request, init parses the reply into
 * mFansList, and mUiHandler passes the result to the list view. The handler creates the adapter
 * once and later only notifies it, so mFansList must stay the same list object the adapter was
 * given. mType and page decide whether a reply replaces or extends the list: search results always
 * replace it with pulling turned off, while normal results clear it only on page 1. The adapter
 * receives mUiHandler so the select-all icon can follow tick changes, and sendOut collects the
 * ticked ids from the adapter.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.FansSelectListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.FansInfoBean;
import com.mitevel.zds.bean.FansSearchData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * com.mitevel.zds.activity
 *
 * @Description: 优惠券发放
 */
public class CouponSendoutActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Besides sizing each request, this is the last-page test: a reply with fewer items than this
     * turns load-more off.
     */
    private static final int PAGE_SIZE = 10;//每页显示的粉丝数
    private static final int NORMAL_FANS_LIST = 0; //用于标记普通粉丝列表
    private static final int SEARCHED_FANS_LIST = 1; //用于标记搜索出来的粉丝列表
    private static final int GET_NORMAL_FANS_INFO_SUCCESS = 101;
    private static final int GET_NORMAL_FANS_INFO_FAILED = 102;
    private static final int SEND_OUT_COUPON_SUCCESS = 301;
    private static final int SEND_OUT_COUPON_FAILED = 302;
    /**
     * Public so code outside this class that holds mUiHandler can post it; arg1 of 0 shows the
     * unselected icon, and any other value shows the selected one.
     */
    public static final int REFRESH_UI_SET_ALL_SELECT_STATUS = 401; //刷新UI更该全选状态

    private LinearLayout mBackIv; //返回按钮
    private TextView mTitleTv; //标题
    private ImageView mSearchIcon; //搜索图标
    private TextView mSearchTv; //搜索
    private EditText mSearchEt; //搜索框
    private LinearLayout mSearchEditLayout; //搜索输入框父布局

    private XListView mFansberLv; //粉丝列表控件
    private FansSelectListAdapter mAdapter;
    private LinearLayout mAllSelectLayout; //全选布局
    private ImageView mAllSelectIv; //全选按钮
    private Button mComfirmBtn; //确定按钮

    /**
     * Only the search button sets SEARCHED_FANS_LIST, and nothing in this class sets it back to
     * normal.
     */
    private int mType = NORMAL_FANS_LIST; //记录当前显示的列表的类型（是普通列表还是搜索出来的列表）
    /**
     * onRefresh resets this to 1 and onLoadMore increments it before requesting, so the first
     * load-more after a refresh asks for page 2.
     */
    private int page = 1; //加载更多用到的参数（记录当期页数）
    /**
     * The adapter is built on this same instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<FansInfoBean> mFansList = new ArrayList<>(); //粉丝列表
    /**
     * Flipped on each tap of the select-all layout; the handler's REFRESH_UI_SET_ALL_SELECT_STATUS
     * case changes only the icon, not this flag.
     */
    private boolean mIsAllSelect = false; //是否全选
    private String mCouponId; //优惠券id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_coupon_sendout);
        mCouponId = getIntent().getStringExtra("couponId");
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();

        mFansberLv = (XListView) findViewById(R.id.search_menber_lv);
        mFansberLv.setXListViewListener(this);
        // Load-more starts off and init turns it on only when a normal page returns a full
        // PAGE_SIZE items.
        mFansberLv.setPullLoadEnable(false);
        mFansberLv.setPullRefreshEnable(true);

        mAllSelectLayout = (LinearLayout) findViewById(R.id.all_select_layout);
        mAllSelectLayout.setOnClickListener(this);
        mAllSelectIv = (ImageView) findViewById(R.id.all_select_iv);
        mComfirmBtn = (Button) findViewById(R.id.comfirm_btn);
        mComfirmBtn.setOnClickListener(this);

        // The first load runs with mType still normal, so no "kw" field is sent and the empty
        // keyword is unused.
        getFansInfo("");
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setText(getString(R.string.search_member));
        mBackIv = (LinearLayout) findViewById(R.id.left);
        mBackIv.setOnClickListener(this);
        mSearchIcon = (ImageView) findViewById(R.id.search_iv);
        mSearchIcon.setOnClickListener(this);
        mSearchEditLayout = (LinearLayout) findViewById(R.id.search_edit_layout);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mSearchTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.search_iv:
                showSearchTitle();
                break;
            case R.id.search_tv:
                mType = SEARCHED_FANS_LIST;
                mFansberLv.setPullLoadEnable(false);
                mFansberLv.setPullRefreshEnable(false);
                getFansInfo(mSearchEt.getText().toString());
                break;
            case R.id.comfirm_btn: //点击确定按钮，发放优惠券
                sendOut();
                break;
            case R.id.all_select_layout:
                mIsAllSelect = !mIsAllSelect;
                setAllSelect(mIsAllSelect);
                break;
        }
    }

    private void setAllSelect(boolean isSelect) {
        if (isSelect) {
            mAllSelectIv.setImageResource(R.mipmap.selected);
        } else {
            mAllSelectIv.setImageResource(R.mipmap.selected_nor);
        }

        // 在适配器的状态里勾选每个粉丝，不只是屏幕上可见的条目
        if (mAdapter != null) {
            mAdapter.setAllSelect(isSelect);
        }
    }

    private void showSearchTitle() {
        mTitleTv.setVisibility(View.GONE);
        mSearchEditLayout.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.GONE);
        mSearchTv.setVisibility(View.VISIBLE);
    }


    /**
     * A Handler built without a Looper binds to the creating thread, here the UI thread, so the
     * list and icon updates below run there whatever thread sends the message.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_NORMAL_FANS_INFO_SUCCESS:
                    mFansberLv.stopRefresh();
                    mFansberLv.stopLoadMore();
                    // The first result creates the adapter around mFansList and this handler;
                    // later results only notify it, because init has already changed the shared
                    // list in place.
                    if (mAdapter == null) {
                        mAdapter = new FansSelectListAdapter(CouponSendoutActivity.this, mFansList, mUiHandler);
                        mFansberLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_NORMAL_FANS_INFO_FAILED:
                    mFansberLv.stopRefresh();
                    mFansberLv.stopLoadMore();
                    break;
                // Sent 500 ms after a successful send, so the screen closes shortly after the
                // server message is shown.
                case SEND_OUT_COUPON_SUCCESS:
                    animFinish();
                    break;
                case REFRESH_UI_SET_ALL_SELECT_STATUS:
                    if (msg.arg1 == 0) {
                        mAllSelectIv.setImageResource(R.mipmap.selected_nor);
                    } else {
                        mAllSelectIv.setImageResource(R.mipmap.selected);
                    }
                    break;
            }
        }
    };

    /**
     * 获取粉丝信息
     */
    private void getFansInfo(String keyword) {
        // The request carries seller_id from the stored shop id, the page number and a fixed page
        // size of PAGE_SIZE; "kw" is added only in search mode.
        Map<String, String> map = new HashMap<>();
        String shopId = sharedPreUtil.getShopId();
        map.put("seller_id", shopId);
        map.put("page", "" + page);
        map.put("pagenums", "" + PAGE_SIZE);
        if (mType == SEARCHED_FANS_LIST) { //是搜索出来的粉丝列表时需要获取搜索的keyword字段
            map.put("kw", keyword);
        }
        OkHttpUtils.getInstance().httpPost(this, "https://api.shop.example/webapi/index.php?controller=member&action=getSellerFans", map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("网络异常，请重试");
                mUiHandler.sendEmptyMessage(GET_NORMAL_FANS_INFO_FAILED);
            }

            @Override
            public void onSuccess(String information) {
                // Any HTTP success reaches init, which decides success from the reply's own code
                // field.
                init(information);
            }
        });
    }

    /**
     * 粉丝信息
     *
     * @param information
     */
    private void init(String information) {
        // Only a code of 0 is parsed; any other code shows the server message and stops the
        // refresh and load indicators.
        int code = JsonUtils.getCode(information);
        String msg = JsonUtils.getMsg(information);
        if (code == 0) {
            Gson gson = new Gson();
            try {
                //将获取到的JSON字符串封装成实体BEAN
                FansSearchData normalData = gson.fromJson(information, FansSearchData.class);
                if (mType == NORMAL_FANS_LIST) { //是普通的会员列表
                    // Page 1 clears and refills the list while later pages append; a 10-item reply
                    // keeps load-more on, and a 7-item reply turns it off.
                    if (page == 1) {
                        mFansList.clear();
                    }
                    if (normalData.info.size() < PAGE_SIZE) {
                        mFansberLv.setPullLoadEnable(false);
                    } else {
                        mFansberLv.setPullLoadEnable(true);
                    }
                } else { //是搜索出来的列表类型
                    // Search results replace the whole list whatever the page number.
                    mFansList.clear();
                }
                mFansList.addAll(normalData.info);
                mUiHandler.sendEmptyMessage(GET_NORMAL_FANS_INFO_SUCCESS);
            } catch (Exception e) {
                mUiHandler.sendEmptyMessage(GET_NORMAL_FANS_INFO_FAILED);
                ToastUtils.showMessage("数据格式不正确");
            }
        } else {
            ToastUtils.showMessage(msg);
            mUiHandler.sendEmptyMessage(GET_NORMAL_FANS_INFO_FAILED);
        }
    }

    /**
     * 发放优惠券
     */
    private void sendOut() {
        // Stays empty when nothing is ticked or before the first load has created the adapter, and
        // both cases stop at the toast below.
        String user_ids = "";
        if (mAdapter != null) {
            user_ids = mAdapter.getUserIds();
        }
        if (StringUtils.isEmpty(user_ids)) {
            ToastUtils.showMessage("请选择会员");
        } else {
            Map<String, String> map = new HashMap<>();
            // The ids and the coupon id travel as one JSON object in a single "data" form field.
            JsonObject jd = new JsonObject();
            jd.addProperty("user_ids", user_ids);
            jd.addProperty("coupon_id", mCouponId);
            map.put("data", jd.toString());
            OkHttpUtils.getInstance().httpPost(this, "https://api.shop.example/webapi/index.php?controller=coupon&action=putCoupon", map, new OkHttpUtils.RequestCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showMessage("发放失败，请重试");
                }

                @Override
                public void onSuccess(String information) {
                    int code = JsonUtils.getCode(information);
                    String msg = JsonUtils.getMsg(information);
                    // The server message is shown for every reply; only code 0 schedules the
                    // close.
                    ToastUtils.showMessage(msg);
                    if (code == 0) {
                        mUiHandler.sendEmptyMessageDelayed(SEND_OUT_COUPON_SUCCESS, 500);
                    }
                }
            });
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes init clear the list before adding the reply.
        page = 1;
        getFansInfo("");
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the reply is treated as the next page
        // and appended.
        page++;
        getFansInfo("");
    }

}
