/*
 * Shows a shop's reviews in a paged, pull-to-refresh list, with the average score and the total
 * count above it. getDataFromNet posts the seller id, the current page and a page size of 10. Its
 * callback parses the reply into assessBean and sends handler a SUCCESS, ERROR or EXCEPTION
 * message. handleMessage then appends the page to list and updates the header texts and the
 * adapter. onRefresh resets page and list before fetching, and onLoadMore advances page, so both
 * share the same request and display path.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.AssessManagerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.AssessBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

//评价管理页面
public class AssessManagerActivity extends BaseActivity implements XListView.IXListViewListener{
    private LinearLayout left;private TextView title;private LinearLayout rightTvLl;

    private LinearLayout rightIvLl;private ImageView rightIv;
    //评分(平均值)，综合(总数)
    private TextView tv_pingfen_assess_manager,tv_num_assess_manager;
    //评论列表
    private XListView lv_assess_manager;

    /**
     * One-based page number sent as the page parameter; onRefresh resets it to 1 and onLoadMore
     * increments it before each request.
     */
    private int page = 1;//请求评论列表页码
    /**
     * Starts far above any real page and is lowered to the current page only when a non-zero reply
     * carries an empty data list; onLoadMore compares against it to stop paging.
     */
    private int maxPage = 1000;
    /**
     * Written by the network callback just before SUCCESS is posted and read in handleMessage, so
     * each SUCCESS message shows the most recently parsed reply.
     */
    private AssessBean assessBean;

    /**
     * Accumulates items across pages and is the same instance handed to the adapter, so appending
     * and calling notifyDataSetChanged is enough to show a new page.
     */
    List<AssessBean.InfoBean.DataBean> list;
    private AssessManagerAdapter adapter;

    private static final int SUCCESS = 0;private static final int ERROR = 1;private static final int EXCEPTION= 2;
    /**
     * Created with no Looper argument as an activity field, so it binds to the main thread's
     * Looper and all view updates from network results happen there.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // Ends both the refresh and load-more indicators first, whatever the outcome.
            onLoad();
            switch(msg.what){case SUCCESS:
                    AssessBean.InfoBean info = assessBean.getInfo();
                    List<AssessBean.InfoBean.DataBean> data = info.getData();
                    list.addAll(data);
                    //评分(平均值)
                    String average = info.getAverage();
                    //综合(总数)
                    String overall_score = info.getOverall_score();
                    // A null or empty value shows "0", for example an average of "" displays 0;
                    // the overall score below follows the same rule.
                    if(average != null){if (!average.equals("")){tv_pingfen_assess_manager.setText(average);
                        }else {tv_pingfen_assess_manager.setText("0");}}else {tv_pingfen_assess_manager.setText("0");}
                    if(overall_score != null){if (!overall_score.equals("")){tv_num_assess_manager.setText(overall_score);
                        }else {tv_num_assess_manager.setText("0");}}else {tv_num_assess_manager.setText("0");}
                    // The first successful page creates and attaches the adapter; later pages only
                    // notify it, because list already holds the new items.
                    if(adapter == null){adapter = new AssessManagerAdapter(AssessManagerActivity.this,list);
                        lv_assess_manager.setAdapter(adapter);
                    }else {adapter.notifyDataSetChanged();}
                    // fresh is set only by onRefresh, so the confirmation toast appears once after
                    // a pull-to-refresh and not after the first load or a load-more.
                    if (fresh) {ToastUtils.showMessage("刷新成功");fresh = false;}
                    break;case ERROR:
                    if (!fresh && page > 1) {page--;}
                    fresh = false;
                    Toast.makeText(AssessManagerActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
                    // EXCEPTION carries the server's message text in obj.
                    break;case EXCEPTION:String str = (String) msg.obj;
                    fresh = false;
                    Toast.makeText(AssessManagerActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;}}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_manager);
        AppActivityManager.getInstance().addActivity(this);
        //初始化view
        initViewById();
        //初始化标题
        initTitle();
        //获取评论列表数据
        getDataFromNet();
        initEvent();
    }
    private void getDataFromNet() {
        String url = "http://api.example/webapi/index.php?controller=comment&action=getAllComment";
        String shop_id = sharedPreUtil.getShopId();
        OkHttpUtils.Param param0 = new OkHttpUtils.Param("seller_id",shop_id);
        OkHttpUtils.Param param1 = new OkHttpUtils.Param("page",page+"");
        OkHttpUtils.Param param2 = new OkHttpUtils.Param("pageSize","10");
        final int seq = requestSeq;

        OkHttpUtils.getInstance().httpPost(this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String results) {
                if (seq != requestSeq) return;
                Gson gson = new Gson();
                try{
                    assessBean = gson.fromJson(results, AssessBean.class);
                    int code = assessBean.getCode();
                    // Code 0 is success; a page shorter than 10 items turns load-more off. For
                    // example, 7 items disables it, while exactly 10 keeps it on even if the next
                    // page is empty.
                    if(code == 0){
                        int size = assessBean.getInfo().getData().size();
                        if(size<10){lv_assess_manager.setPullLoadEnable(false);
                        }else {lv_assess_manager.setPullLoadEnable(true);}
                        handler.sendEmptyMessage(SUCCESS);
                    }else {List<AssessBean.InfoBean.DataBean> pagedata = assessBean.getInfo().getData();
                        if(pagedata!= null){if (pagedata.size() == 0){maxPage = page;lv_assess_manager.setPullLoadEnable(false);
                            }else {lv_assess_manager.setPullLoadEnable(false);}}else {lv_assess_manager.setPullLoadEnable(false);}
                        String msg = JsonUtils.getMsg(results);
                        Message message = handler.obtainMessage();
                        message.obj = msg;
                        message.what = EXCEPTION;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){String msg = JsonUtils.getMsg(results);
                    Message handlerObj = handler.obtainMessage();
                    handlerObj.obj = msg;
                    handlerObj.what = EXCEPTION;
                    handler.sendMessage(handlerObj);
                }}
            // Transport failures post ERROR, which shows a generic toast.
            @Override public void onFailure(Request request, IOException e) {if (seq != requestSeq) return;handler.sendEmptyMessage(ERROR);}}, param0,param1,param2);
    }

    private void initEvent() {
        left.setOnClickListener(this);
        rightIvLl.setOnClickListener(this);
    }

    protected void initViewById() {
        tv_pingfen_assess_manager = (TextView) findViewById(R.id.tv_pingfen_assess_manager);
        tv_num_assess_manager = (TextView) findViewById(R.id.tv_num_assess_manager);
        lv_assess_manager = (XListView) findViewById(R.id.lv_assess_manager);
        lv_assess_manager.setDividerHeight(0);
        left = (LinearLayout)this.findViewById(android.support.design.R.id.left);
        title = (TextView) this.findViewById(com.yongchun.library.R.id.title);
        rightTvLl = (LinearLayout)this.findViewById(R.id.right_tv_ll);
        rightTvLl.setVisibility(View.GONE);
        rightIvLl = (LinearLayout)this.findViewById(R.id.right_iv_ll);
        rightIvLl.setVisibility(View.VISIBLE);
        rightIv = (ImageView) this.findViewById(R.id.right_iv);
        rightIv.setBackgroundResource(R.mipmap.search);

        list = new ArrayList<>();

        lv_assess_manager.setPullLoadEnable(true);
        lv_assess_manager.setPullRefreshEnable(true);
        lv_assess_manager.setXListViewListener(this);
    }

    protected void initTitle() {title.setText(R.string.assess_manager);rightIvLl.setVisibility(View.VISIBLE);rightTvLl.setVisibility(View.GONE);}
    public void onClick(View v) {super.onClick(v);
        switch (v.getId()) {case android.support.design.R.id.left:finish();break;case R.id.right_iv_ll://跳转到搜索页面
                startActivity(AssessFindActivity.class);
                break;default:break;}}
    @Override
    protected void onDestroy() {super.onDestroy();handler.removeCallbacksAndMessages(null);}
    @Override
    protected void onResume() {super.onResume();MobclickAgent.onResume(this);MobclickAgent.onPageStart(TAG);}
    @Override
    protected void onPause() {super.onPause();MobclickAgent.onPause(this);MobclickAgent.onPageEnd(TAG);}

    private boolean fresh = false;
    private int requestSeq = 0;
    @Override
    public void onRefresh() {requestSeq++;list.clear();if (adapter != null) {adapter.notifyDataSetChanged();}page = 1;fresh = true;getDataFromNet();}
    @Override
    public void onLoadMore() {
        // For example, with maxPage fixed at 3 and page at 3, no request is sent; otherwise page
        // becomes 4 before the fetch.
        if(page == maxPage){
            onLoad();
            Toast.makeText(this, "已为最后一页", Toast.LENGTH_SHORT).show();
        }else {page++;getDataFromNet();}

    }
    private void onLoad() {lv_assess_manager.stopRefresh();lv_assess_manager.stopLoadMore();lv_assess_manager.stopRefresh();}
}
