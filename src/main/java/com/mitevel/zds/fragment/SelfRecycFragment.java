/*
 * Shows a seller's own goods for one status in a pull-to-refresh RecyclerView and pages through
 * them with SelfGoodsPresenter. List requests come from four places: lazyLoad once the view
 * exists, onResume, a swipe refresh (page reset to 1) and the scroll listener (page raised by
 * one). Every list response arrives in setSelfGoodsList, which replaces the rows when page is 1
 * and appends them otherwise. A recommend tap records the row in currentIndex and asks the
 * presenter to flip its state, and setSelfGoodsRecommend later updates that same row.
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

import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.adapter.SelfGoodRecyclerAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelfRecycFragment extends BaseFragment implements SelfGoodsView,
			SwipeRefreshLayout.OnRefreshListener, SelfGoodRecyclerAdapter.RecyclerViewListener{

	private View view;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private SelfGoodRecyclerAdapter adapter;
	private List<GoodData> list = new ArrayList<>();
	private SelfGoodsPresenter presenter;
	private boolean isPrepared = false;
	/**
	 * Goods status sent with every list request; read from the "status" argument in initViewById,
	 * and 0 when there are no arguments or no such key.
	 */
	private int status;
	private Bundle bundle;
	/**
	 * 1-based page of the latest list request; setSelfGoodsList compares it with 1 to choose
	 * between replacing and appending rows.
	 */
	private int page = 1;
	private int currentIndex;
	/**
	 * Set when a load-more request goes out and cleared on every list response, so repeated idle
	 * events at the bottom do not request the next page twice.
	 */
	private boolean isLoadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built once per fragment instance, so a re-created view reattaches the
		// same adapter and rows in initViewById.
		if(adapter == null){
			adapter = new SelfGoodRecyclerAdapter(getActivity());
			adapter.setDatas(list);
		}
		presenter = new SelfGoodsPresenterImpl(getActivity(), this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recycler_view_layout, null);
		initViewById();
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad(){
		// isVisible comes from BaseFragment; a fragment created but not yet shown loads nothing
		// here.
		if(!isPrepared || !isVisible){
			return;
		}else {
			presenter.getSelfGoodsList(status, page, "", false);
		}
	}

	@Override
	protected void initViewById() {
		bundle = getArguments();
		if(bundle != null){
			status = bundle.getInt("status");
		}
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		// Converts 24dp to pixels for the screen density as the refresh spinner's end offset, e.g.
		// 72 px at density 3.0.
		refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
						.getDisplayMetrics()));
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
			// Loads more only when scrolling stops with the last adapter position visible: with 11
			// items, lastVisibleItem must be 10.
			if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
				// The footer flag is set only after a full page, so it also marks that more may
				// exist; page is raised before the request so the response is appended.
				if(adapter.ismShowFooter() && !isLoadingMore){
					// 请求更多并更新数据
					isLoadingMore = true;
					page++;
					presenter.getSelfGoodsList(status, page, "", false);
				}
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
		presenter.getSelfGoodsList(status, page, "", false);
	}

	@Override
	public void setSelfGoodsList(List<GoodData> datas, boolean flag, String msg) {
		isLoadingMore = false;
		if(refreshLayout.isRefreshing()){
			refreshLayout.setRefreshing(false);
		}
		// Hides the footer first; on success it is set again from the page size below.
		if(adapter.ismShowFooter()){
			adapter.setmShowFooter(false);
		}
		if(flag){
			if(page == 1){
				if(list.size()>0){
					list.clear();
				}
			}
			// A page of fewer than 10 items counts as the last: 10 items show the footer and allow
			// another load, 7 hide it, and an empty or null page also ends with it hidden.
			if((datas!=null) && (datas.size()<10)){
				adapter.setmShowFooter(false);
			}else {
				adapter.setmShowFooter(true);
			}
			if((datas!=null) && (datas.size()>0)){
				list.addAll(datas);
			}else {
				adapter.setmShowFooter(false);
			}
		}else {
			// On failure the current rows stay as they are and only the message is shown.
			ToastUtils.showMessage(msg);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onSubviewClick(View view, int position) {
		// Kept for setSelfGoodsRecommend, which receives only a flag and message and uses this
		// index to find the row.
		currentIndex = position;
		switch (view.getId()){
			case R.id.self_good_edit_btn:
				bundle = new Bundle();
				bundle.putString("title", getString(R.string.edit_good));
				bundle.putInt("type", 1);
				// Opens the add-goods screen in edit mode (type 1) for this row's goods id;
				// onResume reloads page 1 on return.
				bundle.putString("goods_id", list.get(position).id);
				startActivity(SelfGoodsAddActivity.class, bundle);
				break;
			case R.id.self_good_recommend_btn:
				// Requests the opposite of the current wechat_sort: 0 asks for 1, 1 asks for 0,
				// and any other value sends nothing.
				if(list.get(position).wechat_sort == 0){
					presenter.getSelfGoodsRecommend(list.get(position).id, 1);
				}else if(list.get(position).wechat_sort == 1){
					presenter.getSelfGoodsRecommend(list.get(position).id, 0);
				}
				break;
		}
	}

	@Override
	public void setSelfGoodsData(GoodData data, boolean flag, String msg) {

	}

	@Override
	public void setEditSelfGoodsData(boolean flag, String msg) {

	}

	@Override
	public void setAddSelfGoodsData(boolean flag, String msg) {

	}

	@Override
	public void setSelfGoodsNum(GoodData data, boolean flag, String msg) {

	}

	@Override
	public void setSelfGoodsOperation(boolean flag, String msg) {

	}

	@Override
	public void setSelfGoodsRecommend(boolean flag, String msg) {
		if(flag){
			// Flips the saved row's wechat_sort locally to match the accepted request, so only
			// that item is rebound instead of reloading the list.
			if(list.get(currentIndex).wechat_sort == 0){
				list.get(currentIndex).wechat_sort = 1;
				ToastUtils.showMessage(getString(R.string.recommend_success));
			}else if(list.get(currentIndex).wechat_sort == 1){
				list.get(currentIndex).wechat_sort = 0;
				ToastUtils.showMessage(getString(R.string.recommend_has_cancel));
			}
			adapter.notifyItemChanged(currentIndex);
		}else {
			ToastUtils.showMessage(msg);
		}
	}

	@Override
	public void getInventoryWarningValue(int value, boolean flag, String msg) {

	}

	@Override
	public void setInventoryWarningValue(boolean flag, String msg) {

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		// Every resume reloads the first page, replacing rows that may have changed, such as after
		// editing a goods item.
		page = 1;
		presenter.getSelfGoodsList(status, page, "", false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
