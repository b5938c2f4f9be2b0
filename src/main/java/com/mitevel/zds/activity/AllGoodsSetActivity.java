/*
 * Lets the seller edit one goods-display module: a custom name, how many goods to show, the sort
 * order and the layout style. onCreate builds the views and asks ModulePresenter for the stored
 * settings. The presenter answers through setGoodsSet, which copies the settings into the fields
 * and marks the matching options through showData. A click inside an option group first resets
 * every icon in that group to the unselected drawable, then marks the clicked option and writes
 * the group's int field. Tapping save sends the fields through the presenter. saveGoodsSet then
 * either returns RESULT_OK and closes the screen or shows the returned message.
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

/**
 * Serves as the ModuleView for ModulePresenterImpl. Only setGoodsSet and saveGoodsSet do any work
 * here; the other callbacks are empty.
 */
public class AllGoodsSetActivity extends BaseActivity implements ModuleView {

    private Toolbar toolbar;
    private TextView title;

    //保存
    private TextView rightTv;
    private LinearLayout rightTvLl;

    /**
     * Drawn on the left of an option to mark it selected, while quan marks it unselected. After
     * any click in a group, exactly one option in that group carries this drawable.
     */
    private Drawable radio;
    private Drawable quan;

    private LinearLayout left;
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
    private LinearLayout doubleShowLl;
    private TextView doubleShowTv;
    private LinearLayout singleShowLl;
    private TextView singleShowTv;
    private LinearLayout threeShowLl;
    private TextView threeShowTv;
    private LinearLayout carouselShowLl;
    private TextView carouselShowTv;

    /**
     * 自定义名称
     */
    private String recommend_name;
    /**
     * 显示数量
     */
    private String show_num;
    /**
     * 数量显示类型
     */
    private int show_num_type;
    /**
     * 商品排序类型
     */
    private int sort_type;
    /**
     * 展示方式
     */
    private int show_type;
    private ModulePresenter presenter;
    /**
     * Holds the last settings the presenter delivered, and showData reads from it. It stays null
     * if setGoodsSet never receives a non-null value.
     */
    private ModuleData moduleData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_goods_set);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();
        // Both drawables must be loaded before any view uses them. The initial marks below and
        // every click branch pass them to setCompoundDrawablesWithIntrinsicBounds.
        radio = getResources().getDrawable(R.mipmap.radio);
        quan = getResources().getDrawable(R.mipmap.selected_nor);

        customNameEt = (EditText) findViewById(R.id.custom_name_et);
        showAllTv = (TextView) findViewById(R.id.show_all_tv);
        showAllTv.setOnClickListener(this);
        // Marks "show all" here, and the double option further down, as chosen before any data
        // arrives. The int fields stay 0 until setGoodsSet or a click sets them, so these marks
        // are visual only.
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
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
        singleShowLl = (LinearLayout) findViewById(R.id.single_show_ll);
        singleShowLl.setOnClickListener(this);
        singleShowTv = (TextView) findViewById(R.id.single_show_tv);
        threeShowLl = (LinearLayout) findViewById(R.id.three_show_ll);
        threeShowLl.setOnClickListener(this);
        threeShowTv = (TextView) findViewById(R.id.three_show_tv);
        carouselShowLl = (LinearLayout) findViewById(R.id.carousel_show_ll);
        carouselShowLl.setOnClickListener(this);
        carouselShowTv = (TextView) findViewById(R.id.carousel_show_tv);

        presenter = new ModulePresenterImpl(this, this);
        // Requests the stored settings with the same first argument, 3, that save() passes to
        // saveGoodsSet. The result arrives through setGoodsSet.
        presenter.getGoodsSet(3);
    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Leaves the toolbar title empty so that only the separate title TextView shows the screen
        // name.
        toolbar.setTitle("");

        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);

        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.all_goods_set);

        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        // Makes the right-hand save area visible and clickable. Its clicks reach save() through
        // onClick.
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first. The view id then decides which field and which icon
        // group change.
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left://左侧,返回前一界面
                animFinish();//activity的finish动画

                break;
            // Count group codes: 1 means show all and disables the count input; 2 means limited
            // and enables the input, so save() will read it.
            case R.id.show_all_tv:
                numberShow();
                showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(false);
                show_num_type = 1;
                break;
            case R.id.limit_num_tv:
                numberShow();
                limitNumTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(true);
                show_num_type = 2;
                break;
            // Sort group codes run from 2 to 5 in the order sales volume, shelf time, price high
            // to low, price low to high. No option here writes 1.
            case R.id.sales_volume_ll:
                sortShow();
                salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 2;
                break;
            case R.id.time_shelves_ll:
                sortShow();
                timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 3;
                break;
            case R.id.price_high2low_ll:
                sortShow();
                priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 4;
                break;
            case R.id.price_low2hign_ll:
                sortShow();
                priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 5;
                break;
            // Style group codes run from 1 to 4: double, single, three, carousel.
            case R.id.double_show_ll:
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 1;
                break;
            case R.id.single_show_ll:
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 2;
                break;
            case R.id.three_show_ll:
                styleShow();
                threeShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 3;
                break;
            case R.id.carousel_show_ll:
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type = 4;
                break;
            // This is the only place that sends anything. Choosing options only changes fields and
            // icons until save is tapped.
            case R.id.right_tv_ll://右侧确定
                save();
                break;
        }
    }

    /**
     * Resets all four style options to the unselected drawable, so the caller can then mark
     * exactly one.
     */
    private void styleShow() {
        doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);

        singleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        threeShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    /**
     * Resets the four sort options in the same way before one is marked.
     */
    private void sortShow() {
        salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    /**
     * Resets the two count options before one is marked.
     */
    private void numberShow() {
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        limitNumTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    @Override
    public void setModuleSet(boolean isNetWork, List<ModuleData> list, String message) {

    }

    @Override
    public void setGoodsSet(ModuleData moduleData) {
        // A null result is ignored. The views keep their initial marks and the fields keep their
        // current values.
        if (moduleData != null) {
            this.moduleData = moduleData;
            showData();
        }
    }

    @Override
    public void saveDragModuleSet(boolean isNetWork, String message) {

    }

    @Override
    public void setAdjustCustomSort(List<ModuleData> listModule) {

    }

    @Override
    public void saveAdjustCustomSort() {

    }

    @Override
    public void delAdjustCustomSort() {

    }

    @Override
    public void saveGoodsSet(boolean isNetWork, String message) {
        if (isNetWork) {
            // -1 is Activity.RESULT_OK, so a caller that started this screen for a result can tell
            // the save succeeded. The server message is still shown after finishing.
            setResult(RESULT_OK);
            defaultFinish();
            ToastUtils.showMessage(message);
        } else {
            ToastUtils.showMessage(message);
        }
    }

    /**
     * Copies the loaded settings into the same fields that save() sends, so saving without edits
     * sends back what was loaded; it then redraws the inputs and marks. Example: show_num_type 2,
     * sort_type 4 and show_type 3 mark limitNumTv with the input enabled, priceHigh2lowTv and
     * threeShowTv.
     */
    private void showData(){
        recommend_name = moduleData.recommend_name;
        show_num = moduleData.show_num;
        show_num_type = moduleData.show_num_type;
        sort_type = moduleData.sort_type;
        show_type = moduleData.show_type;

        if (!StringUtils.isEmpty(recommend_name)){
            customNameEt.setText(recommend_name);
            // Places the cursor after the restored name.
            customNameEt.setSelection(customNameEt.getText().length());
        }
        if (!StringUtils.isEmpty(show_num)){
            inputNumEt.setText(show_num);
            inputNumEt.setSelection(show_num.length());
        }

        // A value other than 1 or 2 leaves the count marks as initViewById drew them, with "show
        // all" marked.
        switch (show_num_type){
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

        // A value outside 2 to 5 leaves the sort icons as the layout draws them, since
        // initViewById sets none of them.
        switch (sort_type){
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

        // A value outside 1 to 4 keeps the double option marked from initViewById.
        switch (show_type){
            case 1:
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 2:
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 3:
                styleShow();
                threeShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 4:
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
        }
    }

    private void save() {
        // The name is trimmed first. An empty name skips the check below and is sent as it is.
        recommend_name = customNameEt.getText().toString().trim();
        if (!StringUtils.isEmpty(recommend_name)) {
            // When validateChineseEngNumeric returns true, a toast is shown and nothing is sent.
            if (RegexUtils.validateChineseEngNumeric(recommend_name)) {
                ToastUtils.showMessage("自定义名称" + getString(R.string.input_chinese_numeric_eng));
                return;
            }
        }
        // When show_num_type is 1 or 0, show_num keeps the value from the loaded settings, or null
        // if none came, and that value is sent.
        if (show_num_type == 2) {
            show_num = inputNumEt.getText().toString().trim();
        }
        presenter.saveGoodsSet(3, recommend_name, show_num, show_num_type, sort_type, show_type);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Umeng page tracking pairs onPageStart here with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        // Hides any soft keyboard that either EditText opened, once the screen leaves the
        // foreground.
        KeyboardUtils.hideKeyboard(this);
    }
}
