/*
 * Lets a shop search its goods and add the results to one of two shared lists in BaseApplication.
 * Every keystroke in the search box and every tap on the search button call selectGoods. It posts
 * the keyword with the shop id and, for the newest request only, parses the reply with Gson into
 * root. From that it builds a GoodsSelectAdapter with parallel price and quantity lists. The add
 * button merges the adapter's items into the list chosen by isFromWhere through mergeGoods and
 * closes the screen.
 */
package cn.quasavex.zhaideshuang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.quasavex.zhaideshuang.BaseApplication;
import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.adapter.GoodsSelectAdapter;
import cn.quasavex.zhaideshuang.model.GoodsNumber;
import cn.quasavex.zhaideshuang.model.RealPrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.base.BaseFragmentActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品
 */
public class SelectGoodsActivity extends BaseFragmentActivity {

    ImageView iv_back_to_before;

    TextView tv_offline_business;

    EditText ed_search;

    ListView listView;

    Button btnAdd;

    GoodsSelectAdapter adapter;

    private String uid;
    private SharedPreferencesUtils sharedPreferencesUtil;
    /**
     * Mode read in onCreate. With 1, the request uses type 1, quantities are capped at stock and
     * offlineSaveList is the target. With 2, it uses type 0 and targets purchaseSaveList. Any
     * other value sends no type and merges into neither list.
     */
    private int isFromWhere;
    private String goodsSelectResult;
    /**
     * Incremented by each selectGoods call; a reply is used only if it belongs to the latest call.
     */
    private int searchSeq;
    /**
     * Latest parsed search reply; createRealPrice and createGoodsNumber read it, so it must be set
     * before they run.
     */
    Root root;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        AppActivityManager.getInstance().addActivity(this);
        sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
        uid = sharedPreferencesUtil.getShopId();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The offline extra wins; the purchase extra is read only when offline is absent or 0.
        isFromWhere = bundle.getInt("offline", 0);
        if (isFromWhere == 0) {
            isFromWhere = bundle.getInt("purchase", 0);
        }

        iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
        iv_back_to_before.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_offline_business = (TextView) findViewById(R.id.tv_offline_business);
        tv_offline_business.setText("选择商品");


        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.addTextChangedListener(textWatcher);
        listView = (ListView) findViewById(R.id.goods_listview);

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /********************************************
                 * 关闭自动弹出的键盘
                 ********************************************/
                View view = getWindow().peekDecorView();
                // peekDecorView returns null before the window's view exists, so the keyboard is
                // hidden only when there is a window token to pass.
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                selectGoods(uid, ed_search.getText().toString());
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires an adapter, which exists only after a search reply has been shown,
                // holding at least one item.
                if (adapter != null && adapter.getDatas().size() > 0 && adapter.getDatas() != null) {
                    //合并商品
                    if (isFromWhere == 1) {
                        mergeGoods(BaseApplication.offlineSaveList);
                    }
                    if (isFromWhere == 2) {
                        mergeGoods(BaseApplication.purchaseSaveList);
                    }

                    finish();
                } else {
                    ToastUtils.showMessage("您还没有选中商品！");
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Starts a new search on every change, including when the box is cleared; the
            // searchSeq check drops replies for earlier text.
            selectGoods(uid, ed_search.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initViewById() {

    }

    @Override
    protected void initTitle() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectGoodsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectGoodsActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Merges adapter items into a saved list by id. Each saved item that matches an adapter item
     * gets exp increased by 1, or in mode 1 is held at store_nums. Matched adapter items are then
     * removed from the adapter's own data and the rest are appended. Example in mode 1: saved id 7
     * with exp 2 and stock 3 meets adapter id 7, so exp becomes 3; merging id 7 again leaves it at
     * 3. The adapter item's own exp is not added.
     */
    private void mergeGoods(List<Root.Info> list) {
        boolean flag = false;
        List<Root.Info> arrayList = new ArrayList<Root.Info>();
        List<Root.Info> list1 = new ArrayList<Root.Info>();
        // Works on a copy, so the saved list is rewritten only at the end.
        list1.addAll(list);
        if (list1 != null && list1.size() > 0) {
            List<Root.Info> list2 = new ArrayList<Root.Info>();
            list2.addAll(adapter.getDatas());
            for (int i = 0; i < list1.size(); i++) {
                for (int j = 0; j < list2.size(); j++) {
                    if (list1.get(i).getId().equals(list2.get(j).getId())) {

                        if (isFromWhere == 1) {
                            //数量不超过库存
                            int store_nums = Integer.parseInt(list1.get(i).getStore_nums());
                            int select_nums = Integer.parseInt(list1.get(i).getExp());
                            // Quantity grows only while below stock; at or above it, exp is set to
                            // the stock value, e.g. exp 5 with stock 3 becomes 3.
                            if (select_nums < store_nums) {
                                int exp = Integer.parseInt(list1.get(i).getExp()) + 1;
                                list1.get(i).setExp(exp + "");
                            } else {
                                list1.get(i).setExp(store_nums + "");
                            }
                        } else if (isFromWhere == 2) {
                            int exp = Integer.parseInt(list1.get(i).getExp()) + 1;
                            list1.get(i).setExp(exp + "");
                        }

                        flag = true;
                    }

                    // flag is set only by a match in this same inner iteration, so the matched
                    // adapter item j is queued for removal and the flag cleared before the next j.
                    if (flag) {
                        flag = false;
                        arrayList.add(adapter.getDatas().get(j));
                    }
                }
            }
            // Removal waits until both loops finish so the indexes used above stay valid; it
            // shrinks the adapter's own data list.
            for (Root.Info info : arrayList) {
                adapter.getDatas().remove(info);
            }
            list1.addAll(adapter.getDatas());
            // Clearing and refilling keeps the caller's list object, so the BaseApplication field
            // now holds the merged result.
            list.clear();
            list.addAll(list1);
        } else {
            // With nothing saved yet, every adapter item is appended unchanged.
            list.addAll(adapter.getDatas());
        }
    }

    /**
     * 按关键字搜索商品
     *
     * @param id 店铺id
     * @param selection 搜索关键字
     */
    public void selectGoods(String id, String selection) {
        // 配置请求数据
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("seller_id", id);
        params.addBodyParameter("keyword", selection);// 请求字段
        // Taken before sending so the callback can tell whether a newer search started meanwhile;
        // e.g. typing a then ab sends 1 and 2, and a late reply to 1 is ignored.
        final int seq = ++searchSeq;
        if (isFromWhere == 1) {
            params.addBodyParameter("type", "1");// 请求字段
        } else if (isFromWhere == 2) {
            params.addBodyParameter("type", "0");// 请求字段
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/api1/Public/demo/?service=SearchGoods.addGoods", params, new RequestCallBack<String>() {
            /**
             * 请求正确时调用
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stale reply: a later selectGoods call has already advanced searchSeq.
                if (seq != searchSeq) {
                    return;
                }
                Gson gson = new Gson();
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // A Gson failure leaves root null, and the guard below then returns, keeping
                    // the previous search's list on screen.
                    root = gson.fromJson(responseInfo.result, Root.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    root = null;
                }
                if (root == null || root.getData() == null || root.getData().getInfo() == null) {
                    return;
                }
                // Seeds each item's totals with its unit prices; Double.valueOf needs the price
                // strings to be numeric.
                for (Root.Info i : root.getData().getInfo()) {
                    i.setImg(i.getImg());
                    Double market = Double.valueOf(i.getMarket_price());
                    Double cost = Double.valueOf(i.getCost_price());
                    i.setTotal_market(market);
                    i.setTotal_cost(cost);
                }
                // Replaces the adapter for each accepted reply; both helper lists are built from
                // the root just set above and match its info list index for index.
                adapter = new GoodsSelectAdapter(SelectGoodsActivity.this, root.getData().getInfo(), createRealPrice(), createGoodsNumber(), isFromWhere);
                listView.setAdapter(adapter);
            }

            /**
             * 请求错误时
             */
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * One RealPrice per item in root's info list, copying its market and cost price strings in the
     * same order.
     */
    private java.util.ArrayList<RealPrice> createRealPrice() {
        java.util.ArrayList<RealPrice> arrayList = new ArrayList<RealPrice>();
        for (int i = 0; i < root.getData().getInfo().size(); i++) {
            RealPrice realPrice = new RealPrice();
            realPrice.setMarket_price(root.getData().getInfo().get(i).getMarket_price());
            realPrice.setCost_price(root.getData().getInfo().get(i).getCost_price());
            arrayList.add(realPrice);
        }
        return arrayList;
    }

    /**
     * Builds each item's starting quantity and writes the same value into the item's exp, which
     * mergeGoods later reads and increments.
     */
    private java.util.ArrayList<GoodsNumber> createGoodsNumber() {
        java.util.ArrayList<GoodsNumber> arrayList = new ArrayList<GoodsNumber>();
        for (int i = 0; i < root.getData().getInfo().size(); i++) {
            GoodsNumber goodsNumber = new GoodsNumber();
            // In mode 1, an item whose store_nums is exactly "0" starts at 0; every other item
            // starts at 1.
            if (isFromWhere == 1 && root.getData().getInfo().get(i).getStore_nums().equals("0")) {
                goodsNumber.setContent("0");

                root.getData().getInfo().get(i).setExp("0");
            } else {
                goodsNumber.setContent("1");

                root.getData().getInfo().get(i).setExp("1");
            }
            arrayList.add(goodsNumber);
        }
        return arrayList;
    }

    @Override
    public void onClick(View v) {

    }
}
