/*
 * Edits a list of ModuleData modules in a RecyclerView: rows can be dragged into a new order, each
 * row's is_show flag can be toggled, and each row can open a settings screen for its type. The
 * list field is the single data set. It is filled in place from the setModuleSet callback, changed
 * in place by drags and toggles, and sent whole to the presenter when Save is tapped. A successful
 * save returns RESULT_OK to the caller and closes the screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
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

import com.mitevel.zds.adapter.DragRecyclerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.ModulePresenter;
import com.mitevel.zds.mvp.presenter.impl.ModulePresenterImpl;
import com.mitevel.zds.mvp.view.ModuleView;
import com.mitevel.zds.recychelp.MyItemTouchCallback;
import com.mitevel.zds.recychelp.OnRecyclerItemClickListener;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.VibratorUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 模块管理
 * </pre>
 */
public class ModuleManagerActivity extends BaseActivity implements ModuleView,
        DragRecyclerAdapter.RecyclerViewListener {
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private TextView rightTv;
    private LinearLayout rightTvLl;
    private ModulePresenter presenter;
    private RecyclerView dragRecyc;
    private DragRecyclerAdapter adapter;
    /**
     * One list instance, handed to the adapter and refilled in place rather than replaced.
     */
    private List<ModuleData> list = new ArrayList<>();
    /**
     * Holds the row item last touched through onSubviewClick, handlerSet or handlerShow.
     */
    private ModuleData moduleData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_manager);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        dragRecyc = (RecyclerView) findViewById(R.id.drag_recyc);
        dragRecyc.setHasFixedSize(true);
        dragRecyc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DragRecyclerAdapter(this);
        adapter.setList(list);
        dragRecyc.setAdapter(adapter);
        // Drag moves go through MyItemTouchCallback wrapping the adapter; drags are started by
        // hand from the long-press listener below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(dragRecyc);
        // 添加点击长按事件
        dragRecyc.addOnItemTouchListener(new OnRecyclerItemClickListener(dragRecyc) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                //如果item不是最后一个，则执行拖拽
                if (vh.getLayoutPosition() != list.size() - 1) {
                    // Only rows above the last one can be dragged. With four items, positions 0 to
                    // 2 start a drag with a 70 ms vibration, and a long press on position 3 does
                    // nothing.
                    itemTouchHelper.startDrag(vh);
                    //获取系统震动服务//震动70毫秒
                    VibratorUtils.Vibrate(ModuleManagerActivity.this, 70);
                }
            }
        });
        // Taps on parts of a row come back to onSubviewClick.
        adapter.setRecyclerViewListener(this);
        // The activity is passed as the ModuleView whose setModuleSet and saveDragModuleSet
        // callbacks update this screen.
        presenter = new ModulePresenterImpl(this, this);
        presenter.getModuleSet();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.module_set);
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
            case R.id.left:
                animFinish();
                break;
            case R.id.right_tv_ll:
                saveDragList();
                break;
        }
    }

    @Override
    public void setModuleSet(boolean flag, List<ModuleData> datas, String msg) {
        // On success a null list keeps the current items but still redraws; on failure only the
        // message is shown.
        if (flag) {
            if (datas != null) {
                list.clear();
                list.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void setGoodsSet(ModuleData date) {

    }

    @Override
    public void saveGoodsSet(boolean flag, String msg) {

    }

    @Override
    public void saveDragModuleSet(boolean flag, String msg) {
        // After a successful save the caller gets RESULT_OK, the screen closes and the message is
        // toasted. A failure keeps the screen open with the edits intact.
        if (flag) {
            setResult(RESULT_OK);
            defaultFinish();
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void setAdjustCustomSort(List<ModuleData> datas) {

    }

    @Override
    public void saveAdjustCustomSort() {

    }

    @Override
    public void delAdjustCustomSort() {

    }

    @Override
    public void onSubviewClick(View view, int pos) {
        // The row position indexes list directly; show_ll toggles visibility and set_ll opens
        // settings.
        moduleData = list.get(pos);
        switch (view.getId()) {
            case R.id.show_ll:
                handlerShow(pos);
                break;
            case R.id.set_ll:
                handlerSet(pos);
                break;
        }
    }

    private void handlerSet(int pos) {
        moduleData = list.get(pos);
        // module_type picks the screen and the request code: 1 opens RecommendSetActivity with 13,
        // 2 CloundSetActivity with 12, and 3 AllGoodsSetActivity with 11. Any other type does
        // nothing.
        switch (moduleData.module_type) {
            case 1:
                startActivityForResult(RecommendSetActivity.class, null,
                        13);
                break;
            case 2:
                startActivityForResult(CloundSetActivity.class, null, 12);
                break;
            case 3:
                startActivityForResult(AllGoodsSetActivity.class, null, 11);
                break;
        }
    }

    private void handlerShow(int pos) {
        moduleData = list.get(pos);
        // Flips is_show between 1 and 0 in the list only; other values are left alone, and nothing
        // is saved until Save is tapped. The row is then redrawn.
        if (moduleData.is_show == 1) {
            moduleData.is_show = 0;
        } else if (moduleData.is_show == 0) {
            moduleData.is_show = 1;
        }
        adapter.notifyItemChanged(pos);
    }

    private void saveDragList() {
        // Sends the current order and show flags as they stand in list after drags and toggles.
        presenter.saveDragModuleSet(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing under TAG, ended again in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }
}
