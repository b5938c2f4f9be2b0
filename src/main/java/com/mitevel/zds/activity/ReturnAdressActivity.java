/*
 * Lets a seller fill in and save a return address. The region text is filled by a
 * PopupMallCategory, whose selection comes back through getSelcetCategory. Tapping save posts the
 * seller id and the form fields. The network callback does not show anything itself; it sends a
 * message code to a Handler created on the main thread, and that Handler shows a toast for each
 * outcome.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.popupwindow.PopupMallCategory;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements the popup's callback so that a picked region is written into the address field.
 */
public class ReturnAdressActivity extends BaseActivity implements PopupMallCategory.SelectCategoryCallBack {
    private LinearLayout left;
    private TextView title;
    private Button right;
    private EditText et_receiver_name, et_receiver_name_phone;
    private TextView tv_return_adress;
    private EditText et_detail_adress, et_postal_code;
    /**
     * These codes tell the handler which outcome to show: saved, a network failure, or an error
     * text carried in msg.obj.
     */
    private final int EXCEPTION = 2;
    private final int SAVE_SUCCESS = 0;
    private final int FAILURE = 1;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_adress);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
        et_receiver_name_phone = (EditText) findViewById(R.id.et_receiver_name_phone);
        tv_return_adress = (TextView) findViewById(R.id.tv_return_adress);
        et_detail_adress = (EditText) findViewById(R.id.et_detail_adress);
        et_postal_code = (EditText) findViewById(R.id.et_postal_code);

        // The popup is built once here and reused on every tap. Registering this activity as its
        // callback routes each selection to getSelcetCategory.
        tv_return_adress.setOnClickListener(this);
        popupMallCategory = new PopupMallCategory(ReturnAdressActivity.this, mHandler, "");
        popupMallCategory.setCallback(this);
    }

    @Override
    protected void initTitle() {
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        title = (TextView) findViewById(R.id.title);
        right = (Button) findViewById(R.id.right_btn);
        title.setText("退货地址");
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.save);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                ReturnAdressActivity.this.animFinish();
                break;
            case R.id.tv_return_adress:
                // The popup is anchored to the layout's root view, whose id is parent.
                popupMallCategory.show(findViewById(R.id.parent));
                break;
            case R.id.right_btn:
                saveToNet();
                break;
        }
    }

    //保存到网络
    private void saveToNet() {
        String url = "http://api.example/webapi/index.php?controller=seller_manage&action=saveReturnAddress";
        Map<String, String> map = new HashMap<>();
        // Text fields are trimmed before sending. The address is sent as displayed, which is
        // whatever the popup last set or the view's initial text if nothing was picked.
        map.put("seller_id", sharedPreUtil.getShopId());
        map.put("receiver", et_receiver_name.getText().toString().trim());
        map.put("phone", et_receiver_name_phone.getText().toString().trim());
        map.put("address", tv_return_adress.getText().toString());
        map.put("detail", et_detail_adress.getText().toString().trim());
        map.put("postal_code", et_postal_code.getText().toString().trim());
        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // FAILURE shows the network error text.
                handler.sendEmptyMessage(FAILURE);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    int code = JsonUtils.getCode(response);
                    // Code 0 sends SAVE_SUCCESS, which the handler confirms with a toast.
                    if (code == 0) {
                        handler.sendEmptyMessage(SAVE_SUCCESS);
                    } else {
                        // For a non-zero code, the server's message text becomes the toast shown
                        // by the EXCEPTION case.
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = JsonUtils.getMsg(response);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // If reading the response throws, the exception's own message is shown as the
                    // toast text.
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Built during field initialisation, so it is bound to the main looper and its toasts run on
     * the UI thread, even though the network callbacks post from elsewhere.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    ToastUtils.showMessage("保存成功");
                    break;
                case FAILURE://网络异常
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
                case EXCEPTION://异常
                    // EXCEPTION messages always carry their text as a String in obj.
                    String str = (String) msg.obj;
                    ToastUtils.showMessage(str);
                    break;
            }

        }
    };

    private PopupMallCategory popupMallCategory;

    @Override
    public void getSelcetCategory(String data, String oneCategoryId, String twoCategoryId, String threeCategoryId) {
        // Only the combined display text is used; the three category ids from the callback are
        // ignored here.
        tv_return_adress.setText(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause and onPageEnd calls so that time on this page is recorded under
        // TAG.
        MobclickAgent.onResume(this);// 统计时长
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

}
