/*
 * Searches a paged list of GoodData by keyword. The search button, pull-to-refresh, reaching the
 * end of the list and a successful return from the edit screen each read the trimmed keyword and
 * ask SelfGoodsPresenter for a page. The presenter answers through setSelfGoodsList, which either
 * replaces the shared list on page 1 or appends to it, then redraws the adapter. Row buttons open
 * the edit screen or send a recommend toggle, and currentIndex links that toggle to
 * setSelfGoodsRecommend, which flips the row's wechat_sort on success.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.SelfGoodRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfGoodSearchActivity extends BaseActivity implements SelfGoodsView,SwipeRefreshLayout.OnRefreshListener,SelfGoodRecyclerAdapter.RecyclerViewListener {

    private LinearLayout left;
    private Toolbar toolbar;

    private EditText searchEt;
    private Button right;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SelfGoodRecyclerAdapter adapter;
    /**
     * Backing rows for the adapter, passed to it once in initViewById and afterwards only cleared
     * or appended to in place, with each change followed by a notify call.
     */
    private List<GoodData> list = new ArrayList<>();
    private Bundle bundle;

    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with every list request. onRefresh resets it to 1 and the scroll listener
     * increments it, while setSelfGoodsList treats page 1 as a replacement of the list rather than
     * an append.
     */
    private int page = 1;
    private boolean isLoadingMore = false;
    private String hint, keyword;
    /**
     * Taken from the "status" extra and forwarded unchanged in every list request; it stays 0 when
     * the intent carries no extras or no such key.
     */
    private int status;
    private SelfGoodsPresenter presenter;
    private int currentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt("status");
            hint = bundle.getString("hint");
        }
        initTitle();

        searchEt = (EditText) findViewById(R.id.order_search_et);
        searchEt.setHint(hint);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_refresh);
        refreshLayout.setOnRefreshListener(this);
        // 24dp converted to pixels for this screen, for example 48 pixels at a density of 2.0,
        // used as the end position of the refresh spinner.
        int mDistance = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, mDistance);

        recyclerView = (RecyclerView) findViewById(R.id.search_recyc);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelfGoodRecyclerAdapter(this);

        adapter.setDatas(list);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);

        if (adapter.ismShowFooter()){
            adapter.setmShowFooter(false);
            adapter.notifyDataSetChanged();
        }
        // No request is made here, so the list stays empty until the search button is pressed or
        // the user pulls to refresh.
        presenter = new SelfGoodsPresenterImpl(this,this);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);

        right = (Button) findViewById(R.id.right_btn);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.right_btn:
                // The keyword is read fresh and trimmed on each press; a new search starts at page 1.
                keyword = searchEt.getText().toString().trim();
                page = 1;
                presenter.getSelfGoodsList(status,page,keyword,true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        keyword = searchEt.getText().toString().trim();
        // The spinner is switched on explicitly so that setSelfGoodsList, which turns it off only
        // if it is showing, ends it when the answer arrives.
        refreshLayout.setRefreshing(true);
        presenter.getSelfGoodsList(status,page,keyword,false);
    }

    @Override
    public void setSelfGoodsData(GoodData goodData, boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsList(List<GoodData> _list, boolean flag, String msg) {
        isLoadingMore = false;

        if (refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        if (adapter.ismShowFooter()){
            adapter.setmShowFooter(false);
        }
        // On success the footer tracks whether a full page came back: with 10 or more items it is
        // shown, so scrolling to the end asks for the next page, and with fewer items, none or
        // null it stays hidden. For example, page 1 returning 10 rows clears the list, adds them
        // and shows the footer, while a later page returning 4 rows appends them with no footer.
        if (flag){
            if (page == 1){
                if (list.size() > 0){
                    list.clear();
                }
            }
            if (_list == null || _list.size() < 10){
                adapter.setmShowFooter(false);
            } else {
                adapter.setmShowFooter(true);
            }
            if (_list != null && _list.size() > 0){
                list.addAll(_list);
            } else {
                adapter.setmShowFooter(false);
            }
        } else {
            // On failure the list keeps its rows and only the message is shown; the notify below
            // still runs.
            ToastUtils.showMessage(msg);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEditSelfGoodsData(boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsOperation(boolean flag, String msg) {

    }

    @Override
    public void setAddSelfGoodsData(boolean flag, String msg) {

    }

    @Override
    public void getInventoryWarningValue(int value, boolean flag, String msg) {

    }

    @Override
    public void setInventoryWarningValue(boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsNum(GoodData data, boolean flag, String msg) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onSubviewClick(View view, int position) {
        // Remembered before the request goes out, since the recommend result callback carries no
        // position.
        currentIndex = position;
        switch (view.getId()){
            case R.id.self_good_edit_btn:
                bundle = new Bundle();
                bundle.putString("title",getString(R.string.edit_good));
                bundle.putInt("type",1);
                bundle.putString("goods_id",list.get(position).id);
                // Request code 11 makes onActivityResult reload the list when the edit screen
                // returns RESULT_OK.
                startActivityForResult(SelfGoodsAddActivity.class,bundle,11);
                break;
            case R.id.self_good_recommend_btn:
                // A wechat_sort of 0 asks for 1 and 1 asks for 0; any other value sends no
                // request.
                if (list.get(position).wechat_sort == 0){
                    presenter.getSelfGoodsRecommend(list.get(position).id,1);

                } else if (list.get(position).wechat_sort == 1){
                    presenter.getSelfGoodsRecommend(list.get(position).id,0);
                }
                break;
        }
    }

    @Override
    public void setSelfGoodsRecommend(boolean flag, String msg) {
        // The local wechat_sort is flipped only after the presenter reports success, and
        // notifyItemChanged redraws just that row.
        if (flag){
            if (list.get(currentIndex).wechat_sort == 0){
                list.get(currentIndex).wechat_sort = 1;
                ToastUtils.showMessage(getString(R.string.recommend_success));
            } else if (list.get(currentIndex).wechat_sort == 1){
                list.get(currentIndex).wechat_sort = 0;
                ToastUtils.showMessage(getString(R.string.recommend_has_cancel));
            }
            adapter.notifyItemChanged(currentIndex);
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 11:
                    // The reload reads the keyword again and starts at page 1, so the result
                    // replaces the rows.
                    keyword = searchEt.getText().toString().trim();
                    page = 1;
                    presenter.getSelfGoodsList(status,page,keyword,false);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上滑监听
     */
    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem ;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Going idle with the last adapter position visible means the user has reached the
            // end. For example, with an item count of 11, lastVisibleItem must be 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem  + 1 == adapter.getItemCount()) {
                //footview显示
                if(adapter.ismShowFooter() && !isLoadingMore){
                    keyword = searchEt.getText().toString().trim();
                    isLoadingMore = true;
                    page ++;
                    presenter.getSelfGoodsList(status,page,keyword,false);
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Refreshed on every scroll step so that onScrollStateChanged compares against the
            // latest position when scrolling stops.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Closes any soft keyboard the search field may have opened when the screen leaves the
        // foreground.
        KeyboardUtils.hideKeyboard(this);
    }


}
