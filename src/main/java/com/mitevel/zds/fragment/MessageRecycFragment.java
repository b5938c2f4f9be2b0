/*
 * Shows messages of one type in a pull-to-refresh RecyclerView, with paging on scroll and a reload
 * when a new-message broadcast arrives. The type comes from the fragment arguments. lazyLoad,
 * refresh and the receiver all request page 1, while the scroll listener requests the next page.
 * Replies come back through setMessageList, which replaces or appends rows and sets whether the
 * footer allows more loads. The receiver is registered with the activity when the view is built
 * and removed in onDestroyView, which ties it to the view's lifetime. A tap marks a row read and
 * opens a detail or web screen chosen by push_type.
 */
package com.mitevel.zds.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.mitevel.zds.activity.MessageDetailActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.adapter.MessageRecyclerAdapter;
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
 * 消息的RecyclerViewFragment
 */

public class MessageRecycFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MessageView, MessageRecyclerAdapter.RecyclerViewListener {

    public MessageRecycFragment() {
    }

    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MessageRecyclerAdapter adapter;
    /**
     * The adapter's own data list, made once per fragment instance and changed in place.
     */
    private List<MessageData> list = new ArrayList<>();

    private MessagePresenter presenter;
    private boolean isPrepared = false;
    /**
     * Last page requested, counting from 1; written by lazyLoad, refresh, the receiver and
     * load-more, and stepped back on failure.
     */
    private int page = 1;
    /**
     * Stays 0 when there are no arguments or no "type" key.
     */
    private int type;//消息类型
    /**
     * Holds the arguments after initViewById, then is replaced by new extras on each handled tap.
     */
    private Bundle bundle;
    private NewMsgReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            adapter = new MessageRecyclerAdapter(getActivity());
            adapter.setDatas(list);
        }
        presenter = new MessagePresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout, null);
        initViewById();
        // Set after initViewById, so the lazyLoad below is the first call that can pass its guard.
        isPrepared = true;

        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;
        // Starts again from page 1: reloading the page last reached would append it a second time.
        page = 1;
        presenter.getMessageList(type, page);
    }

    @Override
    protected void initViewById() {
        receiver = new NewMsgReceiver();
        // Only broadcasts sent with exactly this action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("cn.quasavex.zhaideshuang.MESSAGE_RECEIVED_ACTION");
        // Registered on the activity every time the view is created; unregistered in
        // onDestroyView.
        getActivity().registerReceiver(receiver,intentFilter);
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // 24 dp converted to pixels is the spinner's end offset.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollChange);
        adapter.setRecyclerViewListener(this);

    }

    private RecyclerView.OnScrollListener scrollChange = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more fires only when scrolling stops with the last adapter position visible and
            // the footer shown; after a short page setMessageList hides the footer, which ends
            // paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount() && adapter.ismShowFooter()) {
                page++;
                presenter.getMessageList(type, page);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    protected void initTitle() {

    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshLayout.setRefreshing(true);
        presenter.getMessageList(type, page);
    }

    @Override
    public void setMessageTitle(List<String> datas) {

    }

    @Override
    public void setMessageList(boolean flag, String msg, List<MessageData> datas) {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if (flag) {
            // A page-1 reply, from lazyLoad, refresh or a broadcast, replaces all rows; later
            // pages are appended.
            if (page == 1 && list.size() > 0)
                list.clear();
            // Example: 10 items keep the footer so another page can be requested; 3 items, none,
            // or a null list turn it off.
            if (datas != null && datas.size() < 10) {
                adapter.setmShowFooter(false);
            } else {
                adapter.setmShowFooter(true);
            }
            if (datas != null && datas.size() > 0) {
                list.addAll(datas);
            }else
                adapter.setmShowFooter(false);
        } else {
            // A failure keeps the list, steps a load-more page back and shows the message.
            if (page > 1)
                page--;
            ToastUtils.showMessage(msg);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMessageDetail(MessageData datas) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The row is marked read only in memory, and only that row is rebound.
        if (list.get(position).read_status == 0) {
            list.get(position).read_status = 1;
            adapter.notifyItemChanged(position);
        }

        String linkUrl = null;
        // push_type 1 opens the detail screen by message id, 2 opens push_content as the link, and
        // 3 builds a goods page path from goods_id; other values only mark the row read.
        switch (list.get(position).push_type) {
            case 1:
                bundle = new Bundle();
                bundle.putString("push_id", list.get(position).id);
                startActivity(MessageDetailActivity.class, bundle);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putString("title", list.get(position).push_title);
                bundle.putString("linkUrl", list.get(position).push_content);
                bundle.putInt("mosaic", 3);
                startActivity(WebViewActivity.class, bundle);
                break;
            case 3:
                // A relative path passed as linkUrl with mosaic 1, whereas case 2 passes
                // push_content with 3.
                linkUrl = "seller/index.php?controller=goods&action=goods_show&id=" + list.get(position).goods_id;
                bundle = new Bundle();
                bundle.putString("title", list.get(position).push_title);
                bundle.putString("linkUrl", linkUrl);
                bundle.putInt("mosaic", 1);
                startActivity(WebViewActivity.class, bundle);
                break;

        }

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

    @Override
    public void onDestroyView() {
        // The null check and reset stop a second onDestroyView from unregistering again, which
        // would throw.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setDetailMsgList(boolean flag, String msg, List<MessageData> datas) {

    }

    /**
     * An inner class, so it can reach this fragment's page, type and presenter.
     */
    public class NewMsgReceiver extends BroadcastReceiver{

        /**
         * Any new-message broadcast reloads the list from page 1, which replaces the rows shown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            presenter.getMessageList(type, page);
        }
    }
}
