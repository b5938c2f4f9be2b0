/*
 * Shows one type of message as a paged list. onCreate builds the screen through initViewById,
 * which takes its adapter from the overridable createAdapter, wires pull-to-refresh and scroll
 * paging, and asks the presenter for page 1. The presenter answers through setMessageList, which
 * fills list, the same object the adapter was given. Subclasses change only type, topic and the
 * adapter.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.MsgOrderAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.MessagePresenter;
import com.mitevel.zds.mvp.presenter.impl.MessagePresenterImpl;
import com.mitevel.zds.mvp.view.MessageView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息（各类消息列表同用此页面，type 为消息的 push_type）
 */
public class MsgOrderAcivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MessageView, MsgOrderAdapter.RecyclerViewListener {

    /**
     * Subclass instance initializers overwrite type and topic after these defaults and before
     * onCreate uses them.
     */
    protected int type = 21;
    protected String topic = "订单消息";
    /**
     * Handed to the adapter in createAdapter, and afterwards only changed in place, by clear and
     * addAll.
     */
    protected List<MessageData> list = new ArrayList<>();
    private MsgOrderAdapter orderAdapter;
    private RecyclerView.Adapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MessagePresenter presenter;
    /**
     * 1-based; raised before a next-page request and lowered again if that request fails.
     */
    private int page = 1;
    private boolean hasMore;
    /**
     * Set while a next-page request is out, so further idle scrolls do not ask again.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    protected RecyclerView.Adapter createAdapter() {
        orderAdapter = new MsgOrderAdapter(this);
        orderAdapter.setDatas(list);
        orderAdapter.setRecyclerViewListener(this);
        return orderAdapter;
    }

    protected void setFooter(boolean show) {
        orderAdapter.setmShowFooter(show);
    }

    @Override
    protected void initViewById() {
        initTitle();
        // Must come before setFooter, whose overrides use the adapter field that createAdapter
        // assigns.
        adapter = createAdapter();
        setFooter(false);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the list has stopped on its last item, e.g. position 10 of 11
                // items, and the last reply was a full page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loading = true;
                    page++;
                    presenter.getMessageList(type, page);
                }
            }
        });
        presenter = new MessagePresenterImpl(this, this);
        presenter.getMessageList(type, page);
    }

    @Override
    protected void initTitle() {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("");
        findViewById(R.id.left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(topic);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left) {
            animFinish();
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes setMessageList replace the list instead of appending to it.
        page = 1;
        presenter.getMessageList(type, page);
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageData data = list.get(position);
        // Marks the message read locally and redraws only that row before opening its detail.
        if (data.read_status == 0) {
            data.read_status = 1;
            adapter.notifyItemChanged(position);
        }
        Bundle bundle = new Bundle();
        bundle.putString("push_id", data.id);
        startActivity(MessageDetailActivity.class, bundle);
    }

    @Override
    public void setMessageList(boolean flag, String msg, List<MessageData> datas) {
        refreshLayout.setRefreshing(false);
        loading = false;
        if (flag) {
            if (page == 1) {
                list.clear();
            }
            // Fewer than 10 items, or none, means the last page: e.g. 7 items hide the footer and
            // stop scroll paging.
            hasMore = datas != null && datas.size() >= 10;
            setFooter(hasMore);
            if (datas != null) {
                list.addAll(datas);
            }
        } else {
            ToastUtils.showMessage(msg);
            // A failed page 3 sets page back to 2, so the next scroll retries page 3; a failed
            // page 1 stays at 1.
            if (page > 1) {
                page--;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * These MessageView callbacks do nothing on the list screen.
     */
    @Override
    public void setMessageTitle(List<String> title) {
    }

    @Override
    public void setMessageDetail(MessageData messageData) {
    }

    @Override
    public void setDetailMsgList(boolean flag, String msg, List<MessageData> datas) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session analytics start here and end in onPause, keyed by TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
