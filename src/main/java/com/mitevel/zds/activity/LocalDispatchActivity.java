/*
 * Shows a seller's home-delivery settings and lets each one be edited on another screen. On
 * creation it posts the stored shop id to a remote endpoint. The network callback parses the JSON
 * and sends one of three message codes to a Handler, which writes the minimum order, fee,
 * free-delivery threshold and time window into the views, or shows a toast. Tapping a row opens an
 * editor with a request code. Any RESULT_OK return shows the returned value at once and also
 * fetches the settings again. startTime and endTime are shared by the handler, the time-editor
 * launch and its result.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.DispatchToHomeBean;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LocalDispatchActivity extends BaseActivity {
    private LinearLayout left;
    private TextView title;

    private TextView delivery_line_tv;
    private LinearLayout delivery_line_ll;
    private TextView delivery_fee_tv;
    private LinearLayout delivery_fee_ll;
    private TextView free_delivery_limit_tv;
    private LinearLayout free_delivery_limit_ll;
    private LinearLayout delivery_time_ll;
    private TextView delivery_time_tv;

    private Bundle bundle;
    private DispatchToHomeBean dispatchToHomeBean;
    /**
     * Request code for the delivery-time editor. The other three editors use 202, 203 and 204,
     * which also serve as their general_type, so all these values must stay distinct.
     */
    private final int DELIVERY_TIME=11;
    /**
     * Message codes sent from the network callback to handler. EXCEPTION covers both a non-zero
     * server code and a parse error.
     */
    private final int GET_SUCCESS = 5;
    private final int EXCEPTION = 4;
    private final int FAILURE = 3;
    /**
     * Delivery window bounds. They are filled from the server or from the time editor's result,
     * and passed back into that editor when it is opened again.
     */
    private String startTime,endTime;
    
    
    /**
     * Created as a field initializer while the activity is built on the main thread, so
     * handleMessage runs there and may touch views whatever thread the network callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_SUCCESS:
                    // GET_SUCCESS with no parsed bean falls back to the same zero amounts and
                    // full-day window as EXCEPTION.
                    if (dispatchToHomeBean != null){
                        DispatchToHomeBean.InfoBean infoBean = dispatchToHomeBean.getInfo();
                        delivery_line_tv.setText(infoBean.getStart_line());
                        delivery_fee_tv.setText(infoBean.getFee());
                        free_delivery_limit_tv.setText(infoBean.getFree_line());
                        startTime = infoBean.getS_time();
                        endTime = infoBean.getE_time();
                        // The window is shown as start-end, e.g. s_time 08:00 and e_time 20:00
                        // display as 08:00-20:00.
                        delivery_time_tv.setText(startTime + "-" + endTime);
                    }else {
                        delivery_line_tv.setText("0");
                        delivery_fee_tv.setText("0");
                        free_delivery_limit_tv.setText("0");
                        delivery_time_tv.setText("00:00-23:59");
                    }
                    break;
                // The text the callback places in obj is not read here; the fields only get
                // default values.
                case EXCEPTION:
                    delivery_line_tv.setText("0");
                    delivery_fee_tv.setText("0");
                    free_delivery_limit_tv.setText("0");
                    delivery_time_tv.setText("00:00-23:59");
                    break;
                // Only a transport failure shows the network-error toast.
                case FAILURE:
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_dispatch);
        initViewById();
        // Views must be bound before the request starts, because the handler writes into them.
        getInfoFromNet();
    }

    /**
     * Posts seller_id from shared preferences and reports the outcome only through handler
     * messages, so it can be called again to refresh after an edit.
     */
    private void getInfoFromNet() {
        String url= "http://shop.example/webapi/index.php?controller=seller_manage&action=getDeliverData";
        Map<String,String> map=new HashMap<>();
        map.put("seller_id",sharedPreUtil.getShopId());

        OkHttpUtils.getInstance().httpPost(LocalDispatchActivity.this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Only code 0 counts as success, and the full response body is then mapped
                    // onto DispatchToHomeBean.
                    int code=JsonUtils.getCode(result);
                    if (code==0){
                        Gson gson = new Gson();
                        // The bean is kept in a field because the message carries only a code, and
                        // handleMessage reads this field.
                        dispatchToHomeBean = gson.fromJson(result, DispatchToHomeBean.class);
                        handler.sendEmptyMessage(GET_SUCCESS);
                    }else {
                        Message  message=handler.obtainMessage();
                        message.what=EXCEPTION;
                        message.obj=JsonUtils.getMsg(result);
                        handler.sendMessage(message);
                    }
                }catch (Exception e){
                    // Any exception while reading the code or parsing the JSON is reported the
                    // same way as a non-zero code.
                    Message  message=handler.obtainMessage();
                    message.obj=e.getMessage();
                    message.what=EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    protected void initViewById() {
        initTitle();
        delivery_line_tv = (TextView) findViewById(R.id.delivery_line_tv);
        delivery_line_ll = (LinearLayout) findViewById(R.id.delivery_line_ll);
        delivery_fee_tv = (TextView) findViewById(R.id.delivery_fee_tv);
        delivery_fee_ll = (LinearLayout) findViewById(R.id.delivery_fee_ll);
        free_delivery_limit_tv = (TextView) findViewById(R.id.free_delivery_limit_tv);
        free_delivery_limit_ll = (LinearLayout) findViewById(R.id.free_delivery_limit_ll);
        delivery_time_ll = (LinearLayout) findViewById(R.id.delivery_time_ll);
        delivery_time_tv = (TextView) findViewById(R.id.delivery_time_tv);

        // Each row, like the title's left button, routes its taps to onClick on this activity.
        delivery_line_ll.setOnClickListener(this);
        delivery_fee_ll.setOnClickListener(this);
        free_delivery_limit_ll.setOnClickListener(this);
        delivery_time_ll.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);
        title.setText("送货上门设置");
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.delivery_line_ll:
                // Each editor gets a fresh bundle with its type, labels, the currently displayed
                // value and a numeric-input flag. The request code equals general_type so that
                // onActivityResult can tell which field came back.
                bundle=new Bundle();
                bundle.putInt("general_type", 202);
                bundle.putString("title", "起送额度设置");
                bundle.putString("hint", "请输入你的起送额度");
                bundle.putString("single_name", "起送额度");
                bundle.putString("content", delivery_line_tv.getText().toString());
                bundle.putBoolean("isnum",true);
                startActivityForResult(SingleEditActivity.class, bundle, 202);
                break;
            case R.id.delivery_fee_ll:
                bundle=new Bundle();
                bundle.putInt("general_type", 203);
                bundle.putString("title", "配送费设置");
                bundle.putString("hint", "请输入配送费，没有则填0");
                bundle.putString("single_name", "配送费");
                bundle.putString("content", delivery_fee_tv.getText().toString());
                bundle.putBoolean("isnum",true);
                startActivityForResult(SingleEditActivity.class, bundle, 203);
                break;
            case R.id.free_delivery_limit_ll:
                bundle=new Bundle();
                bundle.putInt("general_type", 204);
                bundle.putString("title", "免配送费额度");
                bundle.putString("hint", "请输入你的免配送费额度");
                bundle.putString("single_name", "免配送费额度");
                // Only the free-delivery editor gets the explanatory note and the
                // is_free_delivery_line flag.
                bundle.putString("single_instance", "  免配送费额度不得小于起送额度，若起送额度调整后大于此项额度后，此项金额会自动变为与起送额度相等。" +
                        "若你不想提供免配送费服务，设置一个很大的金额即可，比如99999");
                bundle.putString("content", free_delivery_limit_tv.getText().toString());
                bundle.putBoolean("is_free_delivery_line",true);
                bundle.putBoolean("isnum",true);
                startActivityForResult(SingleEditActivity.class, bundle, 204);
                break;
            case R.id.delivery_time_ll:
                Intent intent=new Intent(LocalDispatchActivity.this, DeliveryTimeActivity.class);
                // The current window is handed over so the time editor can start from it. Both
                // extras are null before the first successful load.
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                startActivityForResult(intent,DELIVERY_TIME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits change nothing.
        if (resultCode==RESULT_OK){
            // The refetch is started first, but its response arrives later through handler and
            // then replaces the value set below with the server's copy.
            getInfoFromNet();
            switch (requestCode){
                case DELIVERY_TIME:
                    if (data != null){
                        startTime = data.getStringExtra("startTime");
                        endTime = data.getStringExtra("endTime");
                        delivery_time_tv.setText(startTime + "-" + endTime);
                    }
                    break;
                case 202:
                    if (data != null){
                        // Each editor returns its value under a key named after its field.
                        String delivery_line = data.getStringExtra("delivery_line");
                        delivery_line_tv.setText(delivery_line);
                    }
                    break;
                case 203:
                    if (data != null){
                        String delivery_fee = data.getStringExtra("delivery_fee");
                        delivery_fee_tv.setText(delivery_fee);
                    }
                    break;
                case 204:
                    if (data != null){
                        String free_delivery_limit = data.getStringExtra("free_delivery_limit");
                        free_delivery_limit_tv.setText(free_delivery_limit);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking is paired: it starts here and ends in onPause, keyed by TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that none reaches handleMessage after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
