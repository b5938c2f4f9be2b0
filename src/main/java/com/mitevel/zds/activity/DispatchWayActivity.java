/*
 * Shows and saves which delivery modes a shop offers: home delivery and logistics shipping. Each
 * mode is a SlideSwitch whose state is kept as a "0" or "1" string. onCreate binds the views and
 * requests the current flags. The response is parsed with Gson into dispatchWayBean, and the
 * Handler applies it on the UI thread by setting both switches and check_open. The switch
 * listeners write the two flag strings, Save posts exactly those strings, and a successful save
 * shows a confirmation dialog. user_take_switch is bound but has no listener and is not sent.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.DispatchWayBean;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.widget.view.SlideSwitch;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 配送方式
 */

public class DispatchWayActivity extends BaseActivity{

    private SlideSwitch send_goods_to_home_switch;

    private SlideSwitch logistics_dispatching_switch;//物流配送开关

    private SlideSwitch user_take_switch;

    private Button save_btn;//保存

    private LinearLayout left;
    private TextView title;

    private MySlideListener slideListenerToHome;
    private MySlideListener slideListenerLogistics;
    /**
     * What codes sent from the network callbacks to the Handler.
     */
    private final int SAVE_SUCCESS = 0;

    private final int EXCEPTION = 2;

    private final int FAILURE = 1;
    private final int GET_SUCCESS = 3;

    /**
     * Flags sent by saveToNet. They change only through the switch listeners, and onResume sets
     * the home flag to "1".
     */
    private String to_home_is_open = "0";

    private String logistics_dispatching_is_open = "0";

    private DispatchWayBean dispatchWayBean;

    /**
     * True when home delivery is off, either from the server or because the switch was closed.
     * While true, opening the home switch also starts LocalDispatchActivity.
     */
    private boolean check_open = true;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    showDiaLog();
                    break;
                case FAILURE:
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
                case EXCEPTION:
                    if (msg.obj != null) {
                        Toast.makeText(DispatchWayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showMessage(R.string.net_work_exception);
                    }
                    break;
                case GET_SUCCESS:
                    // Assumes the response carries an info object. A value other than "0" or "1"
                    // leaves that switch and check_open as they were.
                    DispatchWayBean.InfoBean info = dispatchWayBean.getInfo();
                    String is_open = info.getIs_open();
                    String is_logistics = info.getIs_logistics();
                    if ("0".equals(is_open)) {
                        check_open = true;
                        send_goods_to_home_switch.setState(false);
                    } else if("1".equals(is_open)) {
                        check_open = false;
                        send_goods_to_home_switch.setState(true);
                    }
                    if ("0".equals(is_logistics)) {
                        logistics_dispatching_switch.setState(false);
                    } else if("1".equals(is_logistics)){
                        logistics_dispatching_switch.setState(true);

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_way);
        initViewById();

        // Requested after initViewById, because the GET_SUCCESS branch writes to the switches
        // bound there.
        getInfo();
    }

    private  void getInfo() {
        String url = "http://api.example/webapi/index.php?controller=seller_manage&action=getOpen";
        Map<String,String> map = new HashMap<>();
        map.put("seller_id",sharedPreUtil.getShopId());

        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String res) {
                try {
                    int code = JsonUtils.getCode(res);
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Written on the callback side and read by the Handler, with the message
                        // send ordering the write before the read.
                        dispatchWayBean = gson.fromJson(res, DispatchWayBean.class);

                        handler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = JsonUtils.getMsg(res);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }

            }
        });


    }

    private void showDiaLog(){
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setVisibleTitle(true).
                setTitle("提醒消息").setMessage("保存成功")
                .setVisiblePositiveButton(true)
                .setPositiveButton(R.string.comfirm,new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    @Override
    protected void initViewById() {
        initTitle();

        send_goods_to_home_switch = (SlideSwitch) findViewById(R.id.send_goods_to_home_switch);
        logistics_dispatching_switch = (SlideSwitch) findViewById(R.id.logistics_dispatching_switch);
        user_take_switch = (SlideSwitch) findViewById(R.id.user_take_switch);
        save_btn = (Button) findViewById(R.id.save_btn);

        // One listener class serves both switches; the constructor flag selects which flag string
        // it updates.
        slideListenerToHome = new MySlideListener(true);
        send_goods_to_home_switch.setSlideListener(slideListenerToHome);
        slideListenerLogistics = new MySlideListener(false);
        logistics_dispatching_switch.setSlideListener(slideListenerLogistics);
        save_btn.setOnClickListener(this);
    }
    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.title);

        title.setText("配送方式");
        left.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.save_btn:
                saveToNet();
                break;
        }
    }

    /**
     *保存到网络
     */
    private void saveToNet() {
        String url = "http://api.example/webapi/index.php?controller=seller_manage&action=changeOpen";
        Map<String,String> map = new HashMap<>();
        map.put("seller_id",sharedPreUtil.getShopId());
        // The stored strings are sent, not states read from the switches at save time.
        map.put("is_open",to_home_is_open);
        map.put("is_logistics",logistics_dispatching_is_open);

        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String res) {
                try {
                    int code = JsonUtils.getCode(res);
                    if (code == 0) {
                        handler.sendEmptyMessage(SAVE_SUCCESS);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = JsonUtils.getMsg(res);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any queued results, so a late response never updates a destroyed screen.
        handler.removeCallbacksAndMessages(null);


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        // Runs on every resume, including the first one and the return from LocalDispatchActivity:
        // the home flag follows what the switch shows.
        to_home_is_open = send_goods_to_home_switch.isOpen ? "1" : "0";
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    class MySlideListener implements SlideSwitch.SlideListener {

        /**
         * True for the home-delivery switch and false for the logistics switch.
         */
        boolean isToHome = false;

        public MySlideListener(boolean toHome) {
            this.isToHome = toHome;
        }

        @Override
        public void open() {

            // Example: the server reports is_open "0", so check_open is true. Sliding the switch
            // on sets the flag to "1" and opens LocalDispatchActivity. If the server reported "1",
            // check_open is false and no screen opens until the switch is closed and reopened.
            if (isToHome) {
                to_home_is_open = "1";
                if(check_open) {
                    startActivity(LocalDispatchActivity.class);
                }
             } else {
                logistics_dispatching_is_open = "1";
            }

        }

        @Override
        public void close() {

            if (isToHome) {
                to_home_is_open = "0";
                // Closing home delivery re-arms check_open, so the next open starts
                // LocalDispatchActivity again.
                check_open = true;

            } else {
                logistics_dispatching_is_open = "0";
            }

        }
    }

}
