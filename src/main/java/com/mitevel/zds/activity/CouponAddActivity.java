/*
 * Lets a seller create a coupon or edit an existing one, then submits it to the shop web API. The
 * "type" intent extra picks the mode, and in edit mode the "couponInfo" extra prefills the form
 * through initData. Start and end times come from a TimeSelector dialog and related products from
 * CouponRelatedProudctActivity through onActivityResult, both landing in views or fields that
 * saveAction reads. saveAction checks the inputs, posts them as one JSON string, and on a zero
 * result code queues a delayed message that mHandler turns into closing the screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.CouponData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.timeselector.TimeSelector;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CouponAddActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra; a missing extra means add mode.
     */
    public static final int COUPON_ACTION_TYPE_ADD = 0;
    public static final int COUPON_ACTION_TYPE_EDIT = 1;

    /**
     * Passed to showTimeSelector so its callback knows which field and text view receive the
     * chosen time.
     */
    private static final int SELECT_START_TIME = 1;
    private static final int SELECT_END_TIME = 2;
    private static final int REQUEST_RELATED_PRODUCTS = 101;
    private static final int SAVE_DATA_SUCCESS = 201;

    private LinearLayout mBackIv;
    private EditText mNameEt;
    private EditText mFaceValueEt;
    private EditText mAmountConditionEt;
    private EditText mSendNumEt;
    private RelativeLayout mStartTimeLayout;

    private RelativeLayout mEndTimeLayout;

    private RelativeLayout mRelatedLayout;
    private TextView mTitleTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;

    private TextView mRelatedProductTv;
    private Button mSaveBtn;
    private String mStartTime;
    private String mEndTime;
    /**
     * Product ids returned by the product picker, the coupon's stored goods_id in edit mode, or
     * "all"; saveAction replaces an empty value with "all" before sending goods_id.
     */
    private String mProductIds = "";

    private int mType;

    /**
     * Single toast kept by showToast so repeated validation messages reuse it.
     */
    private Toast mToast;

    private CouponData.CouponInfo mCouponInfo;


    /**
     * Created during activity construction on the main thread; it handles only SAVE_DATA_SUCCESS,
     * which closes the screen after a successful save.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_DATA_SUCCESS:
                    animFinish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        // Read before setContentView because initData, reached through initViewById, picks the
        // title and the prefill from this mode.
        mType = getIntent().getIntExtra("type", COUPON_ACTION_TYPE_ADD);
        if (mType == COUPON_ACTION_TYPE_EDIT) {
            // Edit mode expects the coupon under "couponInfo"; both the prefill and the coupon_id
            // sent by saveAction come from this object.
            mCouponInfo = (CouponData.CouponInfo) getIntent().getExtras().get("couponInfo");
        }

        setContentView(R.layout.activity_coupon_add);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        mNameEt = (EditText) findViewById(R.id.name_et);
        mFaceValueEt = (EditText) findViewById(R.id.face_value_et);
        mAmountConditionEt = (EditText) findViewById(R.id.amount_condition_et);
        mSendNumEt = (EditText) findViewById(R.id.send_num_et);
        mStartTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        mStartTimeLayout.setOnClickListener(this);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mEndTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        mEndTimeLayout.setOnClickListener(this);
        mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
        mRelatedLayout = (RelativeLayout) findViewById(R.id.related_layout);
        mRelatedLayout.setOnClickListener(this);
        mRelatedProductTv = (TextView) findViewById(R.id.related_product_tv);
        mSaveBtn = (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
        // Runs last so every view it fills has already been looked up.
        initData();
    }

    @Override
    protected void initTitle() {
        mTitleTv = (TextView) findViewById(com.yongchun.library.R.id.title);
        mBackIv = (LinearLayout) findViewById(android.support.design.R.id.left);
        mBackIv.setOnClickListener(this);
    }

    private void initData() {
        if (mType == COUPON_ACTION_TYPE_EDIT) {
            mTitleTv.setText(getString(R.string.coupon_edit));
            if (mCouponInfo != null) {
                mNameEt.setText(mCouponInfo.name);
                mFaceValueEt.setText(mCouponInfo.coupon_value);
                mAmountConditionEt.setText(mCouponInfo.money);
                mSendNumEt.setText(mCouponInfo.totle_num);
                mStartTimeTv.setText(mCouponInfo.start_date);
                mEndTimeTv.setText(mCouponInfo.end_date);

                // The stored goods_id is kept, so an edit that never opens the picker resends the
                // same product scope; "all" shows the all-products hint and any other non-empty
                // value the some-products hint.
                mProductIds = mCouponInfo.goods_id;
                if (!StringUtils.isEmpty(mProductIds)) {
                    if ("all".equals(mProductIds)) {
                        mRelatedProductTv.setHint("全部商品 >");
                    } else {
                        mRelatedProductTv.setHint("部分商品 >");
                    }
                }
            }
        } else {
            mTitleTv.setText(getString(R.string.coupon_add));
        }

    }

    @Override
    public void onClick(View v) {
        // Fixed picker bounds, the same for the start and the end field; nothing here keeps the
        // end time after the start time.
        String startTime = "1900-01-01 00:00:00";
        String endTime = "2099-12-31 23:59:59";
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.start_time_layout:
                // The current text is passed as the picker's starting value, so in edit mode it
                // opens on the prefilled date.
                showTimeSelector(startTime, endTime, mStartTimeTv.getText().toString(), SELECT_START_TIME);
                break;
            case R.id.end_time_layout:
                showTimeSelector(startTime, endTime, mEndTimeTv.getText().toString(), SELECT_END_TIME);
                break;
            case R.id.related_layout:
                Intent intent = new Intent(CouponAddActivity.this, CouponRelatedProudctActivity.class);
                startActivityForResult(intent, REQUEST_RELATED_PRODUCTS);
                break;
            case R.id.save_btn:
                saveAction();
                break;
        }
    }

    private void showTimeSelector(String startTime, String endTime, String currentTime, final int type) {
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // type is final so the anonymous callback can read it; the chosen time goes to
                // both the field and the text view, and saveAction reads the text view.
                if (type == SELECT_START_TIME) {
                    mStartTime = time;
                    mStartTimeTv.setText(mStartTime);
                } else if (type == SELECT_END_TIME) {
                    mEndTime = time;
                    mEndTimeTv.setText(mEndTime);
                }
            }
        }, startTime, endTime, currentTime, TimeSelector.MODE.YMDHM);
        timeSelector.show();
    }

    private void saveAction() {
        Map<String, String> params = new HashMap<>();
        String seller_id = sharedPreUtil.getShopId();
        String name = mNameEt.getText().toString();
        String faceValue = mFaceValueEt.getText().toString();
        String amountCondition = mAmountConditionEt.getText().toString();
        String sendNum = mSendNumEt.getText().toString();
        String startDate = mStartTimeTv.getText().toString();
        String endDate = mEndTimeTv.getText().toString();
        String relatedProducts = mRelatedProductTv.getText().toString();

        // Checks run in this order and only the first empty field is reported; e.g. with a name
        // but no face value the face-value message appears and no request is sent. Only emptiness
        // is checked, not number formats or date order.
        if (StringUtils.isEmpty(name)) {
            showToast("名称不能为空");
        } else if (StringUtils.isEmpty(faceValue)) {
            showToast("面值不能为空");
        } else if (StringUtils.isEmpty(amountCondition)) {
            showToast("满足金额不能为空");
        } else if (StringUtils.isEmpty(sendNum)) {
            showToast("发放数量不能为空");
        } else if (StringUtils.isEmpty(startDate)) {
            showToast("开始时间不能为空");
        } else if (StringUtils.isEmpty(endDate)) {
            showToast("结束时间不能为空");
        } else {
            JsonObject jb = new JsonObject();
            jb.addProperty("name", name);
            jb.addProperty("start_date", startDate);
            jb.addProperty("end_date", endDate);
            jb.addProperty("seller_id", seller_id);
            jb.addProperty("coupon_value", faceValue);
            jb.addProperty("totle_num", sendNum);
            // An empty selection means every product: if the picker was never opened or returned
            // no ids, goods_id is sent as "all".
            if (StringUtils.isEmpty(mProductIds)) {
                mProductIds = "all";
            }
            jb.addProperty("goods_id", mProductIds);
            jb.addProperty("money", amountCondition);

            // Add and edit send the same JSON body; edit switches to the editCoupon action and
            // adds coupon_id from the coupon passed in at start.
            String url = "http://shop.example/webapi/index.php?controller=coupon&action=addCoupon";
            if (mType == COUPON_ACTION_TYPE_EDIT) {
                url = "http://shop.example/webapi/index.php?controller=coupon&action=editCoupon";
                jb.addProperty("coupon_id", mCouponInfo.id);
            }
            // The server receives a single form field, "data", holding the whole JSON object as a
            // string.
            params.put("data", jb.toString());

            OkHttpUtils.getInstance().httpPost(this, url, params, new OkHttpUtils.RequestCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    ToastUtils.showMessage("保存失败，请重试");
                }

                @Override
                public void onSuccess(String response) {
                    int code = JsonUtils.getCode(response);
                    String msg = JsonUtils.getMsg(response);
                    ToastUtils.showMessage(msg);
                    // Code 0 counts as success; the server message is toasted either way, and the
                    // 500 ms delay keeps it on screen briefly before the activity closes. Any
                    // other code leaves the form open for another try.
                    if (code == 0) {
                        mHandler.sendEmptyMessageDelayed(SAVE_DATA_SUCCESS, 500);
                    }
                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave mProductIds unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_RELATED_PRODUCTS) {
            mProductIds = data.getStringExtra("ids");
            String names = data.getStringExtra("names");
            // Only the hint changes; an empty id list shows the prompt to choose, and because
            // mProductIds is then empty, saveAction would send "all".
            if (StringUtils.isEmpty(mProductIds)) {
                mRelatedProductTv.setHint("请选择商品 >");
            } else {
                mRelatedProductTv.setHint("部分商品 >");
            }
        }
    }

    private void showToast(String text) {
        // Reusing one Toast replaces the text of a message still showing instead of queuing
        // another behind it.
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
