/*
 * Shows the goods for one status, with a selection mark on each row and a bottom bar for select
 * all, delete, on-shelf, off-shelf and the inventory settings screen. Rows load page 1 on creation
 * and further pages on scroll through SelfGoodsPresenter, whose answers come back to
 * setSelfGoodsList. Each GoodData's isSelect field holds the selection, isChecked tracks the
 * select-all toggle, and getGoodsIdString joins the selected ids. A batch button stores those ids,
 * confirms through a MaterialDialog, then calls getSelfGoodsOperation with code 1, 2 or 3; on
 * success the screen returns RESULT_OK and closes.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.SelfGoodRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfGoodsMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,SelfGoodsView,SelfGoodRecyclerAdapter.RecyclerViewListener{

    private LinearLayout left;
    private Toolbar toolbar;
    private TextView title;

    private LinearLayout goodSelectAllLv, goodSetLl, goodDeleteLv, goodOnShelfLv, goodOffShelfLv;
    private TextView goodSelectAllTv, goodSetTv, goodDeleteTv, goodOnShelfTv, goodOffShelfTv;
    private Drawable drawableNor, drawableSelect;
    private SwipeRefreshLayout moreRefresh;
    private RecyclerView moreRecyc;
    private SelfGoodRecyclerAdapter adapter;
    private List<GoodData> list = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    /**
     * page follows the same rules as in the search screen: it is reset on refresh and increased by
     * the scroll listener, and page 1 replaces the list.
     */
    private int status, page = 1, currentIndex;
    private boolean isLoadingMore = false;
    private Bundle bundle;
    private SelfGoodsPresenter presenter;
    /**
     * Select-all state toggled by setSelectUI; it is cleared on refresh and whenever a single row
     * is deselected.
     */
    private boolean isChecked = false;//默认未全选
    /**
     * Comma-joined ids captured when a batch button is pressed. The dialog's confirm button sends
     * this stored value, not a fresh selection.
     */
    private String goodsIdString;
    /**
     * Kept between shows only while open; either dialog button dismisses it and sets it to null,
     * so the next dialogShow builds a new one.
     */
    private MaterialDialog materialDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_goods_more);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            status = bundle.getInt("status");
        }
        initTitle();

        goodSelectAllLv = (LinearLayout) findViewById(R.id.good_select_all_ll);
        goodSelectAllLv.setOnClickListener(this);
        goodSelectAllTv = (TextView) findViewById(R.id.good_select_all_tv);

        goodSetLl = (LinearLayout) findViewById(R.id.good_set_ll);
        goodSetLl.setOnClickListener(this);
        goodSetTv = (TextView) findViewById(R.id.good_set_tv);

        goodDeleteLv = (LinearLayout) findViewById(R.id.good_delete_ll);
        goodDeleteLv.setOnClickListener(this);
        goodDeleteTv = (TextView) findViewById(R.id.good_delete_tv);

        goodOnShelfLv = (LinearLayout) findViewById(R.id.good_on_shelf_ll);
        goodOnShelfLv.setOnClickListener(this);
        goodOnShelfTv = (TextView) findViewById(R.id.good_on_shelf_tv);

        goodOffShelfLv = (LinearLayout) findViewById(R.id.good_off_shelf_ll);
        goodOffShelfLv.setOnClickListener(this);
        goodOffShelfTv = (TextView) findViewById(R.id.good_off_shelf_tv);

        // status decides which bottom actions are offered. 1 hides the set and on-shelf buttons, 2
        // hides set and off-shelf, 3 hides on-shelf and off-shelf, and any other value, including
        // the default 0, shows all five.
        switch (status){
            case 1:
                goodSetLl.setVisibility(View.GONE);
                goodOnShelfLv.setVisibility(View.GONE);
                break;
            case 2:
                goodSetLl.setVisibility(View.GONE);
                goodOffShelfLv.setVisibility(View.GONE);
                break;
            case 3:
                goodOnShelfLv.setVisibility(View.GONE);
                goodOffShelfLv.setVisibility(View.GONE);
                break;
        }

        moreRefresh = (SwipeRefreshLayout) findViewById(R.id.more_refresh);
        moreRefresh.setOnRefreshListener(this);
        // 24dp in pixels for this screen, for example 72 pixels at a density of 3.0, used as the
        // spinner's end offset.
        int mDistance = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        moreRefresh.setProgressViewOffset(false, 0, mDistance);

        moreRecyc = (RecyclerView) findViewById(R.id.more_recyc);
        moreRecyc.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        moreRecyc.setLayoutManager(layoutManager);
        adapter = new SelfGoodRecyclerAdapter(this);
        adapter.setDatas(list);
        // Turns on the adapter's selection mode, which the search screen leaves off.
        adapter.setShowSelect(true);
        moreRecyc.setAdapter(adapter);
        moreRecyc.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);

        if (adapter.ismShowFooter()){
            adapter.setmShowFooter(false);
            adapter.notifyDataSetChanged();
        }
        // The two icons drawn above the select-all label, one for not all selected and one for all
        // selected.
        drawableNor = getResources().getDrawable(R.mipmap.selected_nor);
        drawableSelect = getResources().getDrawable(R.mipmap.selected);
        presenter = new SelfGoodsPresenterImpl(this,this);
        // Unlike the search screen, this screen loads page 1 at once, and it uses an empty keyword
        // for every request.
        presenter.getSelfGoodsList(status,page,"",true);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);

        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.more_operation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
            case R.id.good_select_all_ll:
                setSelectUI();
                break;
            case R.id.good_set_ll:
                startActivity(InventorySetActivity.class);
                break;
            case R.id.good_delete_ll:
                // The id string is stored for the dialog. If no row is selected it is empty, so a
                // message is shown and no dialog opens. Delete passes operation code 3 to
                // dialogShow, on-shelf passes 1 and off-shelf passes 2.
                goodsIdString = getGoodsIdString();
                if (!StringUtils.isEmpty(getGoodsIdString())){
                    String msg = getString(R.string.sure_delete_good);
                    dialogShow(msg,3);
                } else {
                    ToastUtils.showMessage(getString(R.string.no_select_goods));
                }
                break;
            case R.id.good_on_shelf_ll:
                goodsIdString = getGoodsIdString();
                if (!StringUtils.isEmpty(getGoodsIdString())){
                    String msg = getString(R.string.sure_on_shelf_good);
                    dialogShow(msg,1);
                } else {
                    ToastUtils.showMessage(getString(R.string.no_select_goods));
                }
                break;
            case R.id.good_off_shelf_ll:
                goodsIdString = getGoodsIdString();
                if (!StringUtils.isEmpty(getGoodsIdString())){
                    String msg = getString(R.string.sure_off_shelf_good);
                    dialogShow(msg,2);
                } else {
                    ToastUtils.showMessage(getString(R.string.no_select_goods));
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping toggles the row; deselecting also clears isChecked so that the next select-all
        // press selects everything.
        if (list.get(position).isSelect){
            isChecked = false;
            list.get(position).isSelect = false;
        } else {
            list.get(position).isSelect = true;
        }
        adapter.notifyItemChanged(position);
        // The icon reflects the whole list: one unselected row shows the normal icon and returns
        // early, and if the loop finds none, every row is selected and the checked icon is shown.
        // For example, with three rows of which two are selected, tapping the third leads to the
        // checked icon.
        for (GoodData data : list){
            if (!data.isSelect){
                goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableNor,null,null);
                return;
            }
        }
        goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableSelect,null,null);
    }

    @Override
    public void onSubviewClick(View view, int position) {
        // Remembered because setSelfGoodsRecommend gets no position and flips the flag of this
        // row.
        currentIndex = position;
        switch (view.getId()){
            case R.id.self_good_edit_btn:
                bundle = new Bundle();
                bundle.putString("title",getString(R.string.edit_good));
                bundle.putInt("type",1);
                bundle.putString("goods_id",list.get(position).id);
                // Request code 12 makes onActivityResult reload the list when the edit screen
                // returns RESULT_OK.
                startActivityForResult(SelfGoodsAddActivity.class,bundle,12);
                break;
            case R.id.self_good_recommend_btn:
                // A wechat_sort of 0 requests 1 and 1 requests 0; other values send nothing.
                if (list.get(position).wechat_sort == 0){
                    presenter.getSelfGoodsRecommend(list.get(position).id,1);

                } else if (list.get(position).wechat_sort == 1){
                    presenter.getSelfGoodsRecommend(list.get(position).id,0);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 replaces all rows, so the select-all state and icon are reset to match.
        isChecked = false;
        goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableNor,null,null);
        page = 1;
        moreRefresh.setRefreshing(true);
        presenter.getSelfGoodsList(status,page,"",false);
    }

    /**
     * Builds or reuses the confirm dialog; operation is the operation code that the confirm button passes,
     * together with goodsIdString, to getSelfGoodsOperation.
     */
    private void dialogShow(String msg,final int operation){
        if (materialDialog == null){
            materialDialog = new MaterialDialog(this);
        }
        materialDialog.setVisibleTitle(true)
                .setTitle(getString(R.string.confirm_message))
                .setMessage(msg)
                .setVisibleNegativeButton(true)
                .setNegativeButton(R.string.cancle, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        materialDialog.dismiss();
                        materialDialog = null;
                    }
                })
                .setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the ids captured on the button press; the result arrives in
                        // setSelfGoodsOperation.
                        presenter.getSelfGoodsOperation(goodsIdString,operation);
                        materialDialog.dismiss();
                        materialDialog = null;
                    }
                })
                .show();
    }

    /**
     * Joins the ids of selected rows in list order with commas; flag becomes true at the first
     * match so that no comma comes before it. For example, selected ids a and b give "a,b", and no
     * selection gives an empty string, which the callers treat as nothing selected.
     */
    private String getGoodsIdString(){
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (GoodData data : list){
            if (data.isSelect){
                if (flag){
                    result.append(",");
                }else{
                    flag=true;
                }
                result.append(data.id);
            }
        }
        return result.toString();
    }

    /**
     * Flips isChecked and writes the new value into every loaded row, then redraws all rows and
     * swaps the icon to match.
     */
    private void setSelectUI(){
        if (isChecked){
            isChecked = false;
            for (GoodData data : list){
                data.isSelect = false;
            }
            adapter.notifyDataSetChanged();
            goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableNor,null,null);
        } else {
            isChecked = true;
            for (GoodData data : list){
                data.isSelect = true;
            }
            adapter.notifyDataSetChanged();
            goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableSelect,null,null);
        }
    }

    @Override
    public void setSelfGoodsData(GoodData goodData, boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsRecommend(boolean flag, String msg) {
        // The flag is changed locally only after success, and only the row at currentIndex is
        // redrawn.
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
    public void setSelfGoodsList(List<GoodData> _list, boolean flag, String msg) {
        isLoadingMore = false;
        // Same handling as in the search screen. The spinner and footer are cleared first and page
        // 1 replaces the rows, while a page of fewer than 10 rows, null or empty leaves the footer
        // hidden so paging stops.
        if (moreRefresh.isRefreshing()){
            moreRefresh.setRefreshing(false);
        }
        if (adapter.ismShowFooter()){
            adapter.setmShowFooter(false);
        }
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
            // On failure only the message is shown and the existing rows stay.
            ToastUtils.showMessage(msg);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelfGoodsOperation(boolean flag, String msg) {
        // A successful batch operation sets RESULT_OK for the screen that started this one and
        // then closes; the local list is not updated.
        if (flag){
            setResult(RESULT_OK);
            animFinish();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * 上滑监听
     */
    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {

        private int lastVisibleItem ;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // When scrolling stops with the last adapter position visible, for example position 10
            // of 11, and the footer is shown, the next page is requested with an empty keyword.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem  + 1 == adapter.getItemCount()) {
                //footview显示
                if(adapter.ismShowFooter() && !isLoadingMore){
                    isLoadingMore = true;
                    page ++;
                    presenter.getSelfGoodsList(status,page,"",false);
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Updated on each scroll step for the check above.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // The reload after a successful edit starts at page 1, which replaces the rows.
                case 12:
                    isChecked = false;
                    goodSelectAllTv.setCompoundDrawablesWithIntrinsicBounds(null,drawableNor,null,null);
                    page = 1;
                    presenter.getSelfGoodsList(status,page,"",false);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page and duration tracking begin here and end in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides any open soft keyboard when the screen leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void setSelfGoodsNum(GoodData data, boolean flag, String msg) {

    }

    @Override
    public void setEditSelfGoodsData(boolean flag, String msg) {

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
}
