/*
 * Edits the cloud-goods display settings: a custom name, a show-all or limited count, one of four
 * sort orders and one of three layout styles. On creation the presenter loads the current
 * settings, and it calls back into setGoodsSet, which copies them into fields and marks the
 * matching radio options. Each click resets its own group's icons, marks the chosen one and
 * records a numeric code in show_num_type, sort_type or show_type. Save validates the name and
 * passes the fields to the presenter, whose saveGoodsSet callback finishes with RESULT_OK on
 * success.
 */
package com.mitevel.zds.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.mvp.presenter.ModulePresenter;
import com.mitevel.zds.mvp.presenter.impl.ModulePresenterImpl;
import com.mitevel.zds.mvp.view.ModuleView;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CloundSetActivity extends BaseActivity implements ModuleView {

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private LinearLayout rightTvLl;
    private TextView rightTv;

    //云商品设置
    private Drawable radio;
    private Drawable quan;
    private EditText customNameEt;
    private TextView showAllTv;
    private TextView limitNumTv;
    private EditText inputNumEt;

    private LinearLayout salesVolumeLl;
    private TextView salesVolumeTv;
    private LinearLayout timeShelvesLl;
    private TextView timeShelvesTv;
    private LinearLayout priceHigh2lowLl;
    private TextView priceHigh2lowTv;
    private LinearLayout priceLow2hignLl;
    private TextView priceLow2hignTv;

    private LinearLayout adjustCustomSortLl;
    private LinearLayout doubleShowLl;
    private TextView doubleShowTv;
    private LinearLayout singleShowLl;
    private TextView singleShowTv;
    private LinearLayout carouselShowLl;
    private TextView carouselShowTv;

    private ModulePresenter presenter;

    private ModuleData moduleData;
    private String recommend_name;
    private String show_num;
    /**
     * The codes below mirror the server fields. show_num_type is 1 for all and 2 for a limit;
     * sort_type is 2 to 5 for sales, listing time, price descending and price ascending; show_type
     * is 1 double, 2 single, 4 carousel. show_num_type and show_type start at the pre-marked
     * options; sort_type stays 0 until loaded or clicked.
     */
    private int show_num_type;
    private int sort_type;
    private int show_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clound_goods_set);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();

        //云商品设置
        radio = getResources().getDrawable(R.mipmap.radio);
        quan = getResources().getDrawable(R.mipmap.selected_nor);

        customNameEt = (EditText) findViewById(R.id.custom_name_et);
        showAllTv = (TextView) findViewById(R.id.show_all_tv);
        showAllTv.setOnClickListener(this);
        // Pre-marks "show all" and double-column before data loads; showData then remarks them
        // from the saved settings.
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
        show_num_type = 1;
        limitNumTv = (TextView) findViewById(R.id.limit_num_tv);
        limitNumTv.setOnClickListener(this);
        inputNumEt = (EditText) findViewById(R.id.input_num_et);

        salesVolumeLl = (LinearLayout) findViewById(R.id.sales_volume_ll);
        salesVolumeLl.setOnClickListener(this);
        salesVolumeTv = (TextView) findViewById(R.id.sales_volume_tv);
        timeShelvesLl = (LinearLayout) findViewById(R.id.time_shelves_ll);
        timeShelvesLl.setOnClickListener(this);
        timeShelvesTv = (TextView) findViewById(R.id.time_shelves_tv);
        priceHigh2lowLl = (LinearLayout) findViewById(R.id.price_high2low_ll);
        priceHigh2lowLl.setOnClickListener(this);
        priceHigh2lowTv = (TextView) findViewById(R.id.price_high2low_tv);
        priceLow2hignLl = (LinearLayout) findViewById(R.id.price_low2hign_ll);
        priceLow2hignLl.setOnClickListener(this);
        priceLow2hignTv = (TextView) findViewById(R.id.price_low2hign_tv);

        doubleShowLl = (LinearLayout) findViewById(R.id.double_show_ll);
        doubleShowLl.setOnClickListener(this);
        doubleShowTv = (TextView) findViewById(R.id.double_show_tv);
        doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
        show_type = 1;
        singleShowLl = (LinearLayout) findViewById(R.id.single_show_ll);
        singleShowLl.setOnClickListener(this);
        singleShowTv = (TextView) findViewById(R.id.single_show_tv);
        carouselShowLl = (LinearLayout) findViewById(R.id.carousel_show_ll);
        carouselShowLl.setOnClickListener(this);
        carouselShowTv = (TextView) findViewById(R.id.carousel_show_tv);

        presenter = new ModulePresenterImpl(this, this);
        // The same 2 is passed to saveGoodsSet, so both calls target the same settings record.
        presenter.getGoodsSet(2);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.clound_goods_set);

        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        // The right-hand text button acts as Save and routes to save() through onClick.
        rightTv.setText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;

            case R.id.show_all_tv: //显示全部
                numberShow();
                showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                // Show-all disables the count field, and limit re-enables it, so the count is only
                // editable when it will be sent.
                inputNumEt.setEnabled(false);
                show_num_type = 1;
                break;
            case R.id.limit_num_tv: //限制数量
                numberShow();
                limitNumTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(true);
                show_num_type = 2;
                break;

            case R.id.sales_volume_ll: //销量排序
                // Each click follows the same pattern: reset every icon in the group to quan, mark
                // the clicked option with radio, then store its code.
                sortShow();
                salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 2;
                break;
            case R.id.time_shelves_ll: //上架时间
                sortShow();
                timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 3;
                break;
            case R.id.price_high2low_ll: //价格降序
                sortShow();
                priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 4;
                break;
            case R.id.price_low2hign_ll: //价格升序
                sortShow();
                priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 5;
                break;

            case R.id.double_show_ll: //双列
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 1;
                break;
            case R.id.single_show_ll: //单列
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 2;
                break;
            case R.id.carousel_show_ll: //轮播
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 4;
                break;
            case R.id.right_tv_ll:
                save();
                break;
        }
    }

    /**
     * Resets all three layout-style options to the unselected icon; the caller marks the chosen
     * one afterwards.
     */
    private void styleShow() {
        doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        singleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    /**
     * Resets the four sort options to unselected; callers mark one afterwards.
     */
    private void sortShow() {
        salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    /**
     * Resets the two count-mode options to unselected.
     */
    private void numberShow() {
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        limitNumTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    @Override
    public void setGoodsSet(ModuleData module) {
        // A null result from the presenter leaves the default UI and fields untouched.
        if (module != null) {
            this.moduleData = module;
            showData();
        }
    }

    @Override
    public void saveGoodsSet(boolean isSuccess, String msg) {
        if (isSuccess) {
            // Sets the result before finishing so the calling screen receives RESULT_OK; the toast
            // is shown in both cases.
            setResult(RESULT_OK);
            defaultFinish();
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    @Override
    public void setModuleSet(boolean isSuccess, List<ModuleData> list, String msg) {

    }

    @Override
    public void setAdjustCustomSort(List<ModuleData> list) {

    }

    @Override
    public void saveAdjustCustomSort() {

    }

    @Override
    public void delAdjustCustomSort() {

    }

    @Override
    public void saveDragModuleSet(boolean isSuccess, String msg) {

    }

    private void showData() {
        // Overwrites all five fields from the loaded data, so edits made before the load completes
        // are discarded.
        recommend_name = moduleData.recommend_name;
        show_num = moduleData.show_num;
        show_num_type = moduleData.show_num_type;
        sort_type = moduleData.sort_type;
        show_type = moduleData.show_type;

        // The cursor is placed at the end of any prefilled text; empty values leave the fields as
        // they are.
        if (!StringUtils.isEmpty(recommend_name)) {
            customNameEt.setText(recommend_name);
            customNameEt.setSelection(recommend_name.length());
        }

        if (!StringUtils.isEmpty(show_num)) {
            inputNumEt.setText(show_num);
            inputNumEt.setSelection(show_num.length());
        }

        // Unknown codes match no case, which leaves the icons and the enabled state as they were
        // set in initViewById.
        switch (show_num_type) {
            case 1:
                numberShow();
                showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(false);
                break;
            case 2:
                numberShow();
                limitNumTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(true);
                break;
        }
        // Code 1 has no sort option here, so a loaded sort_type of 1 marks nothing.
        switch (sort_type) {
            case 2:
                sortShow();
                salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 3:
                sortShow();
                timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 4:
                sortShow();
                priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 5:
                sortShow();
                priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
        }
        // show_type 3 has no option on this screen and would leave the default marking.
        switch (show_type) {
            case 1:
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 2:
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 4:
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
        }
    }

    private void save() {
        // The name is trimmed. An empty name skips validation and is saved as empty; a non-empty
        // name for which validateChineseEngNumeric returns true shows a toast and stops the save.
        recommend_name = customNameEt.getText().toString().trim();
        if (!StringUtils.isEmpty(recommend_name) && RegexUtils.validateChineseEngNumeric(recommend_name)) {
            ToastUtils.showMessage("自定义名称" + getString(R.string.input_chinese_numeric_eng));
        } else {
            // The count is read from the field only in limit mode; otherwise show_num keeps the
            // loaded value, or null if nothing was loaded.
            if (show_num_type == 2) {
                show_num = inputNumEt.getText().toString().trim();
            }
            presenter.saveGoodsSet(2, recommend_name, show_num, show_num_type, sort_type, show_type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计代码加入
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计代码加入
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        // Hides the soft keyboard when the screen is left, since two EditTexts may hold focus.
        KeyboardUtils.hideKeyboard(this);
    }
}
