/*
 * Shows the result of the shop owner's certification by fetching the shop's seller info and
 * filling either the personal or the company section of the screen. getInfoFromNet posts the shop
 * id, and its callback never touches views: it stores the parsed ShopConfirmBean and sends a
 * message code to the handler. handleMessage turns each code into a toast, or, on GET_SUCCESS,
 * passes the bean's info to setInfo, which picks the layout from is_company and loads the ID
 * photos and the licence photo. The shopConfirmBean field is written before GET_SUCCESS is sent,
 * so the handler only reads it after it is set. onDestroy clears queued messages.
 */
package com.mitevel.zds.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ShopConfirmBean;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.imageloader.UniversalImageLoader;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 说明:业主认证结果
 */
public class OwnerCertifiResultActivity extends BaseActivity {


    private TextView title;
    private LinearLayout left;
    private Toolbar toolbar;
    private LinearLayout personal_certificate_layout,company_certificate_layout;//个人认证和公司认证的布局
    private TextView certificate_type_tv,certificate_status_tv;//认证类型和认证状态
    private TextView owner_name_tv;//用户名
    private ImageView imageView01, imageView02, imageView03;//个人身份证正面，身份证反面,手持照
    private TextView company_name_tv, legal_person_name_tv;//公司名，公司法人
    private ImageView imageView01_f, imageView02_f, imageView03_f, imageView04;//正面，反面，手持照，营业执照
    /**
     * Set only when the response code is 0; the handler reads it when it handles GET_SUCCESS.
     */
    private ShopConfirmBean shopConfirmBean;
    /**
     * Handler message codes: FAILURE for a network IOException, EXCEPTION for a non-zero server
     * code or a parse exception (message text in obj), GET_SUCCESS after the bean is parsed.
     */
    private final int EXCEPTION = 2;
    private final int FAILURE = 1;
    private final int GET_SUCCESS = 3;
    private UniversalImageLoader imageLoader = new UniversalImageLoader(this, R.drawable.ic_default);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_certifi_result);
        AppActivityManager.getInstance().addActivity(this);
        // Views must be bound before the request starts, because the handler writes into them.
        initViewById();
        getInfoFromNet();
    }

    private void getInfoFromNet() {

        String url ="http://shop.example/webapi/index.php?controller=seller&action=seller_info";
        Map<String, String> map = new HashMap<>();
        // seller_id comes from the shop id stored by sharedPreUtil, a field of the base class.
        map.put("seller_id", sharedPreUtil.getShopId());

        OkHttpUtils.getInstance().httpPost(this, url, map, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(FAILURE);//访问网络异常
            }

            @Override
            public void onSuccess(String response) {
                //成功获取店铺信息
                try {
                    // Code 0 means success; any other code sends the server's message text as an
                    // EXCEPTION message.
                    int code = JsonUtils.getCode(response);
                    if (code == 0) {//操作成功
                        Gson gson = new Gson();
                        shopConfirmBean = gson.fromJson(response, ShopConfirmBean.class);
                        handler.sendEmptyMessage(GET_SUCCESS);
                    } else {
                        //请求出错
                        String msg = JsonUtils.getMsg(response);
                        Message message = handler.obtainMessage();
                        message.what = EXCEPTION;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    Message message = handler.obtainMessage();
                    message.obj =msg;
                    message.what = EXCEPTION;
                    handler.sendMessage(message);
                }
            }
        });
    }
    /**
     * A Handler built with no Looper uses the current thread's Looper. This field is set while the
     * activity is being constructed on the main thread, so handleMessage runs where views may be
     * changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILURE:
                    //网络连接异常
                    ToastUtils.showMessage(R.string.net_work_exception);
                    break;
                case EXCEPTION:
                    //请求出错
                    if (msg.obj != null) {
                        Toast.makeText(OwnerCertifiResultActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showMessage(R.string.net_work_exception);
                    }
                    break;
                case GET_SUCCESS:
                    if (shopConfirmBean != null) {
                        ShopConfirmBean.InfoBean infoBean = shopConfirmBean.getInfo();
                        // The photo list is read by position: 0 front of ID card, 1 back, 2
                        // handheld photo.
                        List<String> idcard_img = infoBean.getIdcard_img();//业主认证照片
                        setInfo(infoBean, idcard_img);//设置数据
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * store_state "1" shows 已认证, and any other value, null included, shows 被拒绝. is_company "0"
     * selects the personal layout and "1" the company layout; any other value leaves both layouts
     * and the type text as they are. Each image path is appended to the site's base address.
     */
    private void setInfo(ShopConfirmBean.InfoBean infoBean, List<String> idcard_img) {
        String is_company = infoBean.getIs_company();
        if ("1".equals(infoBean.getStore_state())) {
            certificate_status_tv.setText("已认证");
        } else {
            certificate_status_tv.setText("被拒绝");
        }
        if ("0".equals(is_company)) {
            //个人认证
            company_certificate_layout.setVisibility(View.GONE);
            personal_certificate_layout.setVisibility(View.VISIBLE);
            certificate_type_tv.setText("个人认证");
            owner_name_tv.setText(infoBean.getTrue_name());
            // If the list has only two entries, get(2) throws inside this try, so the front and
            // back images still load and the handheld view keeps whatever it showed before.
            try {
                imageLoader.displayImage("http://shop.example/" + idcard_img.get(0), imageView01);//正面
                imageLoader.displayImage("http://shop.example/" + idcard_img.get(1), imageView02);//反面
                imageLoader.displayImage("http://shop.example/" + idcard_img.get(2), imageView03);//手持

            } catch (Exception e) {

            }
        } else if ("1".equals(is_company)) {
            company_certificate_layout.setVisibility(View.VISIBLE);
            personal_certificate_layout.setVisibility(View.GONE);
            certificate_type_tv.setText("公司认证");

            company_name_tv.setText(infoBean.getCompany_name());
            // The legal person field is filled from company_contacts.
            legal_person_name_tv.setText(infoBean.getCompany_contacts());

            try {
                if (idcard_img.size() >= 0) {
                    imageLoader.displayImage("http://shop.example/" + idcard_img.get(0), imageView01_f);//正面
                    imageLoader.displayImage("http://shop.example/" + idcard_img.get(1), imageView02_f);//反面
                    imageLoader.displayImage("http://shop.example/" + idcard_img.get(2), imageView03_f);//手持
                }
            } catch (Exception e) {

            }
            // The licence image has its own try, so it still loads when reading the ID photo list
            // failed.
            try {
                imageLoader.displayImage("http://shop.example/" + infoBean.getPaper_img(), imageView04);//营业执照
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void initViewById() {
        initTitle();
        personal_certificate_layout = (LinearLayout) findViewById(R.id.personal_certificate_layout);//个人认证布局
        company_certificate_layout = (LinearLayout) findViewById(R.id.company_certificate_layout);//公司认证布局
        certificate_type_tv = (TextView) findViewById(R.id.certificate_type_tv);//认证类型
        certificate_status_tv = (TextView) findViewById(R.id.certificate_status_tv);//认证状态
        owner_name_tv = (TextView) findViewById(R.id.owner_name_tv);//用户名

        imageView01 = (ImageView) findViewById(R.id.imageView01);//个人身份证正面照
        imageView02 = (ImageView) findViewById(R.id.imageView02);//反面照
        imageView03 = (ImageView) findViewById(R.id.imageView03);//手持照
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);//公司名称
        legal_person_name_tv = (TextView) findViewById(R.id.legal_person_name_tv);//法人姓名
        imageView01_f = (ImageView) findViewById(R.id.imageView01_f);//法人身份证正面照
        imageView02_f = (ImageView) findViewById(R.id.imageView02_f);//反面照
        imageView03_f = (ImageView) findViewById(R.id.imageView03_f);//手持照
        imageView04 = (ImageView) findViewById(R.id.imageView04);//营业执照

    }

    @Override
    protected void initTitle() {
        // The back area uses the left id from the support design R class; onClick matches the same
        // id.
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(getString(R.string.certificate_result));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.left:
                // The back area is the only click target handled here.
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart and onResume here are paired with onPageEnd and onPause
        // in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes messages still waiting in the queue, so a reply already queued does not update
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }


}
