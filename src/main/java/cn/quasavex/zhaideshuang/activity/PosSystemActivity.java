/*
 * Shows a shop's POS home page: sales, purchase and stock figures for a period of 1, 7 or 30 days,
 * plus entries that open the sale, purchase, report, stock, fund-flow and withdrawal pages. The
 * shop id read in onCreate is posted with the chosen period by getDataFromServer, whose callback
 * turns the JSON reply into a Message for the handler field. The handler writes the figures or
 * shows an error toast, then closes the progress dialog that every caller opens right after
 * starting a request. Requests go out on creation, on each period button click and on every
 * resume.
 */
package cn.quasavex.zhaideshuang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.model.PosData;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName: PosSystemActivity.java
 * @role: pos系统首页
 */
public class PosSystemActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tv_left_topic;
    private ImageView iv_back_to_before;
    private FrameLayout fl_back_to_before;
    public Menu mMenu;
    public MenuItem moreItem;
    private LinearLayout ll_activity_pos_system_sale_statement;
    private LinearLayout ll_activity_pos_system_Purchase_statement;
    private LinearLayout ll_activity_pos_stock_reconciliation;
    private LinearLayout ll_activity_pos_system_capital;
    private LinearLayout ll_activity_pos_system_Withdraw;
    private ProgressDialog progressDialog;
    private TextView tv_activity_pos_sa_summoney;
    private TextView tv_activity_sa_sumnum;
    private TextView tv_activity_pos_pa_summoney;
    private TextView tv_activity_pos_pa_sumnum;
    private TextView tv_activity_pos_system_stock;
    /**
     * Shop id from SharedPreferencesUtils.getShopId(), sent as the id body parameter of every POS
     * request; it is read once in onCreate, so a change made while this page is alive is not seen
     * here.
     */
    private String uid;
    private SharedPreferencesUtils sharedPreferencesUtil;
    private RadioButton rb1_activity_pos_system;
    private RadioButton rb7_activity_pos_system;
    private RadioButton rb30_activity_pos_system;
    private LinearLayout mLL_activity_pos_system_downline_sale;
    private LinearLayout mLL_activity_pos_system_Purchase;
    private WebView webView;

    /**
     * Starts this page from the given Context with a plain explicit Intent; no new-task flag is
     * added, so callers should pass an Activity context.
     */
    public static void startToPosSystemActivity(Context mcontext) {
        Intent intent = new Intent(mcontext, PosSystemActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_system);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        // The id must be loaded before the first getDataFromServer call further down, because that
        // call reads it straight into the request body.
        uid = sharedPreferencesUtil.getShopId();
        toolbar = (Toolbar) findViewById(R.id.tb_pos_system_toolbar);
        iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        //返回按钮
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        fl_back_to_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_activity_pos_sa_summoney = (TextView) findViewById(R.id.tv_activity_pos_sa_summoney);
        tv_activity_sa_sumnum = (TextView) findViewById(R.id.tv_activity_sa_sumnum);
        tv_activity_pos_pa_summoney = (TextView) findViewById(R.id.tv_activity_pos_pa_summoney);
        tv_activity_pos_pa_sumnum = (TextView) findViewById(R.id.tv_activity_pos_pa_sumnum);
        tv_activity_pos_system_stock = (TextView) findViewById(R.id.tv_activity_pos_system_stock);
        mLL_activity_pos_system_downline_sale = (LinearLayout) findViewById(R.id.ll_activity_pos_system_downline_sale);
        mLL_activity_pos_system_Purchase = (LinearLayout) findViewById(R.id.ll_activity_pos_system_Purchase);
        // The offline sale and purchase entries also report a Umeng event for each click, after
        // the page is started; the report, stock, fund-flow and withdrawal entries below only open
        // their page.
        mLL_activity_pos_system_downline_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PosSystemActivity.this, OfflineSaleActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(PosSystemActivity.this, "offline_marketing_click");
            }
        });
        mLL_activity_pos_system_Purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PosSystemActivity.this, PurchaseActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(PosSystemActivity.this, "purchase_stock_click");
            }
        });
        rb1_activity_pos_system = (RadioButton) findViewById(R.id.rb1_activity_pos_system);
        rb7_activity_pos_system = (RadioButton) findViewById(R.id.rb7_activity_pos_system);
        rb30_activity_pos_system = (RadioButton) findViewById(R.id.rb30_activity_pos_system);
        //默认选中一天的数据
        rb1_activity_pos_system.setChecked(true);
        // The 1-day button is checked before this call because getDataFromServer only adds the
        // date parameter while one of the three buttons is checked.
        getDataFromServer("1");
        // The dialog is shown after the request is sent; the handler closes it when any reply
        // message arrives, whether figures, error or empty list.
        showProgressDialog();
        // Each period button checks itself and unchecks the other two by hand, so exactly one is
        // checked when getDataFromServer reads their states and when onResume picks the period to
        // fetch again.
        rb1_activity_pos_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1_activity_pos_system.setChecked(true);
                rb7_activity_pos_system.setChecked(false);
                rb30_activity_pos_system.setChecked(false);
                getDataFromServer("1");
                showProgressDialog();

            }
        });
        rb7_activity_pos_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1_activity_pos_system.setChecked(false);
                rb7_activity_pos_system.setChecked(true);
                rb30_activity_pos_system.setChecked(false);
                getDataFromServer("7");
                showProgressDialog();
            }
        });
        rb30_activity_pos_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1_activity_pos_system.setChecked(false);
                rb7_activity_pos_system.setChecked(false);
                rb30_activity_pos_system.setChecked(true);
                getDataFromServer("30");
                showProgressDialog();

            }
        });
        //销售报表
        ll_activity_pos_system_sale_statement = (LinearLayout) findViewById(R.id.ll_activity_pos_system_sale_statement);
        ll_activity_pos_system_sale_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosSystemActivity.this, SellReportActivity.class);
                startActivity(intent);
            }
        });
        //进货报表
        ll_activity_pos_system_Purchase_statement = (LinearLayout) findViewById(R.id.ll_activity_pos_system_Purchase_statement);
        ll_activity_pos_system_Purchase_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosSystemActivity.this, PurchaseReportActivity.class);
                startActivity(intent);
            }
        });

        //库存对账
        ll_activity_pos_stock_reconciliation = (LinearLayout) findViewById(R.id.ll_activity_pos_stock_reconciliation);
        ll_activity_pos_stock_reconciliation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosSystemActivity.this, StockActivity.class);
                startActivity(intent);
            }
        });

        //资金流水
        ll_activity_pos_system_capital = (LinearLayout) findViewById(R.id.ll_activity_pos_system_capital);
        ll_activity_pos_system_capital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosSystemActivity.this, StockStreamActivity.class);
                startActivity(intent);
            }
        });

        //提现记录
        ll_activity_pos_system_Withdraw = (LinearLayout) findViewById(R.id.ll_activity_pos_system_Withdraw);
        ll_activity_pos_system_Withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosSystemActivity.this, PickUpNotesActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both hooks are left empty; all views are looked up and wired in onCreate instead.
     */
    @Override
    protected void initViewById() {

    }

    @Override
    protected void initTitle() {

    }
    /**
     * Built as a field initializer while the activity is created on the main thread, so this
     * Handler uses the main looper and may update views. what 0 carries the five figures under the
     * bundle keys written in onSuccess, what 1 shows the error toast, and any other value, such as
     * the 2 sent for an empty info list, touches no view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    tv_activity_pos_sa_summoney.setText(bundle.getString("sa_summoney"));
                    tv_activity_sa_sumnum.setText(bundle.getString("sa_sumnum"));
                    // Only the purchase amount gets the currency sign and spaces in front; the
                    // sales amount is shown exactly as the bundle holds it.
                    tv_activity_pos_pa_summoney.setText("¥   " + bundle.getString("pa_summoney"));
                    tv_activity_pos_pa_sumnum.setText(bundle.getString("pa_sumnum"));
                    tv_activity_pos_system_stock.setText(bundle.getString("stock"));
                    break;
                case 1:
                    ToastUtils.showMessage("服务器异常");
                    break;
            }
            // Runs for every what value, so each reply ends the loading dialog, including replies
            // that change nothing on screen.
            closerogressDialog();
        }
    };
    //从服务器获取POS数据
    private void getDataFromServer(String date) {
        // A new HttpUtils is made on each call, so every click or resume sends its own independent
        // request.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", uid);
        // The date argument is sent as given, not derived from which button is checked; for
        // example a click on the 7-day button checks it first, so this adds date=7 once.
        if (rb1_activity_pos_system.isChecked()) {
            params.addBodyParameter("date", date);
        }
        if (rb7_activity_pos_system.isChecked()) {
            params.addBodyParameter("date", date);
        }
        if (rb30_activity_pos_system.isChecked()) {
            params.addBodyParameter("date", date);
        }
        // POSTs id and date as form body parameters to the Info.getSalesAccount service; the reply
        // is read as JSON with a data object.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.example/api1/Public/demo/?service=Info.getSalesAccount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status;
                try {
                    // getJSONObject throws JSONException when the reply is not JSON or has no data
                    // object, which lands in the catch below and shows the server error toast.
                    JSONObject result = new JSONObject(responseInfo.result);
                    JSONObject datas = result.getJSONObject("data");
                    // A response with no "code" inside "data" is given status 100. It matches
                    // neither numbered case below, so it is handled like any other unknown code.
                    if (datas.isNull("code")) {
                        status = 100;
                    } else {
                        status = datas.getInt("code");
                    }
                    // Only code 0 fills the figures. Code 1 and any other code show the server
                    // error toast.
                    switch (status) {
                        case 0:
                            Gson gson = new Gson();
                            // The same response text is parsed a second time with Gson to reach
                            // the typed fields. Only the first entry of the info list is read; a
                            // list with no entries only closes the progress dialog.
                            PosData posData = gson.fromJson(responseInfo.result, PosData.class);
                            if (posData.getData().getInfo().isEmpty()) {
                                handler.sendEmptyMessage(2);
                                break;
                            }
                            Bundle bundle = new Bundle();
                            // Appending an empty string turns the value into text; a null value
                            // becomes the text null. The keys here must match the ones the handler
                            // reads.
                            bundle.putString("sa_summoney", posData.getData().getInfo().get(0).getSa_summoney() + "");
                            bundle.putString("sa_sumnum", posData.getData().getInfo().get(0).getSa_sumnum());
                            bundle.putString("pa_summoney", posData.getData().getInfo().get(0).getPa_summoney() + "");
                            bundle.putString("pa_sumnum", posData.getData().getInfo().get(0).getPa_sumnum());
                            bundle.putString("stock", posData.getData().getInfo().get(0).getStock());
                            // obtainMessage takes a pooled Message already targeted at this
                            // handler; what 0 selects the branch that fills the figures.
                            Message message = handler.obtainMessage();
                            message.setData(bundle);
                            message.what = 0;
                            handler.sendMessage(message);
                            break;
                        case 1:
                            // Has the same effect as the default branch: a what 1 message that
                            // shows the toast and closes the dialog.
                            Message message1 = handler.obtainMessage();
                            message1.what = 1;
                            handler.sendMessage(message1);
                            break;
                        default:
                            handler.sendEmptyMessage(1);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported like a server error, so the dialog still closes.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network and HTTP failures also send what 1, so a failed request never leaves the
                // dialog open.
                handler.sendEmptyMessage(1);
            }

        });
    }

    /**
     * loading加载中对话框
     */
    public void showProgressDialog() {
        // The dialog is built once and reused by every later call; touching outside cancels it,
        // and a reply arriving afterwards still updates the figures.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在处理，请稍后···");
            progressDialog.setCanceledOnTouchOutside(true);
        }

        progressDialog.show();
    }

    public void closerogressDialog() {
        if (progressDialog != null) {
            // Called from the handler after each reply; the dialog object is kept for the next
            // showProgressDialog call.
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG names this page in Umeng page statistics and must match the onPageEnd call in
        // onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
        // The figures of the checked period are fetched again every time the page returns to the front.
        getDataFromServer(rb7_activity_pos_system.isChecked() ? "7" : rb30_activity_pos_system.isChecked() ? "30" : "1");
        // On first start this follows the 1-day request already sent in onCreate, so two requests
        // go out; there is only one dialog, and the first reply to arrive closes it.
        showProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the Umeng page session begun in onResume, keeping the start and end calls paired.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
