/*
 * Shows the message list in a pull-to-refresh RecyclerView and pages in more results when the user
 * scrolls to the end. Refresh resets page to 1 and asks the presenter for type 0; the scroll
 * listener raises page and asks for the next one. Replies arrive in setMessageList, which clears
 * the list on page 1, appends new rows, decides whether the footer (and so load-more) stays on,
 * and rolls page back on failure. A tap marks the row read locally and opens a screen chosen by
 * its push_type. The adapter and list belong to the fragment instance and outlive a recreated
 * view.
 */
package com.mitevel.zds.fragment;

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

import com.mitevel.zds.activity.MsgAfterSaleAcivity;
import com.mitevel.zds.activity.MsgAnnouncementAcivity;
import com.mitevel.zds.activity.MsgLatestAcivity;
import com.mitevel.zds.activity.MsgOrderAcivity;
import com.mitevel.zds.activity.MsgPushCloudAcivity;
import com.mitevel.zds.activity.MsgSystemAcivity;
import com.mitevel.zds.activity.MsgWithdrawalAcivity;
import com.mitevel.zds.adapter.MessageAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.mvp.presenter.MessagePresenter;
import com.mitevel.zds.mvp.presenter.impl.MessagePresenterImpl;
import com.mitevel.zds.mvp.view.MessageView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

public class MessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MessageAdapter.RecyclerViewListener, MessageView {


    public MessFragment() {
    }

    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    /**
     * Last page requested, counting from 1; shared by refresh, scroll load-more and
     * setMessageList.
     */
    private int page = 1;
    /**
     * Handed to the adapter in onCreate, so it is the adapter's data and is changed in place.
     */
    private List<MessageData> list = new ArrayList<>();
    private MessagePresenter presenter;

    private boolean isPrepared = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity());
            adapter.setDatas(list);
        }
        presenter = new MessagePresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, null);
        initViewById();
        isPrepared = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;
    }

    @Override
    protected void initViewById() {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Converts 24 dp to pixels for the end offset of the refresh spinner.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);

        // A fresh view starts with the footer hidden, so load-more cannot fire before a full page
        // has arrived.
        if (adapter.ismShowFooter()) {
            adapter.setmShowFooter(false);
            adapter.notifyDataSetChanged();
        }


    }

    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        // Updated on every scroll, so the idle check knows whether the final adapter position is
        // on screen.
        private int lasVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 11 items, stopping with position 10 visible while the footer is shown
            // requests the next page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lasVisibleItem + 1 == adapter.getItemCount() && adapter.ismShowFooter()) {
                // The page counter goes up before the request; a failed request steps it back so the
                // same page is requested next time.
                page++;
                presenter.getMessageList(0, page);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lasVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    protected void initTitle() {

    }

    @Override
    public void onItemClick(View view, int position) {

        // The read flag is changed only in memory, and only that row is rebound.
        if (list.get(position).read_status == 0) {
            list.get(position).read_status = 1;
            adapter.notifyItemChanged(position);
        }

        // push_type values 20 to 26 each open their own message screen; other values open the
        // order message screen.
        switch (list.get(position).push_type) {
            case 20:
                startActivity(MsgWithdrawalAcivity.class);
                break;
            case 21:
                startActivity(MsgOrderAcivity.class);
                break;
            case 22:
                startActivity(MsgPushCloudAcivity.class);
                break;
            case 23:
                startActivity(MsgSystemAcivity.class);
                break;
            case 24:
                startActivity(MsgLatestAcivity.class);
                break;
            case 25:
                startActivity(MsgAfterSaleAcivity.class);
                break;
            case 26:
                startActivity(MsgAnnouncementAcivity.class);
                break;
            default:
                startActivity(MsgOrderAcivity.class);
                break;
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        refreshLayout.setRefreshing(true);
        // Passes type 0, the same type the load-more request uses.
        presenter.getMessageList(0,1);
    }

    @Override
    public void setMessageTitle(List<String> datas) {

    }

    @Override
    public void setMessageList(boolean flag, String msg, List<MessageData> datas) {
        // Any reply, success or failure, stops the spinner.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (flag) {
            // A page-1 reply replaces the current rows; later pages are appended.
            if (page == 1 && list.size() > 0)
                list.clear();
            // Fewer than 10 items means there are no more pages. Example: 10 items keep the footer
            // on and allow another request; 4 items, 0 items or a null list turn it off.
            if (datas != null && datas.size() < 10) {
                adapter.setmShowFooter(false);
            } else {
                adapter.setmShowFooter(true);
            }
            if (datas != null && datas.size() > 0) {
                list.addAll(datas);
            } else {
                adapter.setmShowFooter(false);
            }
        } else {
            // A failed load-more moves page back, so the same page is asked for next time; a
            // failed refresh stays at 1.
            if (page > 1)
                page--;
            ToastUtils.showMessage(msg);
        }
        // Notifies the whole list in every case, since rows or the footer may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMessageDetail(MessageData datas) {

    }

    @Override
    public void setDetailMsgList(boolean flag, String msg, List<MessageData> datas) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
