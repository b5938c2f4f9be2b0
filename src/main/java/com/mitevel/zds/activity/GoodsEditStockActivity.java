/*
 * Lets the seller raise or lower one product's stock and sends the change to the server. The
 * current stock and goods id come in as intent extras. The confirm button in the toolbar reads the
 * entered number and the chosen radio button, then either posts the change through setStock or
 * shows a notice dialog. A successful reply with code 0 returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.util.JsonUtils;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GoodsEditStockActivity extends BaseActivity {
    private Toolbar mToolbar;
    private LinearLayout mLeft;
    private TextView mRight;
    private TextView mTitle;
    private LinearLayout mRightLayout;
    private TextView mCurrentStockTv;
    private RadioGroup mStockRg;
    private EditText mNewStockEt;
    /**
     * Raw text of the edit box, read again on every confirm click and sent unchanged as the
     * "stock" parameter.
     */
    private String mNewStock;
    /**
     * Stock value passed in by the caller as text; it is shown as is and also used as the upper
     * bound when decreasing.
     */
    private String mCurrentStock;
    private String mSellerId;
    private SharedPreferencesUtils sharePreUtils;
    private String mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit_stock);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        sharePreUtils = new SharedPreferencesUtils(this);
        // The shop id from shared preferences is sent as seller_id with every change request.
        mSellerId = sharePreUtils.getShopId();
        mCurrentStock = getIntent().getStringExtra("currentStock");
        mId = getIntent().getStringExtra("goods_id");
        mCurrentStockTv = (TextView) findViewById(R.id.current_stock);
        mCurrentStockTv.setText(mCurrentStock);
        mStockRg = (RadioGroup) findViewById(R.id.stock_rg);
        mNewStockEt = (EditText) findViewById(R.id.new_stock_et);

    }

    @Override
    protected void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mLeft = (LinearLayout) findViewById(R.id.left);
        mLeft.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.goods_stock_edit);
        mRightLayout = (LinearLayout) findViewById(R.id.right_tv_ll);
        mRightLayout.setVisibility(View.VISIBLE);
        mRight = (TextView) findViewById(R.id.right_tv);
        mRight.setText(R.string.confirm);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String type;
        switch (v.getId()) {
            case R.id.left:
                animFinish();
                break;

            case R.id.right_tv:
                mNewStock = mNewStockEt.getText().toString();
                // If either value is empty, the click does nothing and shows no message.
                if (StringUtils.isEmpty(mCurrentStock)
                        || StringUtils.isEmpty(mNewStock)) {
                    break;
                }
                // When increase is checked, the entered amount is sent with type "13" and is not
                // compared with the current stock.
                if (mStockRg.getCheckedRadioButtonId() == R.id.increase_stock) {
                    type = "13";
                    setStock(mNewStock, type);
                } else {
                    // Any other radio choice counts as a decrease and is sent with type "10", but
                    // only after the range check below.
                    type = "10";
                    // The reduction must be strictly below the current stock. For example, with
                    // current stock 10, entering 10 or 12 shows the notice, while entering 4 posts
                    // stock "4" with type "10".
                    try {
                        if (Integer.parseInt(mNewStock) >= Integer
                                .parseInt(mCurrentStock)) {
                            showNoticeDialog();
                            break;
                        }
                    } catch (NumberFormatException e) {
                        showNoticeDialog();
                        break;
                    }
                    setStock(mNewStock,type);
                }

        }
    }

    /**
     * Shows a single-button dialog whose button only dismisses it, so the user stays on the screen
     * with the input kept.
     */
    private void showNoticeDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setVisibleTitle(true)
                .setTitle(getString(R.string.prompt_messge))
                .setMessage("减少的库存只能小于当前库存")
                .setVisibleNegativeButton(false)
                .setPositiveButton(R.string.comfirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Posts goods_id, seller_id, type and stock as a form map; the result is handled only in the
     * callbacks below.
     */
    private void setStock(String newStock,String type){
        Map<String,String> params = new HashMap<String,String>();
        params.put("goods_id",mId);
        params.put("seller_id",mSellerId);
        params.put("type",type);
        params.put("stock",newStock);
        OkHttpUtils.getInstance().httpPost(this, "http://api.store.example/webapi/index.php?controller=goods&action=quickEditStock", params, new OkHttpUtils.RequestCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtils.showMessage("修改失败，请重试");
            }

            @Override
            public void onSuccess(String response) {
                try{
                    // The server message is toasted whatever the code; only code 0 closes the
                    // screen with RESULT_OK.
                    int code = JsonUtils.getCode(response);
                    String msg = JsonUtils.getMsg(response);
                    ToastUtils.showMessage(msg);
                    if(code == 0){
                        setResult(RESULT_OK);
                        animFinish();
                    }
                }catch (Exception e){
                    ToastUtils.showMessage("修改失败，请重试");
                }
            }
        });

    }
}
