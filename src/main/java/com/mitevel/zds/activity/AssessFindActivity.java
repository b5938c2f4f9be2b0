/*
 * Searches a shop's comments by keyword and shows them page by page in a pull-to-refresh
 * XListView. Tapping the search text, pulling to refresh or loading more all call
 * searchDataFromNet, which posts the seller id, keywords, page and a page size of 10. The callback
 * parses the reply with Gson into assessBean and posts SUCCESS, ERROR or EXCEPTION to a Handler.
 * The Handler stops the list's spinners, appends the page to the shared list, and creates the
 * adapter once before only notifying it afterwards. onRefresh clears the list and resets to page
 * 1, while onLoadMore advances the page until it reaches maxPage.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.view.XListView;

import com.mitevel.zds.adapter.AssessManagerAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.AssessBean;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.LogUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AssessFindActivity extends BaseActivity implements XListView.IXListViewListener {

    private FrameLayout fl_back_to_before;
    private EditText et_commodity_management;
    private TextView tv_manager_toobar;
    private ImageView iv_assess_bg;
    private XListView lv_find;
    private AssessManagerAdapter adapter;
    /**
     * Message codes the network callback sends to the handler; EXCEPTION carries the text to show
     * in msg.obj.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;
    private static final int EXCEPTION = 2;
    private AssessBean assessBean;
    /**
     * Collects every loaded page. The adapter holds this same list, so clear or addAll followed by
     * notifyDataSetChanged updates the view.
     */
    List<AssessBean.InfoBean.DataBean> list;
    private Toast mRefreshToast;
    /**
     * The 1-based page number sent with every request. maxPage starts high and drops to the
     * current page once the server answers with a non-zero code and an empty data list.
     */
    private int page = 1;
    private int maxPage = 1000;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every outcome, so the refresh and load-more indicators always stop.
            onLoad();
            switch (msg.what) {
                case SUCCESS:
                    iv_assess_bg.setVisibility(View.GONE);
                    // Reads the bean the callback attached to this SUCCESS message.
                    AssessBean.InfoBean info = ((AssessBean) msg.obj).getInfo();
                    list.addAll(info.getData());
                    if (adapter == null) {
                        adapter = new AssessManagerAdapter(AssessFindActivity.this,list);
                        lv_find.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Only onRefresh sets fresh, so this toast appears once per pull-to-refresh
                    // and never after load-more or search.
                    if (fresh) {
                        ToastUtils.showMessage("刷新成功");
                        fresh=false;
                    }
                    break;
                case ERROR:
                    Toast.makeText(AssessFindActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case EXCEPTION:
                    String str = (String) msg.obj;
                    Toast.makeText(AssessFindActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private boolean fresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_find2);
        initViewById();
        initEvent();
    }

    private void initEvent() {
        tv_manager_toobar.setOnClickListener(this);
        fl_back_to_before.setOnClickListener(this);
    }

    @Override
    protected void initViewById() {
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
        et_commodity_management = (EditText) findViewById(R.id.et_commodity_management);
        tv_manager_toobar = (TextView) findViewById(R.id.tv_manager_toobar);
        iv_assess_bg = (ImageView) findViewById(R.id.iv_assess_bg);
        lv_find = (XListView) findViewById(R.id.lv_find);
        list = new ArrayList<>();
        lv_find.setPullLoadEnable(true);
        lv_find.setPullRefreshEnable(true);
        lv_find.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_back_to_before://返回前一界面
                animFinish();
                break;
            case R.id.tv_manager_toobar:
                // A new search starts again from page 1 with an empty list.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                maxPage = 1000;
                searchDataFromNet();
                break;
        }
    }

    private void searchDataFromNet() {
        String shop_id = sharedPreUtil.getShopId();
        // The shop id comes from sharedPreUtil and is sent as seller_id, together with the trimmed
        // search text.
        OkHttpUtils.Param param = new OkHttpUtils.Param("seller_id", shop_id);
        OkHttpUtils.Param params = new OkHttpUtils.Param("keywords", et_commodity_management.getText().toString().trim());
        OkHttpUtils.Param paramPage = new OkHttpUtils.Param("page", page + "");
        OkHttpUtils.Param paramPageSize = new OkHttpUtils.Param("pageSize", "10");
        final int requestPage = page;
        OkHttpUtils.getInstance().httpPost(this, "http://shop.example/webapi/index.php?controller=comment&action=getAllComment", new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (page == requestPage && page > 1) {
                    page--;
                }
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                Gson gson = new Gson();
                try {
                    AssessBean assessBean = gson.fromJson(response, AssessBean.class);
                    int code = assessBean.getCode();
                    if (code == 0) {
                        // Fewer than 10 items means this was the last page, so pull-to-load is
                        // switched off, while a full page keeps it on. Example: 7 items on page 2
                        // switch it off.
                        if (assessBean.getInfo().getData().size()<10){
                            lv_find.setPullLoadEnable(false);
                        }else{
                            lv_find.setPullLoadEnable(true);
                        }
                        handler.sendMessage(handler.obtainMessage(SUCCESS, assessBean));
                    } else {
                        // Both branches switch off loading more. Only an empty, non-null data list
                        // also pins maxPage, so onLoadMore stops at this page.
                        if (assessBean.getInfo().getData() != null
                                && assessBean.getInfo().getData().size() == 0) {
                            maxPage = page;
                            lv_find.setPullLoadEnable(false);
                        } else {
                            lv_find.setPullLoadEnable(false);
                        }
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.obj = msg;
                        message.what = EXCEPTION;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    String msg = JsonUtils.getMsg(response);
                    Message message = handler.obtainMessage();
                    message.obj = msg;
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        }, param, params, paramPage, paramPageSize);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the handler does not reach views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so it stays empty until the reply arrives.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        maxPage = 1000;
        fresh =true;
        searchDataFromNet();
    }

    @Override
    public void onLoadMore() {
        // Example: once page 3 comes back empty with a non-zero code, maxPage becomes 3. The next
        // pull then stops the spinner and shows the last-page toast instead of requesting page 4.
        if (page == maxPage) {
            onLoad();
            Toast.makeText(this, "已为最后一页", Toast.LENGTH_SHORT).show();
        } else {
            page++;
            searchDataFromNet();
        }
    }

    private void onLoad() {
        lv_find.stopRefresh();
        lv_find.stopLoadMore();
        lv_find.stopRefresh();
    }
}
