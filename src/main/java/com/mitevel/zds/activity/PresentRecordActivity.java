/*
 * Lists withdrawal records in a pull-to-refresh XListView. getDataFromNet posts the request, and
 * its callback turns the outcome into a SUCCESS, FAILURE or EXCEPTION message. The handler first
 * stops the list's loading indicators, then on the first success creates the adapter and on later
 * successes only notifies it. Pulling to refresh makes no request and only shows a first-page
 * toast. Loading more raises page and fetches again until page equals maxPage.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.PresentRecordAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Request;

/**
 * 提现记录
 */
public class PresentRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout left;
    private TextView title;
    private XListView lv_present_record;
    /**
     * page starts at 1 and onLoadMore raises it by one for each fetch; once it equals maxPage,
     * load-more only shows the last-page toast.
     */
    private int page=1;
    private int maxPage=1000;
    /**
     * One toast is kept and reused, so repeated refresh pulls update a single toast instead of
     * queueing many.
     */
    private Toast mRefreshToast;
    private PresentRecordAdapter adapter;
    /**
     * Handler message codes; EXCEPTION carries the message text in obj.
     */
    private final int SUCCESS = 0;
    private final int FAILURE = 1;
    private final int EXCEPTION = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_record);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
        getDataFromNet();
    }

    private void getDataFromNet() {
        String url="";
        OkHttpUtils.getInstance().httpPost(this, url, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    int code= JsonUtils.getCode(response);
                    // Code 0 counts as success; the message carries no data, and the handler only
                    // sets up or notifies the adapter.
                    if(code==0){
                        handler.sendEmptyMessage(SUCCESS);
                    }else{
                        String msg=JsonUtils.getMsg(response);
                        Message message=handler.obtainMessage();
                        message.obj=msg;
                        message.what=EXCEPTION;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    // When an exception is caught, the toast text is still read from the raw
                    // response with JsonUtils.getMsg.
                    String msg=JsonUtils.getMsg(response);
                    Message message=handler.obtainMessage();
                    message.obj=msg;
                    message.what=EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        });
    }
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Indicators are stopped first, so the list leaves its loading state for every
            // outcome.
            onLoad();
            switch(msg.what){
                case SUCCESS:
                    // The adapter is created and attached once; later successes only call
                    // notifyDataSetChanged.
                    if(adapter==null){
                        adapter=new PresentRecordAdapter(PresentRecordActivity.this);
                        lv_present_record.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case FAILURE:
                    Toast.makeText(PresentRecordActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    String msg1= (String) msg.obj;
                    Toast.makeText(PresentRecordActivity.this,msg1,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initViewById() {
        initTitle();
        lv_present_record= (XListView) findViewById(R.id.lv_present_record);
        lv_present_record.setDividerHeight(0);
        // Both pull directions are on; the list reports them through onRefresh and onLoadMore of
        // this activity.
        lv_present_record.setPullLoadEnable(true);
        lv_present_record.setPullRefreshEnable(true);
        lv_present_record.setXListViewListener(this);
    }

    @Override
    protected void initTitle() {
        left= (LinearLayout) findViewById(android.support.design.R.id.left);
        title= (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText("提现记录");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh sends no request and stops the indicator at once.
        onLoad();
        if(mRefreshToast==null){
            mRefreshToast=Toast.makeText(this, "已为第一页", Toast.LENGTH_SHORT);
        }else{
            mRefreshToast.setText("已为第一页");
        }
        mRefreshToast.show();
    }

    @Override
    public void onLoadMore() {
        // For example, at page 1 a load-more sets page to 2 and fetches; at page 1000 it stops the
        // indicator and shows 已为最后一页 instead.
        if(page==maxPage){
            onLoad();
            Toast.makeText(this,"已为最后一页",Toast.LENGTH_SHORT).show();
        }else{
            page++;
            getDataFromNet();
        }
    }
    /**
     * Stops both the pull-to-refresh and the load-more indicators of the list.
     */
    private void onLoad() {
        lv_present_record.stopRefresh();
        lv_present_record.stopLoadMore();
        lv_present_record.stopRefresh();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages, so a reply already waiting is not handled after the list is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking, paired with the calls in onPause.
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
