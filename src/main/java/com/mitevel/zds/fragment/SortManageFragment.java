/*
 * Shows the shop's goods categories in an ExpandableListView whose groups stay expanded. The shop
 * id is read from SharedPreferencesUtils in onCreate and posted as seller_id by getSortInfo, which
 * runs through lazyLoad from both onCreateView and onResume once the view is built and visible. A
 * response with code 0 replaces mList with the sorted categories, installs a new adapter and
 * expands every group.
 */
package com.mitevel.zds.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.SortManagerListAdapter;
import com.mitevel.zds.base.BaseFragment;
import com.mitevel.zds.bean.XDFenLeiBean;
import com.mitevel.zds.util.CategoryUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SortManageFragment extends BaseFragment {

	private View view;
	private ExpandableListView mSortExlv;
	private SortManagerListAdapter mAdapter;
	private boolean isPrepared = false;
	/*一级分类标题*/
	private List<XDFenLeiBean.InfoBean> mList = new ArrayList<XDFenLeiBean.InfoBean>();
	private String mSellerId;
	private SharedPreferencesUtils sharePreUtils;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreUtils = new SharedPreferencesUtils(getActivity());
		mSellerId = sharePreUtils.getShopId();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sort_manage_layout, null);
		initViewById();
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so categories are requested again on each resume whenever
		// lazyLoad's conditions hold.
		lazyLoad();
		super.onResume();
	}

	@Override
	protected void lazyLoad() {
		if(!isPrepared || !isVisible){
			return;
		}else {
			getSortInfo();
		}
	}

	@Override
	protected void initViewById() {
		mSortExlv = (ExpandableListView)view.findViewById(R.id.sort_el);
		mSortExlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// 消费点击事件，分组保持展开
				return true;
			}
		});
	}

	@Override
	protected void initTitle() {
		
	}

	private void getSortInfo() {

		if(mList.size()>0){

		}

		Map<String,String> params = new HashMap<>();
		params.put("seller_id",mSellerId);
		OkHttpUtils.getInstance().httpPost(getActivity(),
				"http://backend.example/webapi/index.php?controller=seller_category&action=getCategory", params, new OkHttpUtils.RequestCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
						// Network failures only show a toast; the rows already shown remain.
						ToastUtils.showMessage("网络异常，请重试");
					}

					@Override
					public void onSuccess(String response) {
						Gson gson = new Gson();
						try {
							XDFenLeiBean xdfl = gson.fromJson(response,XDFenLeiBean.class);
							// A non-zero code leaves the list and adapter untouched with no
							// message; malformed JSON or a null parse result throws and is
							// reported by the catch below.
							if (xdfl.getCode() == 0){
								mList.clear();
								// Clearing first keeps repeated loads from duplicating groups.
								mList.addAll(CategoryUtils.sortFlList(xdfl.getInfo()));
								// A new adapter is set on each successful load, and groups are
								// expanded only afterwards because expandGroup acts on the
								// adapter's current groups.
								mAdapter = new SortManagerListAdapter(getActivity(),mList,SortManagerListAdapter.TYPE_NORMAL,null);
								mSortExlv.setAdapter(mAdapter);
								for (int i = 0;i<mList.size();i++) {
									mSortExlv.expandGroup(i);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showMessage("数据异常，请重试");
						}
					}
				}
		);
	}

}
