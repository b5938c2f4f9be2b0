/*
 * Shows the seller's goods one page at a time in a pull-to-refresh list, with an optional keyword
 * search, and returns the products ticked in CouponRelatedProductsAdapter to the caller.
 * getProudctList posts a page request; its callback appends the results to mProdctList and signals
 * mUiHandler, which builds the adapter on the first success and refreshes it afterwards. mPageNum
 * is shared by refresh, load-more and search, and it is stepped back when a later page fails.
 * comfirmAction returns the ids, names and selected products with RESULT_OK.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.CouponRelatedProductsAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.MyShopAllBean;
import com.mitevel.zds.config.AppActivityManager;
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

public class CouponRelatedProudctActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * mType starts in normal mode; once search is tapped, no code here sets it back, so later
     * refreshes and load-more requests keep sending the search box text.
     */
    private static final int TYPE_NORMAL_PRODUCT_LIST = 201;
    private static final int TYPE_SEARCH_PRODUCT_LIST = 202;
    /**
     * Message codes for mUiHandler; failure messages carry the requested page number in arg1.
     */
    private static final int GET_PRODUCT_FAILED = 101;
    private static final int GET_PRODUCT_SUCCESS = 100;
    /**
     * A response with fewer items than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private ImageView mBackIv;
    private CouponRelatedProductsAdapter mAdapter;
    private TextView mTitleTv;
    private Button mComfirmBtn;
    private XListView mProductLv;
    private ImageView mSearchIcon;
    private LinearLayout mSearchEditLayout;
    private EditText mSearchEt;
    private TextView mSearchTv;
    private List<MyShopAllBean.InfoBean> mProdctList = new ArrayList<>();
    private String seller_id;
    /**
     * 1-based number of the latest page requested.
     */
    private int mPageNum;

    private int mType = TYPE_NORMAL_PRODUCT_LIST;

    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PRODUCT_SUCCESS:
                    mProductLv.stopRefresh();
                    mProductLv.stopLoadMore();
                    // The adapter is built only after the first successful load, seeded with the
                    // ids from the "goods" string-list extra so those start selected; until then
                    // comfirmAction does nothing.
                    if (mAdapter == null) {
                        mAdapter = new CouponRelatedProductsAdapter(CouponRelatedProudctActivity.this, mProdctList);
                        mAdapter.setSelectedIds(getIntent().getStringArrayListExtra("goods"));
                        mProductLv.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_PRODUCT_FAILED:
                    // Steps back only when the failed page is past the first and is still the
                    // latest requested; e.g. load-more asks for page 3, it fails, mPageNum drops
                    // to 2 and the next load-more asks for 3 again. A failed page 1 leaves
                    // mPageNum at 1.
                    if (msg.arg1 > 1 && msg.arg1 == mPageNum) {
                        mPageNum = msg.arg1 - 1;
                    }
                    mProductLv.stopRefresh();
                    mProductLv.stopLoadMore();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_coupon_related_proudct);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mProductLv = (XListView) findViewById(R.id.related_product_rv);
        mProductLv.setXListViewListener(this);
        // Load-more stays off until onSuccess receives a full page.
        mProductLv.setPullLoadEnable(false);
        mProductLv.setPullRefreshEnable(true);
        mComfirmBtn = (Button) findViewById(R.id.comfirm_btn);
        mComfirmBtn.setOnClickListener(this);
        seller_id = sharedPreUtil.getShopId();
        mPageNum = 1;
        // The first load sends no keyword because mType is still in normal mode.
        getProudctList(mPageNum, "");
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(com.yongchun.library.R.id.title);
        mTitleTv.setText(getString(R.string.related_product));
        mBackIv = (ImageView) findViewById(android.support.design.R.id.left);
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
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.search_iv:
                showSearchTitle();
                break;
            case R.id.search_tv:
                // A new search restarts at page 1, and onSuccess clears the old rows for page 1
                // before adding the results.
                mType = TYPE_SEARCH_PRODUCT_LIST;
                mPageNum = 1;
                getProudctList(mPageNum, mSearchEt.getText().toString());
                break;
            case R.id.comfirm_btn:
                comfirmAction();
                break;
        }
    }

    private void showSearchTitle() {
        mTitleTv.setVisibility(View.GONE);
        mSearchEditLayout.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.GONE);
        mSearchTv.setVisibility(View.VISIBLE);
    }

    private void comfirmAction() {
        // Nothing is returned before the first successful load, because the selection lives in the
        // adapter.
        if (mAdapter == null) {
            return;
        }
        String ids = mAdapter.getSelectedIds();
        String names = mAdapter.getSelectedNames();
        MyShopAllBean products = mAdapter.getSelectedProducts();
        // drop the first and last character of each joined list
        ids = ids.substring(1, ids.length() - 1);
        names = names.substring(1, names.length() - 1);

        // An empty selection is still returned: the toast only informs, the result is set anyway,
        // and CouponAddActivity then shows its prompt hint for the empty ids.
        if (StringUtils.isEmpty(ids)) {
            ToastUtils.showMessage("您未选择商品");
        }

        Intent intent = new Intent();
        intent.putExtra("ids", ids);
        intent.putExtra("names", names);

        Bundle bundle = new Bundle();
        // putSerializable requires MyShopAllBean to implement Serializable; the caller can read it
        // under "products".
        bundle.putSerializable("products", products);
        intent.putExtras(bundle);


        setResult(RESULT_OK, intent);
        animFinish();
    }


    private void getProudctList(final int page, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("seller_id", seller_id);
        // Only goods with status "1" are requested; the page goes as decimal text, and kw is added
        // only in search mode.
        params.put("status", "1");
        params.put("page", page + "");
        if (mType == TYPE_SEARCH_PRODUCT_LIST) {
            params.put("kw", keyword);
        }
        OkHttpUtils.getInstance().
                httpPost(this, "http://shop.example/webapi/index.php?controller=goods&action=getSellerGoods",
                        params, new OkHttpUtils.RequestCallback() {

                            @Override
                            public void onFailure(Request request, IOException e) {
                                ToastUtils.showMessage("连接服务器异常");
                                mUiHandler.obtainMessage(GET_PRODUCT_FAILED, page, 0).sendToTarget();
                            }

                            @Override
                            public void onSuccess(String response) {
                                String msg = JsonUtils.getMsg(response);
                                int code = JsonUtils.getCode(response);
                                if (code == 0) {
                                    try {
                                        Gson gson = new Gson();
                                        MyShopAllBean myShopAllBean = gson.fromJson(response, MyShopAllBean.class);
                                        // Page 1 replaces the list and later pages append, so a
                                        // refresh or a new search does not stack on old rows.
                                        if (page == 1) {
                                            mProdctList.clear();
                                        }
                                        mProdctList.addAll(myShopAllBean.getInfo());
                                        // E.g. 7 items closes load-more; exactly 10 keeps it open
                                        // even if the next page turns out empty, and that empty
                                        // page then closes it.
                                        if (myShopAllBean.getInfo().size() < PAGE_SIZE) {
                                            mProductLv.setPullLoadEnable(false);
                                        } else {
                                            mProductLv.setPullLoadEnable(true);
                                        }
                                        mUiHandler.sendEmptyMessage(GET_PRODUCT_SUCCESS);

                                    } catch (Exception e) {
                                        // Parse and list errors are reported like a failed
                                        // request, so the page step-back in mUiHandler applies
                                        // here too.
                                        ToastUtils.showMessage("数据格式错误");
                                        mUiHandler.obtainMessage(GET_PRODUCT_FAILED, page, 0).sendToTarget();
                                    }
                                } else {
                                    mUiHandler.obtainMessage(GET_PRODUCT_FAILED, page, 0).sendToTarget();
                                    ToastUtils.showMessage(msg);
                                }
                            }
                        });
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        String keyword = "";
        if (mType == TYPE_SEARCH_PRODUCT_LIST) {
            keyword = mSearchEt.getText().toString();
        }
        getProudctList(mPageNum, keyword);
    }

    @Override
    public void onLoadMore() {
        // Advances before the request is sent; if that page fails, GET_PRODUCT_FAILED steps the
        // number back.
        mPageNum++;
        String keyword = "";
        if (mType == TYPE_SEARCH_PRODUCT_LIST) {
            keyword = mSearchEt.getText().toString();
        }
        getProudctList(mPageNum, keyword);
    }
}
