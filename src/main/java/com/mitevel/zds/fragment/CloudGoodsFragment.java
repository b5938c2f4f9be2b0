/*
 * Shows cloud goods as a paged RecyclerView list with pull-to-refresh and load-more at the end of
 * the list, and lets each row be listed, unlisted or deleted. Requests go through the
 * GoodsManagePresenter, which answers through setCloudGoodsList and setCloudGoodsOperation. The
 * fields page, isLoadingMore, currentIndex and operationStatus carry state from a request to its
 * answer. The fragment owns list, hands it to the adapter, and changes it before each notify call.
 * Loading waits until the view exists and the fragment is visible.
 */
package com.mitevel.zds.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.CloudGoodRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.GoodsManagePresenter;
import com.mitevel.zds.mvp.presenter.impl.GoodsManagePresenterImpl;
import com.mitevel.zds.mvp.view.GoodsManageView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的电商-云卖电商商品
 */
public class CloudGoodsFragment extends BaseFragment implements GoodsManageView,
        CloudGoodRecyclerAdapter.RecyclerViewListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CloudGoodRecyclerAdapter adapter;    //云商品适配器
    private SwipeRefreshLayout refreshLayout;

    private GoodsManagePresenter presenter;
    private List<GoodData> list = new ArrayList<>();

    /**
     * Set once the view is inflated; lazyLoad ignores calls until then.
     */
    private boolean isPrepared = false;
    /**
     * Page number of the last request; an answer while this is 1 replaces the rows instead of
     * appending.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending, which blocks further scroll-triggered requests
     * until setCloudGoodsList runs.
     */
    private boolean isLoadingMore = false;
    /**
     * Row index of the most recent click; setCloudGoodsOperation applies its result to this row.
     */
    private int currentIndex;
    /**
     * Change the pending operation makes on success: 0 sets status to 1, 1 sets it to 0, 2 removes
     * the row.
     */
    private int operationStatus;

    private MaterialDialog materialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only when absent and given list as its data, so row changes made here show after a
        // notify call.
        if (adapter == null) {
            adapter = new CloudGoodRecyclerAdapter(getActivity());
            adapter.setDatas(list);
        }
        presenter = new GoodsManagePresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout, null);

        initViewById();
        // Must be set before lazyLoad runs, or the first visible load would be skipped.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 懒加载-仅当fragment可见时才会加载数据
     */
    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment; both checks must pass, so a hidden or not yet
        // inflated fragment sends no request.
        if (!isPrepared || !isVisible) {
            return;
        }

        presenter.getCloudGoodsList(page);
    }

    @Override
    protected void initViewById() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner's end offset is 24dp converted to pixels, e.g. 48 px at a density of 2.0.
        refreshLayout.setProgressViewOffset(false, 0
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 24, getResources().getDisplayMetrics()));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);//设置固定大小
        layoutManager = new LinearLayoutManager(getActivity());//创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);//设置Adapter
        // The scroll listener reads layoutManager, so the manager must be set first, as it is
        // above.
        recyclerView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);
    }

    @Override
    protected void initTitle() {
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the answer clear the old rows before adding the new ones.
        page = 1;
        refreshLayout.setRefreshing(true);
        presenter.getCloudGoodsList(page);
    }

    @Override
    public void setCloudGoodsList(List<GoodData> data, boolean success, String message) {
        // Every answer, good or bad, ends the pending load and the spinner and hides the footer
        // before the footer is decided again.
        isLoadingMore = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter.ismShowFooter()) {
            adapter.setmShowFooter(false);
        }

        if (success) {
            // Only a first-page answer replaces rows; later pages are appended.
            if (page == 1 && list.size() > 0) {
                list.clear();
            }

            // A page of at least 10 items shows the footer so scrolling can ask for more; 10 items
            // keep paging on, while 7 items or none end it.
            if (data == null || data.size() < 10) {
                adapter.setmShowFooter(false);
            } else {
                adapter.setmShowFooter(true);
            }
            if (data != null && data.size() > 0) {
                list.addAll(data);
            } else {
                adapter.setmShowFooter(false);
            }
        } else {
            ToastUtils.showMessage(message);
        }
        // Runs on failure too, so the hidden footer is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setCloudGoodsOperation(boolean success, String message) {
        if (success) {
            // operationStatus was chosen from the row's status at click time, so a listing change
            // flips status to the opposite value.
            switch (operationStatus) {
                case 0://上架
                    list.get(currentIndex).status = 1;
                    adapter.notifyItemChanged(currentIndex);
                    break;
                case 1://下架
                    list.get(currentIndex).status = 0;
                    adapter.notifyItemChanged(currentIndex);
                    break;
                case 2://删除
                    // Later rows shift down by one index; notifyItemRemoved tells the adapter
                    // about that shift.
                    list.remove(currentIndex);
                    adapter.notifyItemRemoved(currentIndex);
                    break;
            }
        } else {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void setGoodsManageTitle(List<String> data) {

    }

    @Override
    public void isImportFormat(boolean flag, String message) {

    }

    @Override
    public void setImportFormat(boolean flag, String url) {

    }

    @Override
    public void onSubviewClick(View view, final int position) {
        // Stored before any request so the answer can find the row; the delete confirm uses the
        // captured position for the request itself.
        currentIndex = position;
        switch (view.getId()) {
            case R.id.delete_iv:
                // One dialog is reused for every delete; its buttons are bound again on each click
                // to the current position.
                if (materialDialog == null) {
                    materialDialog = new MaterialDialog(getActivity());
                }
                materialDialog.setVisibleTitle(false)
                        .setMessage(getString(R.string.confirm_remove_goods))
                        .setVisibleNegativeButton(true)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                materialDialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set only on confirm, so cancelling leaves an earlier pending
                                // operation's status as it was.
                                operationStatus = 2;
                                presenter.getCloudGoodsOperation(list.get(position).id,
                                        2);
                                materialDialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.self_good_edit_btn:
                // A row with status 0 sends 1 and a row with status 1 sends 0; any other status
                // sends nothing.
                if (list.get(position).status == 0) {//下架
                    operationStatus = 0;
                    presenter.getCloudGoodsOperation(list.get(position).id,
                            1);
                } else if (list.get(position).status == 1) {//上架
                    operationStatus = 1;
                    presenter.getCloudGoodsOperation(list.get(position).id,
                            0);
                }
                break;
        }
    }

    /**
     * 滚动监听
     */
    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        // Updated on every scroll so the idle check sees the latest last visible position.
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Loads the next page only when scrolling stops on the adapter's final item, the
            // footer is shown and no load is pending; page is raised before the request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem + 1) == adapter.getItemCount()
                    && adapter.ismShowFooter()
                    && !isLoadingMore) {
                isLoadingMore = true;
                page += 1;
                presenter.getCloudGoodsList(page);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired on TAG, so the tracked page time runs from resume
        // to pause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
