/*
 * Lets the user view and change the stock-shortage warning threshold for the shop. On creation it
 * wires the number field and save button, builds a SelfGoodsPresenterImpl with this activity, and
 * asks it for the current threshold, which comes back through getInventoryWarningValue and fills
 * the field. Saving parses the field and sends a positive number to the presenter. The presenter's
 * reply arrives in setInventoryWarningValue, which closes the screen on success or shows the
 * server message. The other SelfGoodsView callbacks are left empty because this screen only uses
 * the warning-value load and save pair.
 */
package com.mitevel.zds.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.dialog.MaterialDialog;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InventorySetActivity extends BaseActivity implements SelfGoodsView{
    private LinearLayout left;
    private Toolbar toolbar;
    private TextView  title;
    private Button saveBtn;
    private EditText  warningNumEt;
    private SelfGoodsPresenter presenter;
    /**
     * Holds the number parsed from the field on the last save press; it starts at 0 and only
     * onClick writes it.
     */
    private int store_storage_alarm = 0;
    /**
     * Created lazily by dialogShow and set back to null when its confirm button is pressed, so the
     * next warning builds a fresh dialog.
     */
    private MaterialDialog materialDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_shortage_set);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        warningNumEt = (EditText) findViewById(R.id.warning_num_et);
        // The watcher is attached before the presenter request below, so text later written by
        // getInventoryWarningValue also updates the save button's enabled state.
        warningNumEt.addTextChangedListener(textChanged);
        saveBtn =  (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        presenter = new SelfGoodsPresenterImpl(this,this);
        // Starts loading the stored threshold; the answer is delivered to getInventoryWarningValue
        // in this class.
        presenter.getInventoryWarningValue();
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.stock_warning_set);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case  R.id.left:
                      animFinish();
                      break;
            case  R.id.save_btn:
                      // Input "12" parses to 12 and is sent; "0" parses to 0 and opens the dialog
                      // instead.
                      String numStr = warningNumEt.getText().toString().trim();
                      try {
                          store_storage_alarm = Integer.valueOf(numStr);
                      } catch (NumberFormatException e) {
                          break;
                      }
                      // Only strictly positive thresholds reach the presenter; zero and below go
                      // to the dialog.
                      if(store_storage_alarm > 0)
                      {
                          presenter.setInventoryWarningValue(store_storage_alarm);
                      }else{
                           dialogShow();
                      }
                      break;
        }
    }

    @Override
    public void setAddSelfGoodsData(boolean flag,String msg) {

    }

    @Override
    public void setEditSelfGoodsData(boolean flag,String msg) {

    }

    @Override
    public void setSelfGoodsData(GoodData goodData,boolean flag,String msg) {

    }

    @Override
    public void setSelfGoodsNum(GoodData goodNum,boolean flag,String msg) {

    }

    @Override
    public void setSelfGoodsList(List<GoodData> goodDataList,boolean flag,String msg) {

    }

    @Override
    public void setSelfGoodsRecommend(boolean flag,String msg) {

    }

    @Override
    public void setSelfGoodsOperation(boolean flag,String msg) {

    }

    /**
     * Reply to a save request: flag true closes the screen with the exit animation, otherwise the
     * message is toasted and the typed value stays in the field so the user can retry.
     */
    @Override
    public void setInventoryWarningValue(boolean flag,String msg) {
        if(flag)
        {
            animFinish();
        }else{
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * Reply to the initial load: on success the integer becomes the field text, for example 5
     * becomes "5"; on failure only the message is shown and the field keeps whatever it had.
     */
    @Override
    public void getInventoryWarningValue(int store_storage_alarm,boolean flag,String msg) {
        if(flag)
        {
            String num = store_storage_alarm+"";
            if(!StringUtils.isEmpty(num))
            {
                warningNumEt.setText(num);
            }else{
                  num="0";
                  warningNumEt.setText(num);
            }
            // Moves the cursor to the end of the text, for example position 2 for "15", so typing
            // continues after the loaded value.
            warningNumEt.setSelection(num.length());
        }else{
             ToastUtils.showMessage(msg);
        }
    }

       /**
        * Only afterTextChanged acts: an empty field disables save and shows the disabled
        * background, and any text re-enables it with the normal button shape.
        */
       private TextWatcher textChanged = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isEmpty(s.toString()))
                {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundResource(R.drawable.custom_disable_button);
                }else{
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.custom_button_shape);
                }
            }
        };

    /**
     * Shows a single-button confirmation dialog with only the positive button visible, reusing the
     * existing dialog instance if one is still held.
     */
    private void dialogShow()
    {
        if(materialDialog == null)
        {
            materialDialog = new MaterialDialog(this);
        }
        materialDialog.setVisibleTitle(true)
                .setTitle(getString(R.string.confirm_message))
                .setMessage("预警数量不能为负数")
                .setVisibleNegativeButton(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing and then clearing the field makes the null check above create
                        // a new dialog on the next call.
                        materialDialog.dismiss();
                        materialDialog  = null;
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts here and is paired with the page end call in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides the soft keyboard opened by the number field whenever this screen is paused.
        KeyboardUtils.hideKeyboard(this);
    }
}
