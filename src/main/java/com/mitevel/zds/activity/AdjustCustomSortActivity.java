/*
 * Shows the custom categories in a RecyclerView the user can reorder by long-press drag and delete
 * row by row, then saves the order. ModulePresenterImpl delivers the loaded list to
 * setAdjustCustomSort, confirms deletes through delAdjustCustomSort and saves through
 * saveAdjustCustomSort. The activity keeps one list, also handed to DragSortRecyclerAdapter, and
 * updates it in place. A deletion takes two steps: onSubviewClick queues the row in pendingDels and
 * asks the presenter, and only the presenter's callback removes the row.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.DragSortRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.ModulePresenter;
import com.mitevel.zds.mvp.presenter.impl.ModulePresenterImpl;
import com.mitevel.zds.mvp.view.ModuleView;
import com.mitevel.zds.recychelp.MyItemTouchCallback;
import com.mitevel.zds.recychelp.OnRecyclerItemClickListener;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.VibratorUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 调整自定义分类的排序
 */
public class AdjustCustomSortActivity extends BaseActivity implements ModuleView, DragSortRecyclerAdapter.RecyclerViewListener {
    private LinearLayout left;
    private Toolbar toolbar;
    private TextView title;
    private LinearLayout rightTvLl;
    private TextView rightTv;
    private RecyclerView dragRecyc;
    private DragSortRecyclerAdapter adapter;
    /**
     * Passed to the adapter through setList and only mutated in place here, never reassigned.
     */
    private List<ModuleData> list = new ArrayList<>();
    private ModulePresenter presenter;
    /**
     * Position of the row removed by the latest delete reply.
     */
    private int delPos;
    /**
     * Rows waiting for the presenter's delete replies, oldest first.
     */
    private final List<ModuleData> pendingDels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_custom_sort);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        dragRecyc = (RecyclerView) findViewById(R.id.drag_recyc);
        dragRecyc.setHasFixedSize(true);
        dragRecyc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DragSortRecyclerAdapter(this);
        adapter.setList(list);
        dragRecyc.setAdapter(adapter);
        // Final so the anonymous long-click listener below can start drags with it.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(dragRecyc);
        dragRecyc.addOnItemTouchListener(new OnRecyclerItemClickListener(dragRecyc) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // The last row is never draggable: with 5 rows, long-pressing position 4 does
                // nothing, while positions 0 to 3 start a drag and call VibratorUtils.Vibrate with
                // 70.
                if (vh.getLayoutPosition() != list.size() - 1) {
                    //拖拽
                    itemTouchHelper.startDrag(vh);
                    VibratorUtils.Vibrate(AdjustCustomSortActivity.this, 70);
                }
            }
        });
        adapter.setRecyclerViewListener(this);
        presenter = new ModulePresenterImpl(this, this);
        // The load is requested only after the adapter and listeners exist, so the reply can be
        // shown right away.
        presenter.getAdjustCustomSort();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.custom_sort);
        //保存
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                save();
                break;
        }
    }

    @Override
    public void onSubviewClick(View v, int position) {
        pendingDels.add(list.get(position));
        // Sends the id of the tapped row; the list itself stays untouched until
        // delAdjustCustomSort confirms.
        presenter.delAdjustCustomSort(list.get(position).id);
    }

    @Override
    public void setModuleSet(boolean flag, List<ModuleData> datas, String message) {
    }

    @Override
    public void saveDragModuleSet(boolean flag, String message) {
    }

    @Override
    public void setGoodsSet(ModuleData datas) {
    }

    @Override
    public void saveGoodsSet(boolean flag, String message) {
        // Only a true flag closes the screen and shows the message; on false nothing happens.
        if (flag) {
            setResult(RESULT_OK);
            defaultFinish();
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void setAdjustCustomSort(List<ModuleData> datas) {
        // A null reply keeps the current rows but still refreshes the view.
        if (datas != null) {
            list.clear();
            list.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void saveAdjustCustomSort() {
        // RESULT_OK tells the calling screen that the order was saved.
        setResult(RESULT_OK);
        defaultFinish();
        ToastUtils.showMessage(R.string.save_success);
    }

    @Override
    public void delAdjustCustomSort() {
        // With 5 rows and delPos 1, row 1 is removed, then rows 1 to 3 of the remaining 4 are
        // rebound so views holding old positions are refreshed.
        delPos = pendingDels.isEmpty() ? -1 : list.indexOf(pendingDels.remove(0));
        if (delPos < 0) {
            return;
        }
        list.remove(delPos);
        adapter.notifyItemRemoved(delPos);
        adapter.notifyItemRangeChanged(delPos,list.size()-delPos);
    }

    /**
     * 保存
     */
    private void save() {
        // Sends the list in its current on-screen order, as rearranged by drags.
        presenter.saveAdjustCustomSort(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideKeyboard(this);
    }
}
