/*
 * Tells the shop owner why certification was rejected and offers to certify again or call customer
 * service. While its views are built it posts seller_id to the seller info endpoint. On success it
 * reads info.is_company and info.reason and writes them into the notice text. Certifying again
 * closes this screen and opens OwnerCertificationActivity. Calling service first asks for
 * confirmation in a dialog, then dials and closes the screen.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OwnerCertifiFailedActivity extends BaseActivity {

    /**
     * 顶部工具栏
     */
    private Toolbar toolbar;
    /**
     * 左侧布局返回按钮
     */
    private LinearLayout left;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 认证失败提示
     */
    private TextView mFailedNoticeTv;
    /**
     * 重新认证按钮
     */
    private TextView mReCertificateBtn;
    /**
     * 联系客服按钮
     */
    private TextView mConnectServiceBtn;

    /**
     * 本地数据缓存工具类
     */
    private SharedPreferencesUtils sharePreUtils;
    /**
     * 当前账号的店铺ID
     */
    private String mSellerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_certifi_failed);
        AppActivityManager.getInstance().addActivity(this);
        // getFailedMsg runs inside this call, before sharePreUtils and mSellerId are assigned, so
        // the request takes the shop id from the inherited sharedPreUtil instead.
        initViewById();
        sharePreUtils = new SharedPreferencesUtils(this);
        mSellerId = sharePreUtils.getShopId();
    }

    @Override
    protected void initViewById() {
        initTitle();

        mFailedNoticeTv = (TextView) findViewById(R.id.failed_notice_tv);

        mReCertificateBtn = (TextView) findViewById(R.id.re_certificate_btn);
        mReCertificateBtn.setOnClickListener(this);

        mConnectServiceBtn = (TextView) findViewById(R.id.connect_service_btn);
        mConnectServiceBtn.setOnClickListener(this);

        getFailedMsg();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.certificate_result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;
            case R.id.re_certificate_btn:
                // This screen is closed so it is not on the back stack behind the certification
                // form.
                finish();
                startActivity(OwnerCertificationActivity.class);
                break;
            case R.id.connect_service_btn:
                showDiaLog();
                break;
            default:
                break;
        }
    }

    /**
     * 确认是否拨打客服电话
     */
    private void showDiaLog() {
        MaterialDialog dialog = new MaterialDialog(this);
        // Confirmation dialog with both buttons; only the positive button places the call.
        dialog.setVisibleTitle(true).setTitle("提醒消息")
                .setMessage("确认要拨打电话？").setVisiblePositiveButton(true)
                .setVisibleNegativeButton(true)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the call starts, this screen is closed too.
                        call();
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 调用电话
     */
    private void call() {
        // ACTION_CALL dials at once, without showing the dialer first, and needs the CALL_PHONE
        // permission.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
        startActivity(phoneIntent);
    }

    /**
     * 获取失败消息
     */
    private void getFailedMsg(){

        Map<String, String> params = new HashMap<>();
        // The only request parameter is the shop id stored locally for this account.
        params.put("seller_id",sharedPreUtil.getShopId());

        OkHttpUtils.getInstance().httpPost(this, "https://api.shop.example/webapi/index.php?controller=seller&action=seller_info", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("获取信息失败");
            }

            @Override
            public void onSuccess(String response) {
                // A code of 0 marks success; any other code only shows a toast.
                int code = JsonUtils.getCode(response);
                if(code==0){
                    // info is a nested JSON object returned as a string, so its fields are parsed
                    // from it in a second step.
                    String info = JsonUtils.getInfo(response, "info");
                    String is_company = JsonUtils.getInfo(info, "is_company");
                    String reason = JsonUtils.getInfo(info, "reason");

                    String applicantType = null;
                    // Only the exact string "0" counts as a personal applicant; any other value,
                    // including a missing one, is shown as a company.
                    if("0".equals(is_company)){
                        applicantType = "个人";
                    }else{
                        applicantType = "企业";
                    }

                    // Two leading tabs indent the paragraph, and the server's reason is inserted
                    // unchanged between the fixed sentences.
                    mFailedNoticeTv.setText("\t\t很抱歉，您申请的"+applicantType+"身份认证被拒绝。"
                            +"被拒绝的原因是："+reason+"。您可以重新发起认证或联系客服获取更多帮助。");

                }else{
                    // Shown when the server answers with a non-zero code; the notice text is left
                    // unchanged.
                    ToastUtils.showMessage("获取信息失败");
                }
            }
        });
    }

}
