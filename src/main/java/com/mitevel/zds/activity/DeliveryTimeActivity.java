/*
 * Lets the seller set a daily delivery window as two hour:minute times, save it to the server, and
 * return the saved pair to the caller. onCreate fills both rows from the "startTime" and "endTime"
 * extras, using 00:00 and 23:59 when an extra is missing. Tapping a row opens a TimeSelector in
 * hour-minute mode, and the pick is checked against the other row with compareTime. A start later
 * than the end shows a warning dialog instead of updating the row. Save copies both row texts into
 * the startTime and endTime fields and posts them. The network callback reports through the
 * Handler, which on success returns those fields in the result intent and finishes.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.timeselector.TimeSelector;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class DeliveryTimeActivity extends BaseActivity {

    private TextView begin_delivery_time_tv;

    private LinearLayout begin_delivery_time_ll;


    private TextView stop_delivery_time_tv;

    private LinearLayout stop_delivery_time_ll;

    private LinearLayout left;
    private TextView title;
    private TextView right;

    /**
     * Type codes passed to showTimeSelector, so the one shared callback knows which row the picked
     * time belongs to.
     */
    private static final int SELECT_START_TIME = 1;//选择开始时间

    private static final int SELECT_END_TIME = 2;//选择结束时间
    /**
     * The last picked values, kept even when the pick was rejected; only the row texts are ever
     * saved.
     */
    private String mStartTime="";
    private String mEndTime = "";
    /**
     * What codes for the Handler below, sent from the network callback.
     */
    private final int SUCCESS = 0;
    private final int EXCEPTION = 4;
    private final int FAILURE = 3;
    private final int GET_SUCCESS = 5;

    /**
     * Set first from the launch extras (possibly null), then overwritten by saveToNet with the row
     * texts; the SUCCESS branch returns them to the caller.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * The no-argument Handler binds to the thread that builds the activity, so the network outcome
     * is handled on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The launch intent is reused as the result data, so the caller gets back its
                    // own extras with the two times replaced by the saved ones.
                    Intent intent = getIntent();
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case FAILURE:
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
                case EXCEPTION:
                    String str = (String) msg.obj;
                    ToastUtils.showMessage(str);
                    break;
                case GET_SUCCESS:
                    begin_delivery_time_tv.setText("");
                    stop_delivery_time_tv.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_time);

        // Must run before the prefill below, because it binds the TextViews being filled.
        initViewById();
        Intent intent = getIntent();
         // An extra is null when the caller did not pass it, which selects the default text.
         startTime = intent.getStringExtra("startTime");
         endTime = intent.getStringExtra("endTime");
        if (startTime != null) {
            begin_delivery_time_tv.setText(startTime);
        } else {
            begin_delivery_time_tv.setText("00:00");
        }
        if (endTime != null) {
            stop_delivery_time_tv.setText(endTime);
        } else {
            stop_delivery_time_tv.setText("23:59");
        }
    }

    @Override
    protected void initViewById() {
        initTitle();
        begin_delivery_time_tv = (TextView) findViewById(R.id.begin_delivery_time_tv);
        begin_delivery_time_ll = (LinearLayout) findViewById(R.id.begin_delivery_time_ll);

        stop_delivery_time_tv = (TextView) findViewById(R.id.stop_delivery_time_tv);
        stop_delivery_time_ll = (LinearLayout) findViewById(R.id.stop_delivery_time_ll);

        begin_delivery_time_ll.setOnClickListener(this);
        stop_delivery_time_ll.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right_tv);

        title.setText(R.string.delivery_time_name);

        right.setVisibility(View.VISIBLE);
        right.setText(R.string.save);
        right.setTextColor(this.getResources().getColor(R.color.color_ff6347));
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These locals are the date-time range handed to the selector as its limits; they are not
        // the startTime and endTime fields.
        String startTime = "1900-01-01 00:00:00";

        String endTime = "2099-12-31 23:59:59";
        switch (v.getId()) {

            case R.id.left:
                animFinish();
                break;

            case R.id.begin_delivery_time_ll:
                // The row's current text is passed as the selector's initial value.
                showTimeSelector(startTime, endTime,begin_delivery_time_tv.getText().toString(),SELECT_START_TIME);
                break;

            case R.id.stop_delivery_time_ll:
                showTimeSelector(startTime, endTime,stop_delivery_time_tv.getText().toString(),SELECT_END_TIME);

                break;

            case R.id.right_tv:
                saveToNet();
                break;

        }
    }

    private void showTimeSelector(String startTime,String endTime,String currentTime,final int type){
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if (type == SELECT_START_TIME) { //选择的是开始时间

                    mStartTime = time;

                    // When the other row is empty there is nothing to compare, so the pick is
                    // accepted as is.
                    if (stop_delivery_time_tv.getText().toString().length() == 0) {
                        begin_delivery_time_tv.setText(mStartTime);
                    } else {
                        // Example: picking start 18:30 against end 09:00 compares 18 > 9, which is
                        // true, so the dialog shows and the row keeps its old text. Start 09:30
                        // against end 09:30 has equal hours and 30 > 30 is false, so equal times
                        // are accepted.
                        boolean compareResult = compareTime(mStartTime, stop_delivery_time_tv.getText().toString());
                        if (compareResult) {
                            showDialg();
                        } else {
                            begin_delivery_time_tv.setText(mStartTime);
                        }
                    }
                } else if (type == SELECT_END_TIME) {//选择的是结束日期

                    mEndTime = time;
                    if (begin_delivery_time_tv.getText().toString().length() == 0) {
                        stop_delivery_time_tv.setText(mEndTime);
                    } else {
                        boolean compareResult = compareTime(begin_delivery_time_tv.getText().toString(), mEndTime);
                        if (compareResult) {
                            showDialg();
                        } else {
                            stop_delivery_time_tv.setText(mEndTime);
                        }
                    }
                }

            }
        }, startTime, endTime,currentTime,TimeSelector.MODE.HM);
        timeSelector.show();
    }
    /**
     * Returns true only when startTime is strictly later than endTime. It compares hours first,
     * then minutes when the hours are equal. Both strings must be "hours:minutes" with numeric
     * parts; otherwise split or parseInt throws. Example: "12:05" against "12:04" gives 12 == 12
     * and 5 > 4, so it returns true.
     */
    private boolean compareTime(String startTime, String endTime) {
        String[] s1 = startTime.split(":");
        String[] s2 = endTime.split(":");

        if (Integer.parseInt(s1[0]) > Integer.parseInt(s2[0])) {

            return true;

        } else if (Integer.parseInt(s1[0]) == Integer.parseInt(s2[0]) && Integer.parseInt(s1[1]) > Integer.parseInt(s2[1]))
        {

            return true;

        } else {

            return false;

        }
    }

    /**
     *保存送货时间到网络
     */

    private void saveToNet() {
        // The values come from the visible rows, so a rejected pick is never sent.
        startTime = begin_delivery_time_tv.getText().toString();

        endTime = stop_delivery_time_tv.getText().toString();
        String url = "http://api.example/webapi/index.php?controller=seller_manage&action=saveDeliverData";
        Map<String,String> map = new HashMap<>();
        // The shop id comes from the preference helper inherited from BaseActivity.
        map.put("seller_id",sharedPreUtil.getShopId());
        map.put("s_time",startTime);
        map.put("e_time",endTime);

        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String res) {
                try {
                    // Code 0 means saved. Any other code shows the server message through
                    // EXCEPTION, and a parse failure shows the exception text the same way.
                    int code = JsonUtils.getCode(res);
                    if(code==0){
                        handler.sendEmptyMessage(SUCCESS);
                    }else{
                        Message message = handler.obtainMessage();
                        message.obj = JsonUtils.getMsg(res);
                        message.what = EXCEPTION;
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }

            }
        });

    }

    /**
     * A one-button warning for a start later than the end; confirming only dismisses it.
     */
    private void showDialg(){
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setVisibleTitle(true)
                .setTitle("提醒消息")
                .setMessage("开始时间不能大于结束时间")
                .setVisiblePositiveButton(true)
                .setPositiveButton(R.string.comfirm,new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }
}
