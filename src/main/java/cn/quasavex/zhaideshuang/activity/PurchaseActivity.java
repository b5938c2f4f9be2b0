/*
 * Collects a purchase (stock-in) order from a shared list of selected goods, validates it and
 * posts it to the server as one JSON string. The goods live in the static
 * BaseApplication.purchaseSaveList, which this screen reads on every resume and resets when it is
 * destroyed. On save, the click handler checks the supplier name, the paid amount and each cost
 * price, then builds the request body by hand. It calls submitPurchase, which parses the reply and
 * posts a message code to the handler. The handler closes the progress dialog, shows the outcome
 * and finishes the screen on success.
 */
package cn.quasavex.zhaideshuang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.BaseApplication;
import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.adapter.PurchaseAdapter;
import cn.quasavex.zhaideshuang.model.PurchasePrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    private String uid;
    private ImageView iv_back_to_before;
    private FrameLayout fl_back_to_before;
    private Toolbar toolbar;
    private ListView lv_offline_business;
    private SharedPreferencesUtils sharedPreferencesUtil;
    private ProgressDialog progressDialog;
    private EditText ed_supply_business;
    EditText ed_purchase_remark;
    public View divider;
    /**
     * Holds whatever list object purchaseSaveList referred to when this activity was constructed;
     * because onDestroy assigns a new list to the static field, a later instance picks up that
     * fresh list instead.
     */
    public List<Root.Info> infos = BaseApplication.purchaseSaveList;//采购商品信息
    public TextView money_sum;
    public TextView money_get;
    TextView purchase_date;
    PurchaseAdapter adapter;
    public static final String DATEPICKER_TAG = "datepicker";
    public static final int REQUESTCOD = 0;

    /**
     * Receives the result codes set in submitPurchase: 0 shows success and closes the screen, 1
     * shows failure, and any other value (100 for a missing code or unparsable JSON) shows that
     * the server gave no usable answer; the progress dialog is closed in every case.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closerogressDialog();
            switch (msg.what) {
                case 0:
                    ToastUtils.showMessage("保存商品成功！");
                    finish();
                    break;
                case 1:
                    ToastUtils.showMessage("保存商品失败！");
                    break;
                default:
                    ToastUtils.showMessage("服务器无反馈！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        // The shop id read from preferences becomes seller_id in the submitted JSON.
        uid = sharedPreferencesUtil.getShopId();

        toolbar = (Toolbar) findViewById(R.id.tb_pos_system_toolbar);
        iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        fl_back_to_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date; Calendar.MONTH is zero-based, which is why onDateSet
        // adds one when it formats the date.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PurchaseActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        LinearLayout ll_purchase_choose = (LinearLayout) findViewById(R.id.ll_purchase_choose);
        ll_purchase_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseActivity.this, SelectGoodsActivity.class);
                Bundle bundle = new Bundle();
                // Both the goods picker and the scanner are started with "purchase" = 0x02 in
                // their extras.
                bundle.putInt("purchase", 0x02);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        LinearLayout lly_zxing = (LinearLayout) findViewById(R.id.right_tv_ll);
        lly_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(PurchaseActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("purchase", 0x02);
                it.putExtras(bundle);
                startActivity(it);
            }
        });
        purchase_date = (TextView) findViewById(R.id.purchase_date);
        purchase_date.setText(getDate());
        purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            }
        });
        lv_offline_business = (ListView) findViewById(R.id.lv_offline_business);
        money_get = (EditText) findViewById(R.id.money_get);
        money_sum = (TextView) findViewById(R.id.money_sum);
        ed_purchase_remark = (EditText) findViewById(R.id.ed_purchase_remark);
        divider = findViewById(R.id.divider);
        if (lv_offline_business.getChildCount() == 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        ed_supply_business = (EditText) findViewById(R.id.ed_supply_business);
        findViewById(R.id.btn_offline_business_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: supplier longer than 20
                // characters, no goods selected, empty paid amount, then the paid amount's range
                // via verificationPrice with type 1.
                if (ed_supply_business.getText().toString().length() > 20) {
                    ToastUtils.showMessage("供应商的名字不能大于20个字符！");
                    return;
                } else if (infos != null && infos.size() == 0) {
                    ToastUtils.showMessage("请选择商品！");
                } else if (TextUtils.isEmpty(money_get.getText().toString())) {
                    ToastUtils.showMessage("请输入正确的实付金额");
                } else if (verificationPrice(money_get.getText().toString(), 1)) {
                    if (infos != null && infos.size() > 0) {
                        Gson gson = new Gson();
                        String goods_ss = gson.toJson(infos);
                        ArrayList<Send> list = new ArrayList<Send>();
                        // Every cost price must pass verificationPrice with type 0; the first bad
                        // one returns from the click handler, so nothing is sent and the partly
                        // built Send list is discarded.
                        for (int i = 0; i < infos.size(); i++) {
                            //验证传递到服务器的金额
                            if (!verificationPrice(infos.get(i).getCost_price(), 0)) { //进货价格
                                return;
                            }
                            Send sd = new Send();
                            sd.goods_id = infos.get(i).getId();
                            sd.num = infos.get(i).getExp();
                            sd.price = infos.get(i).getCost_price();
                            sd.goods_name = infos.get(i).getName();
                            list.add(sd);
                        }
                        // nums is the total quantity across all selected goods, for example exp
                        // values "2" and "3" give 5.
                        int nums = 0;
                        for (Root.Info info : BaseApplication.purchaseSaveList) {
                            nums = Integer.valueOf(info.getExp()) + nums;
                        }
                        String sellJson = gson.toJson(list);
                        // create_time is the chosen date with "/" turned into "-", followed by the
                        // current wall-clock time as HH:mm:ss.
                        long currenttime = System.currentTimeMillis();//当前系统时间
                        SimpleDateFormat formatters = new SimpleDateFormat("HH:mm:ss");
                        String dates = formatters.format(currenttime);
                        String ds = purchase_date.getText().toString();
                        dates = ds.replace("/", "-") + " " + dates;

                        // seller_id, create_time, nums and sum_money are wrapped in plain quotes,
                        // while remark and supplier go through JSONObject.quote so that quotes or
                        // backslashes typed by the user are escaped; goods_arr is inserted
                        // unquoted as the Gson array of Send objects.
                        String json = "{" + "\"seller_id\"" + ":" + "\"" + uid + "\"" + "," + "\"create_time\"" + ":" + "\""
                                + dates + "\"" + "," + "\"nums\"" + ":" + "\"" + nums + "\"" + "," + "\"sum_money\"" + ":" + "\"" + money_get.getText().toString() + "\"" + ","
                                + "\"remark\"" + ":" + JSONObject.quote(ed_purchase_remark.getText().toString()) + "," + "\"supplier\"" + ":" + JSONObject.quote(ed_supply_business.getText().toString().trim()) + ","
                                + "\"goods_arr\"" + ":" + sellJson + "}";
                        // The request is started before the dialog is shown; the reply always ends
                        // in closerogressDialog, either through the handler or directly in
                        // onFailure.
                        submitPurchase(json);
                        showProgressDialog();
                        Map<String, String> pos_map_value = new HashMap<String, String>();
                        pos_map_value.put("type", "pos");
                        pos_map_value.put("pos", "purchase_stock");
                        MobclickAgent.onEvent(PurchaseActivity.this, "pos_purchase_submit",pos_map_value);
                    }
                }
            }
        });
    }

    /**
     * 验证价格是否符合要求
     */
    private boolean verificationPrice(String price, int type) {
        // Accepts a price only if it parses as a BigDecimal between 0 and 1000000 inclusive; type
        // 1 selects the paid-amount messages, and any other value selects the cost-price messages.
        BigDecimal mininum = new BigDecimal("0");
        BigDecimal maximum = new BigDecimal("1000000");
        //传过来的价格参数
        BigDecimal unit_price;
        try {
            // Text such as "abc" or "" throws NumberFormatException here, shows a toast and
            // returns false; "12.50" parses and goes on to the range check.
            unit_price = new BigDecimal(price);
        } catch (NumberFormatException e) {
            ToastUtils.showMessage(type == 1 ? "请输入正确的实付金额" : "请输入正确的进货价格");
            return false;
        }
        //验证金额范围
        if (!(unit_price.compareTo(mininum) >= 0 && unit_price.compareTo(maximum) <= 0)) {
            if (type == 1) {
                ToastUtils.showMessage("您输入的合计金额必须在0~999999之间！");
            } else {
                ToastUtils.showMessage("您输入的进货价格必须在0~999999之间！");
            }
            return false;
        }

        return true;
    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void initTitle() {

    }

    /**
     * 获取当前日期
     */
    private String getDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(date);
    }

    /**
     * 设置选中日期
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Produces unpadded parts, so month index 0 and day 5 become ".../1/5", unlike the
        // zero-padded yyyy/MM/dd used by getDate.
        purchase_date.setText(year + "/" + (month + 1) + "/" + day);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // The adapter is rebuilt from the current shared list each time the screen returns to the
        // foreground, together with a fresh cost-price and stock snapshot from createRealPrice.
        if (BaseApplication.purchaseSaveList.size() > 0) {
            //刷新
            adapter = new PurchaseAdapter(PurchaseActivity.this, BaseApplication.purchaseSaveList, createRealPrice());
            lv_offline_business.setAdapter(adapter);
        }
        // This runs after onCreate, so it decides the divider's visibility from the list size,
        // whatever onCreate set.
        if (BaseApplication.purchaseSaveList.size() == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 生成各商品的进货价格与库存列表
     */
    private ArrayList<PurchasePrice> createRealPrice() {

        // Builds a list in the same index order as purchaseSaveList, so entry i holds the cost
        // price and stock count of goods i for the adapter.
        ArrayList<PurchasePrice> purchasePrices = new ArrayList<PurchasePrice>();

        for (int i = 0; i < BaseApplication.purchaseSaveList.size(); i++) {
            PurchasePrice purchasePrice = new PurchasePrice();
            purchasePrice.setCost_price(BaseApplication.purchaseSaveList.get(i).getCost_price());
            purchasePrice.setStore_nums(BaseApplication.purchaseSaveList.get(i).getStore_nums());
            purchasePrices.add(purchasePrice);
        }
        return purchasePrices;
    }

    /**
     * 提交网络数据
     */
    private void submitPurchase(String json) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("sell", json);
        // The whole order is sent as a single form field named "sell" in a POST body.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/api1/Public/demo/?service=user.purchaseAccount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message msg = handler.obtainMessage();
                JSONObject root;
                try {
                    root = new JSONObject(responseInfo.result);
                    String info = root.getJSONObject("data").getString("msg");
                    // A reply whose data object has a null or absent "code" is treated as 100,
                    // which the handler reports as no feedback; a missing "data" or "msg" throws
                    // JSONException and leads to the same result.
                    int code = 100;
                    if (root.getJSONObject("data").isNull("code")) {
                        code = 100;
                    } else {
                        code = root.getJSONObject("data").getInt("code");
                    }
                    switch (code) {
                        case 0:
                            msg.what = 0;
                            handler.sendMessage(msg);
                            break;
                        case 1:
                            msg.what = 1;
                            handler.sendMessage(msg);
                            break;
                        default:
                            msg.what = 100;
                            handler.sendMessage(msg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 100;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure never reaches the handler, so the dialog is closed and the
                // message shown here.
                closerogressDialog();
                ToastUtils.showMessage("网络不稳定！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection for the next purchase screen by replacing the static list rather
        // than emptying it, so a reference still held by this instance's infos is left as it was.
        BaseApplication.purchaseSaveList = new ArrayList<>();
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

    }

    /**
     * Gson serialises these fields under their own names, giving each goods_arr element the keys
     * goods_id, num, price and goods_name.
     */
    public class Send {
        String goods_id = null;
        String num = null;
        String price = null;
        String goods_name = null;
    }

    public void showProgressDialog() {
        // The dialog is created once and reused; tapping outside it cancels it without stopping
        // the request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在处理，请稍后···");
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();
    }

    public void closerogressDialog() {
        // Does nothing if no dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
}
