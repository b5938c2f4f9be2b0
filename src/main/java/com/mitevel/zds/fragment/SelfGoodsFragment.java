/*
 * Runs the shop's own-goods screen: three tabs (on shelf, off shelf, low stock) over a ViewPager
 * of three SelfRecycFragment pages, plus buttons to add goods, search and open more actions. Tab
 * taps and swipes both go through selectFragment, which recolours the tab labels, sets status to
 * 1–3, posts it on EventBus and moves the pager. The presenter fetches the three counts and
 * returns them through setSelfGoodsNum; the fetch runs on lazy load, on every resume and after the
 * more-actions screen returns OK. The search and more screens receive the current status.
 */
package com.mitevel.zds.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.SelfGoodSearchActivity;
import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.activity.SelfGoodsMoreActivity;
import com.mitevel.zds.adapter.MyFragmentPageAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.event.SelfGoodSearchEvent;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelfGoodsFragment extends BaseFragment implements View.OnClickListener, SelfGoodsView {
    private View view;
    private LinearLayout aleadyShelfLl;
    private TextView aleadyShelfTv, aleadyShelfNumTv;
    private LinearLayout underShelfLl;
    private TextView underShelfTv, underShelfNumTv;
    private LinearLayout inventoryShortageLl;
    private TextView inventoryShortageTv, inventoryShortageNumTv;
    private ViewPager fragmentVp;
    private MyFragmentPageAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private SelfRecycFragment selfRecycFragment;
    private Bundle bundle;
    private TextView goodAddTv;
    private TextView goodFindTv;
    private TextView goodMoreTv;
    private SelfGoodsPresenter presenter;
    /**
     * Set once the views exist; lazyLoad needs both this and the inherited isVisible flag, so the
     * presenter never runs before the count views are bound.
     */
    private boolean isPrepared;
    /**
     * Status of the selected tab, 1 to 3, equal to the page index plus one; it is forwarded to the
     * search and more screens.
     */
    private int status;
    /**
     * Changes only on tab taps, not on swipes; onActivityResult and a rebuilt view reselect this
     * index.
     */
    private int selectFragmentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports back through this fragment's SelfGoodsView methods, of which only
        // setSelfGoodsNum does anything here.
        presenter = new SelfGoodsPresenterImpl(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_goods, null);
        initViewById();
        isPrepared = true;
        // Any earlier lazyLoad call did nothing because isPrepared was still false; this call
        // makes up for it now that the views exist.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            presenter.getSelfGoodsNum();
        }
    }

    @Override
    protected void initViewById() {
        aleadyShelfLl = (LinearLayout) view.findViewById(R.id.aleady_shelf_ll);
        aleadyShelfLl.setOnClickListener(this);
        aleadyShelfTv = (TextView) view.findViewById(R.id.aleady_shelf_tv);
        aleadyShelfNumTv = (TextView) view.findViewById(R.id.aleady_shelf_num_tv);
        underShelfLl = (LinearLayout) view.findViewById(R.id.under_shelf_ll);
        underShelfLl.setOnClickListener(this);
        underShelfTv = (TextView) view.findViewById(R.id.under_shelf_tv);
        underShelfNumTv = (TextView) view.findViewById(R.id.under_shelf_num_tv);
        inventoryShortageLl = (LinearLayout) view.findViewById(R.id.inventory_shortage_ll);
        inventoryShortageLl.setOnClickListener(this);
        inventoryShortageTv = (TextView) view.findViewById(R.id.inventory_shortage_tv);
        inventoryShortageNumTv = (TextView) view.findViewById(R.id.inventory_shortage_num_tv);
        goodAddTv = (TextView) view.findViewById(R.id.good_add_tv);
        goodAddTv.setOnClickListener(this);
        goodFindTv = (TextView) view.findViewById(R.id.good_find_tv);
        goodFindTv.setOnClickListener(this);
        goodMoreTv = (TextView) view.findViewById(R.id.good_more_tv);
        goodMoreTv.setOnClickListener(this);

        fragmentVp = (ViewPager) view.findViewById(R.id.fragment_vp);
        // fragmentList is a field that outlives a rebuilt view on the same instance, so it is
        // cleared to keep exactly three pages.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        // i runs from 1 to 3, giving page 0 status 1, page 1 status 2 and page 2 status 3, the
        // same mapping selectFragment uses.
        for (int i = 1; i < 4; i++) {
            selfRecycFragment = new SelfRecycFragment();
            bundle = new Bundle();
            bundle.putInt("status", i);
            selfRecycFragment.setArguments(bundle);
            fragmentList.add(selfRecycFragment);
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        fragmentVp.setAdapter(adapter);
        fragmentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reuse the tab logic, so the colours and the posted status follow the
                // visible page.
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the last tapped tab, or the first tab on the first build.
        selectFragment(selectFragmentIndex);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aleady_shelf_ll://已上架
                selectFragmentIndex = 0;
                selectFragment(selectFragmentIndex);
                break;
            case R.id.under_shelf_ll://已下架
                selectFragmentIndex = 1;
                selectFragment(selectFragmentIndex);
                break;
            case R.id.inventory_shortage_ll://库存不足
                selectFragmentIndex = 2;
                selectFragment(selectFragmentIndex);
                break;
            case R.id.good_add_tv:
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.add_goods));
                bundle.putInt("type", 0);
                // Goes through the inherited startActivity helper with type 0 and the add-goods
                // title.
                startActivity(SelfGoodsAddActivity.class, bundle);

                //友盟统计
                MobclickAgent.onEvent(getActivity(), "self_good_add_click");
                break;
            case R.id.good_find_tv:
                bundle = new Bundle();
                bundle.putInt("status", status);
                bundle.putString("hint", getString(R.string.self_good_search_hint));
                startActivity(SelfGoodSearchActivity.class, bundle);
                break;
            case R.id.good_more_tv:
                bundle = new Bundle();
                bundle.putInt("status", status);
                // Request code 300 is the one matched in onActivityResult.
                startActivityForResult(SelfGoodsMoreActivity.class, bundle, 300);
                break;
        }
    }

    /**
     * Resets all six labels to grey, then highlights the chosen pair. Example: index 1 gives
     * status 2, orange off-shelf labels, an event carrying 2 and the pager on page 1. An index
     * outside 0–2 leaves every label grey and reposts the previous status.
     */
    private void selectFragment(int index) {
        aleadyShelfTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        aleadyShelfNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        underShelfTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        underShelfNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        inventoryShortageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        inventoryShortageNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        switch (index) {
            case 0:
                status = 1;
                aleadyShelfTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                aleadyShelfNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                break;
            case 1:
                status = 2;
                underShelfTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                underShelfNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                break;
            case 2:
                status = 3;
                inventoryShortageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                inventoryShortageNumTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ff5500));
                break;
        }
        // Posted on every selection, including a repeat of the same tab, so subscribers always
        // receive the current status.
        EventBus.getDefault().post(new SelfGoodSearchEvent(status));
        fragmentVp.setCurrentItem(index);
    }

    @Override
    public void setSelfGoodsNum(GoodData data, boolean flag, String msg) {
        // A false flag shows the presenter's message; a true flag with null data leaves the counts
        // as they were.
        if (flag) {
            if (data != null) {
                // up, down and lack fill the three tab counts in tab order.
                aleadyShelfNumTv.setText(data.up + "");
                underShelfNumTv.setText(data.down + "");
                inventoryShortageNumTv.setText(data.lack + "");
            }
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * The remaining SelfGoodsView callbacks are left empty because this screen only shows the
     * counts.
     */
    @Override
    public void setSelfGoodsList(List<GoodData> datas, boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsRecommend(boolean flag, String msg) {

    }

    @Override
    public void setSelfGoodsOperation(boolean flag, String msg) {

    }

    @Override
    public void getInventoryWarningValue(int value, boolean flag, String msg) {

    }

    @Override
    public void setInventoryWarningValue(boolean flag, String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the more screen refreshes anything: the tab is reselected to
        // repost its status, and the counts are fetched again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 300://更多返回
                    selectFragment(selectFragmentIndex);
                    presenter.getSelfGoodsNum();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setSelfGoodsData(GoodData goodData, boolean flag, String msg) {
    }

    @Override
    public void setEditSelfGoodsData(boolean flag, String msg) {
    }

    @Override
    public void setAddSelfGoodsData(boolean flag, String msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Counts are refetched on each resume, so returning from the add or search screen also
        // updates them.
        presenter.getSelfGoodsNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart call in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
