/*
 * Builds the form for creating or editing a limited-purchase event: a list of chosen goods whose
 * header holds the event name, the date range, the daily purchase window and the per-customer
 * quantity limit. onCreate reads the mode and the event id, then initViewById wires up the header,
 * and initData attaches the adapter and, in edit mode, loads the event from the server. Goods are
 * added through a product-picker screen and removed through DELETE_GOODS messages. mGoodsList is
 * the one list shared by the adapter, the picker result and the save request. Saving first copies
 * each row's inputs into mGoodsList, then validates the header and posts everything as one JSON
 * string.
 */
package com.mitevel.zds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.adapter.LimitPurchaseDetailGoodsListAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.LimitPurchaseDetailData;
import com.mitevel.zds.bean.LimitPurchaseDetailGoodsInfo;
import com.mitevel.zds.bean.MyShopAllBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.timeselector.TimeSelector;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.widget.view.SlideSwitch;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 限购活动添加页面
 */
public class LimitPurchaseAddActivity extends BaseActivity {
    /**
     * Picker kinds passed to selectTime; the same value decides both the picker mode and which
     * TextView receives the chosen value.
     */
    private static final int TYPE_START_DATE = 11;
    private static final int TYPE_END_DATE = 12;
    private static final int TYPE_START_TIME = 13;
    private static final int TYPE_END_TIME = 14;
    /**
     * Request code matched in onActivityResult to recognise the product-picker result.
     */
    private static final int REQUEST_RELATED_PRODUCTS = 101;
    //新增活动
    public static final int LIMIT_PURCHASE_ACTION_TYPE_ADD = 0;
    //编辑活动
    public static final int LIMIT_PURCHASE_ACTION_TYPE_EDIT = 1;
    //删除商品
    public static final int DELETE_GOODS = 203;

    /**
     * Handler message codes; SAVE_DATA_SUCCESS simply closes the screen, so it is also sent after
     * a failed load in edit mode.
     */
    private static final int SAVE_DATA_SUCCESS = 201;
    private static final int GET_AVTIVITY_INFO_SUCCESS = 202;
    private TextView mTitleTv;
    private LinearLayout mBackIv;
    private ListView mSelectedGoodsLv;
    private LimitPurchaseDetailGoodsListAdapter mAdapter;
    private EditText mNameEt;
    private TextView mStartDateTv;
    private TextView mEndDateTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private RadioButton mNoLimitRb;
    private RadioButton mEachOneRb;
    private EditText mNumEt;
    /**
     * Runs from onCreate after setContentView, so every lookup here resolves against the activity
     * layout or the inflated header.
     */
    @Override
    protected void initViewById() {
        initTitle();
        mSelectedGoodsLv = (ListView) findViewById(R.id.goods_lv);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.limit_purchase_add_header_layout, null);
        // The form is a list header, so it scrolls together with the goods rows rather than
        // staying fixed above them.
        mSelectedGoodsLv.addHeaderView(headerView);
        mNameEt = (EditText) headerView.findViewById(R.id.event_name_et);
        mStartDateTv = (TextView) headerView.findViewById(R.id.start_time_tv);
        mStartDateTv.setOnClickListener(this);
        mEndDateTv = (TextView) headerView.findViewById(R.id.end_time_tv);
        mEndDateTv.setOnClickListener(this);
        mStartTimeTv = (TextView) headerView.findViewById(R.id.purchase_time_start_tv);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv = (TextView) headerView.findViewById(R.id.purchase_time_end_tv);
        mEndTimeTv.setOnClickListener(this);
        mNoLimitRb = (RadioButton) headerView.findViewById(R.id.no_limit);
        mEachOneRb = (RadioButton) headerView.findViewById(R.id.each_one);
        mNumEt = (EditText) headerView.findViewById(R.id.each_one_num_et);
        mSelectGoodsLayout = (RelativeLayout) headerView.findViewById(R.id.select_goods_layout);
        mSelectGoodsLayout.setOnClickListener(this);
        // initData reads mType, which onCreate sets before calling this method.
        initData();
    }
    private LinearLayout rightTvLl;
    private TextView mSaveTv;
    private RelativeLayout mSelectGoodsLayout;
    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(com.yongchun.library.R.id.title);
        mBackIv = (LinearLayout) findViewById(R.id.left);
        mBackIv.setOnClickListener(this);
        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        mSaveTv = (TextView) findViewById(R.id.right_tv);
        mSaveTv.setText(getString(R.string.save));
        rightTvLl.setOnClickListener(this);
        rightTvLl.setVisibility(View.VISIBLE);
    }
    /**
     * Backing list for the adapter; entries are added by the edit-mode load and by parseGoodsInfo,
     * removed by DELETE_GOODS, and updated in place by checkGoodsLv before saving.
     */
    private List<LimitPurchaseDetailGoodsInfo> mGoodsList = new ArrayList<>();
    /**
     * 操作类型【0新增活动；1编辑活动】
     */
    private int mType;
    /**
     * 限购活动id，用于编辑
     */
    private String mActivityId;
    private void initData() {
        // The adapter is given the shared list and mHandler; in edit mode the server load starts
        // afterwards and its result arrives later through GET_AVTIVITY_INFO_SUCCESS.
        mAdapter = new LimitPurchaseDetailGoodsListAdapter(this,mGoodsList,mHandler);
        mSelectedGoodsLv.setAdapter(mAdapter);
        if (mType == LIMIT_PURCHASE_ACTION_TYPE_EDIT){
            fetchActivityInfo();
            mTitleTv.setText(getString(R.string.edit_limit_pruchase_event));
        }else {
            mTitleTv.setText(getString(R.string.add_limit_purchase_event));
        }
    }

    private void fetchActivityInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("avtivity_id", mActivityId);
        String url = "http://api.example/webapi/index.php?controller=limited_purchase&action=avtivity_show";
        OkHttpUtils.getInstance().httpPost(this, url, params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The code is read before parsing; a nonzero code leaves the form empty and shows
                // no message.
                int code = JsonUtils.getCode(response);
                try {
                    Gson gson = new Gson();
                    LimitPurchaseDetailData data = gson.fromJson(response, LimitPurchaseDetailData.class);
                    if (code == 0) {
                        // mInfo and the goods are stored before the message is sent, so refreshUi
                        // sees both the header values and the appended rows.
                        mInfo = data.info;
                        mGoodsList.addAll(mInfo.goodsData);
                        mHandler.sendEmptyMessage(GET_AVTIVITY_INFO_SUCCESS);
                    }
                } catch (Exception e) {
                   // Any exception while parsing or while reading data.info and its goods lands
                   // here, and the form stays as it was.
                   ToastUtils.showMessage("数据格式不正确");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("加载失败，请重试");
                // A failed load closes the screen after half a second, which leaves time for the
                // toast to appear.
                mHandler.sendEmptyMessageDelayed(SAVE_DATA_SUCCESS, 500);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Fixed outer bounds for every picker; the current text of the tapped field is passed as
        // the initial value.
        String startTime = "1900-01-01 00:00:00";
        String endTime = "2099-12-31 23:59:59";
        switch (v.getId()){
            case R.id.left:
                animFinish();
                break;
            case R.id.start_time_tv:
                    selectTime(TYPE_START_DATE,startTime,endTime,mStartDateTv.getText().toString());
                break;
            case R.id.end_time_tv:
                    selectTime(TYPE_END_DATE,startTime,endTime,mEndDateTv.getText().toString());
                break;
            case R.id.right_tv_ll:
                    saveAction();
                break;
            case  R.id.purchase_time_start_tv:
                selectTime(TYPE_START_TIME,startTime,endTime,mStartTimeTv.getText().toString());
                break;
            case R.id.purchase_time_end_tv:
                selectTime(TYPE_END_TIME,startTime,endTime,mEndTimeTv.getText().toString());
                break;
            case R.id.select_goods_layout:
                // Collects the ids already in the list and passes them to the picker in the
                // "goods" extra; new picks come back through onActivityResult.
                ArrayList<String> tempList = new ArrayList<>();
                for (LimitPurchaseDetailGoodsInfo info : mGoodsList) {
                    tempList.add(info.goods_id);
                }
                Intent intent = new Intent(this, CouponRelatedProudctActivity.class);
                intent.putStringArrayListExtra("goods",tempList);
                startActivityForResult(intent, REQUEST_RELATED_PRODUCTS);
                break;

        }
    }

    /**
     * 时间选择器
     * @param type 打开的时间选择类型
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param currentTime 当前时间点
     */
    private void selectTime(final int type,String startTime,String endTime,String currentTime) {
        // YMDHM is only a default; each of the four picker kinds handled here replaces it, dates
        // with YMD and purchase times with HM.
        TimeSelector.MODE mode = TimeSelector.MODE.YMDHM;
        switch (type){
            case TYPE_START_DATE:
            case TYPE_END_DATE:
                mode = TimeSelector.MODE.YMD;
                break;
            case TYPE_START_TIME:
            case TYPE_END_TIME:
                mode = TimeSelector.MODE.HM;
                break;
        }
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {

            @Override
            public void handle(String time) {
                // type is final so the callback can still use it after selectTime returns; the
                // chosen string is written unchanged into the matching field.
                switch (type) {
                    case TYPE_START_DATE:
                        mStartDateTv.setText(time);
                        break;
                    case TYPE_END_DATE:
                        mEndDateTv.setText(time);
                        break;
                    case TYPE_START_TIME:
                        mStartTimeTv.setText(time);
                        break;
                    case TYPE_END_TIME:
                        mEndTimeTv.setText(time);
                        break;
                }

            }
        }, startTime, endTime,currentTime,mode);
        timeSelector.show();
    }

    /**
     * 保存限购活动
     */
    private void saveAction() {
        // Goods rows are checked first; the header fields are only validated once every row has
        // both a price and a quantity.
        int checkLv = checkGoodsLv();
        if (checkLv == ALL_OK) {
            Map<String, String> params = new HashMap<>();
            String seller_id =  sharedPreUtil.getShopId();
            String name = mNameEt.getText().toString();
            String startDate = mStartDateTv.getText().toString();
            String endDate = mEndDateTv.getText().toString();
            String startTime = mStartTimeTv.getText().toString();
            String endTime = mEndTimeTv.getText().toString();
            String quantity = mNumEt.getText().toString();
            // "No limit" is sent as quantity "0", the same value that refreshUi reads back as no
            // limit.
            if (mNoLimitRb.isChecked()) {
                quantity = "0";
            }
            // Checks run in this order and only the first missing field is reported: name, start
            // date, end date, then both purchase times together.
            if (StringUtils.isEmpty(name)) {
                showToast(getString(R.string.event_name_hint));
            } else if (StringUtils.isEmpty(startDate)) {
                showToast(getString(R.string.start_time_hint));
            } else if (StringUtils.isEmpty(endDate)) {
                showToast(getString(R.string.end_time_hint));
            } else if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                showToast("请选择购买时间");
            } else {
                JsonObject jb = new JsonObject();
                // In add mode mActivityId was never assigned, so no event id is filled in here; in
                // edit mode it carries the id of the loaded event.
                jb.addProperty("activity_id", mActivityId);
                jb.addProperty("seller_id", seller_id);
                jb.addProperty("activity_name", name);
                jb.addProperty("start_date", startDate);
                jb.addProperty("end_date", endDate);
                jb.addProperty("start_time", startTime);
                jb.addProperty("end_time", endTime);
                jb.addProperty("purchase_quantity", quantity);
                // getGoodsData relies on checkGoodsLv having just copied each row's inputs into
                // mGoodsList.
                jb.add("goodsData", getGoodsData());
                // The whole event, goods included, travels as one JSON string in the single "data"
                // form field.
                params.put("data", jb.toString());
                String url = "http://api.example/webapi/index.php?controller=limited_purchase&action=add_activity";
                OkHttpUtils.getInstance().httpPost(this, url, params, new OkHttpUtils.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        int code = JsonUtils.getCode(response);
                        String msg = JsonUtils.getMsg(response);
                        // The server message is shown whatever the code; only code 0 closes the
                        // screen, 500 ms later.
                        ToastUtils.showMessage(msg);
                        if (code == 0) {
                            mHandler.sendEmptyMessageDelayed(SAVE_DATA_SUCCESS, 500);
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtils.showMessage("保存失败，请重试");
                    }
                });
            }
        } else if (checkLv == PRICE_NULL) {
            ToastUtils.showMessage("限购价格不能为空");
        } else if (checkLv == NUM_NULL) {
            ToastUtils.showMessage("商品数量不能为空");
        } else {
            // The remaining status is LIST_NULL, meaning no goods were chosen.
            ToastUtils.showMessage("请选择商品");
        }
    }

    /**
     * Results of checkGoodsLv; ALL_OK is 0 and each failure has its own value.
     */
    private static final int NUM_NULL = 2;
    private static final int PRICE_NULL = 1;
    private static final int ALL_OK = 0;
    private static final int LIST_NULL = 3;

    /**
     * 检测商品信息是否正确
     * @return 0检测正常
     */
    private int checkGoodsLv() {
        // status is never reset inside the loop, so the last failing row decides the result: if
        // row 1 lacks a price and row 2 lacks a quantity, status becomes PRICE_NULL, then
        // NUM_NULL, and NUM_NULL is returned.
        int status = ALL_OK;
        // An empty list skips the loop and returns LIST_NULL.
        if (mGoodsList.size() == 0) {
            status = LIST_NULL;
        }
        for (int i = 0; i < mGoodsList.size(); i++) {
            // Reads each position's inputs through the adapter's row view, looking the three
            // widgets up again on the returned row.
            View childAt = mAdapter.getView(i, null, mSelectedGoodsLv);
            LimitPurchaseDetailGoodsListAdapter.ViewHolder holder = (LimitPurchaseDetailGoodsListAdapter.ViewHolder) childAt.getTag();
            holder.limitPriceEt = (EditText) childAt.findViewById(R.id.limit_purchase_price_et);
            holder.goodsNumEt = (EditText) childAt.findViewById(R.id.goods_num_et);
            holder.switchBtn = (SlideSwitch) childAt.findViewById(R.id.limit_purchase_status_switch);
            String price = holder.limitPriceEt.getText().toString();
            String num = holder.goodsNumEt.getText().toString();
            String state;
            // An open switch is stored as state "0" and a closed one as "1".
            if (holder.switchBtn.isOpen) {
                state = "0";
            } else {
                state = "1";
            }
            if (StringUtils.isEmpty(price)) {
                status = PRICE_NULL;
            } else if (StringUtils.isEmpty(num)) {
                status = NUM_NULL;
            } else {
                // Only rows with both inputs filled are copied into the list; those rows keep
                // their new values even when another row fails and saving stops.
                LimitPurchaseDetailGoodsInfo item = mGoodsList.get(i);
                item.activity_price = price;
                item.nums = num;
                item.state = state;
            }
        }
        return status;
    }

    /**
     * 获取需要保存的商品信息
     */
    private JsonArray getGoodsData() {
        // Sends four fields per good; other fields such as thumb or sell_price stay local.
        JsonArray ja = new JsonArray();
        for (LimitPurchaseDetailGoodsInfo lgoodsinfo : mGoodsList) {
            JsonObject jo = new JsonObject();
            jo.addProperty("goods_id", lgoodsinfo.goods_id);
            jo.addProperty("nums", lgoodsinfo.nums);
            jo.addProperty("activity_price", lgoodsinfo.activity_price);
            jo.addProperty("state", lgoodsinfo.state);
            ja.add(jo);
        }
        return ja;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results for other request codes.
        if (Activity.RESULT_OK == resultCode && REQUEST_RELATED_PRODUCTS == requestCode) {
            // The picker returns a MyShopAllBean under "products", and its info list holds the
            // chosen goods.
            MyShopAllBean myShopAllBean = (MyShopAllBean) data.getExtras().get("products");
            parseGoodsInfo(myShopAllBean.getInfo());
        }
    }

    /**
     * 添加新的商品
     * @param list 包含商品信息的集合
     */
    private void parseGoodsInfo(List<MyShopAllBean.InfoBean> list) {
        // Duplicates are found by id against the current list, so picking a good that is already
        // present leaves its row, price and quantity unchanged.
        for (MyShopAllBean.InfoBean info : list) {
            String id = info.getId();
            boolean isExist = false;
            for (LimitPurchaseDetailGoodsInfo lgoodsinfo : mGoodsList) {
                String lid = lgoodsinfo.goods_id;
                if (id.equals(lid)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                LimitPurchaseDetailGoodsInfo goodsInfo = new LimitPurchaseDetailGoodsInfo();
                goodsInfo.category_one = info.getOne_category();
                goodsInfo.category_two = info.getTwo_category();
                goodsInfo.goods_id = id;
                goodsInfo.is_del = info.getIs_del();
                goodsInfo.store_nums = info.getStore_nums();
                goodsInfo.thumb = info.getImg();
                goodsInfo.sell_price = info.getSell_price();
                // New goods start with state "0", which checkGoodsLv maps to an open switch.
                goodsInfo.state = "0";
                mGoodsList.add(goodsInfo);
            }
        }
        // Reuses the load-success message so that refreshUi redraws the list.
        mHandler.sendEmptyMessage(GET_AVTIVITY_INFO_SUCCESS);
    }
    /**
     * Event details from the edit-mode load; it stays null in add mode, and then refreshUi only
     * redraws the list.
     */
    private LimitPurchaseDetailData.LimitPurchaseInfo mInfo;
    /**
     * One Toast is reused, so a new message replaces the visible text instead of queueing another
     * toast.
     */
    private Toast mToast;
    /**
     * toast提示
     * @param text 提示的文字
     */
    private void showToast(String text){
        if (mToast != null){
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(this,text, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the activity; refreshes, closing and row removal all arrive here as messages.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_AVTIVITY_INFO_SUCCESS:
                   refreshUi();
                    break;
                case  SAVE_DATA_SUCCESS:
                    animFinish();
                    break;
                case DELETE_GOODS:
                    // arg1 must be an index into mGoodsList, since it is used directly to remove
                    // the entry before the adapter is notified.
                    int pos = msg.arg1;
                    mGoodsList.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 刷新ui
     */
    private void refreshUi() {
        if (mInfo != null){
            mNameEt.setText(mInfo.activity_name);
            mStartDateTv.setText(mInfo.start_date);
            mEndDateTv.setText(mInfo.end_date);
            mStartTimeTv.setText(mInfo.start_time);
            mEndTimeTv.setText(mInfo.end_time);
            // An empty or "0" quantity selects "no limit"; any other value, for example "2",
            // selects the per-customer option and fills in the number.
            if (StringUtils.isEmpty(mInfo.purchase_quantity) || "0".equals(mInfo.purchase_quantity)){
                mNoLimitRb.setChecked(true);
            } else {
                mEachOneRb.setChecked(true);
                mNumEt.setText(mInfo.purchase_quantity);
            }
        }
        // initData creates the adapter before any message can arrive, so this branch normally just
        // notifies the adapter of list changes.
        if (mAdapter == null){
            mAdapter = new LimitPurchaseDetailGoodsListAdapter(this,mGoodsList,mHandler);
            mSelectedGoodsLv.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the shared activity manager before the layout is built.
        AppActivityManager.getInstance().addActivity(this);
        // The mode defaults to add when the caller passes no "type"; the id is read only in edit
        // mode.
        mType = getIntent().getIntExtra("type",LIMIT_PURCHASE_ACTION_TYPE_ADD);
        if (mType == LIMIT_PURCHASE_ACTION_TYPE_EDIT){
            mActivityId = getIntent().getStringExtra("id");
        }
        setContentView(R.layout.activity_add_limit_purchase);
        // initViewById must follow setContentView and the mode read above, because it looks up
        // views and initData checks mType.
        initViewById();
    }
}
