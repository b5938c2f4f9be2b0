/*
 * Edits the recommended-goods settings of a module. On creation it asks the presenter for the
 * stored settings, and the presenter answers through setGoodsSet, which copies them into fields
 * and marks the matching options. Three single-choice groups (display count, sort order, display
 * style) are built from TextViews whose left drawable is switched between radio for the chosen
 * option and quan for the rest. Clicks update the int codes show_num_type, sort_type and
 * show_type. The toolbar's right item runs save, which sends the name, count and codes to the
 * presenter; saveGoodsSet closes the screen with RESULT_OK on success.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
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
 * 推荐设置
 */
public class RecommendSetActivity extends BaseActivity implements ModuleView{
    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private LinearLayout rightTvLl;
    private TextView rightTv;

    private TextView showAllTv;
    private TextView limitNumTv;
    private EditText inputNumEt;
    private TextView customSortTv;
    private TextView salesVolumeTv;
    private LinearLayout salesVolumeLl;
    private TextView timeShelvesTv;
    private LinearLayout timeShelvesLl;
    private TextView priceHigh2lowTv;
    private LinearLayout priceHigh2lowLl;
    private TextView priceLow2hignTv;
    private LinearLayout priceLow2hignLl;
    private TextView doubleShowTv;
    private TextView singleShowTv;
    private TextView threeShowTv;
    private TextView carouselShowTv;
    private EditText customNameEt;
    private LinearLayout adjustCustomSortLl;
    private LinearLayout customSortLl;
    private LinearLayout doubleShowLl;
    private LinearLayout singleShowLl;
    private LinearLayout threeShowLl;
    private LinearLayout carouselShowLl;

    /**
     * Left drawable that marks the chosen option in each group; quan below marks every option that
     * is not chosen.
     */
    private Drawable radio;
    private Drawable quan;

    private String recommend_name;//推荐名称
    private String show_num;//推荐数量
    /**
     * Count mode: 1 shows all goods, 2 limits the count to the number typed into inputNumEt.
     */
    private int show_num_type;
    /**
     * Sort code: 1 custom, 2 sales volume, 3 shelf time, 4 price high to low, 5 price low to high,
     * matching the cases in both onClick and showData.
     */
    private int sort_type;
    /**
     * Display-style code: 1 two columns, 2 single column, 3 three columns, 4 carousel.
     */
    private int show_type;

    private ModulePresenter presenter;
    /**
     * Last settings received from the presenter; null until setGoodsSet gets non-null data.
     */
    private ModuleData moduleData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_goods_set);
        // Registers this screen with the shared activity manager before any views are wired.
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        initTitle();

        // Both drawables are loaded first because every option set up below is marked with one of
        // them.
        radio = getResources().getDrawable(R.mipmap.radio);
        quan = getResources().getDrawable(R.mipmap.selected_nor);

        customNameEt = (EditText) findViewById(R.id.custom_name_et);

        showAllTv = (TextView) findViewById(R.id.show_all_tv);
        showAllTv.setOnClickListener(this);
        // Show-all, custom sort and two-column are marked as defaults here, and their int codes
        // are set to match.
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
        show_num_type = 1;
        sort_type = 1;
        show_type = 1;

        limitNumTv = (TextView) findViewById(R.id.limit_num_tv);
        limitNumTv.setOnClickListener(this);
        // The count field is not disabled here; only choosing show-all, or loading count mode 1,
        // disables it.
        inputNumEt = (EditText) findViewById(R.id.input_num_et);

        adjustCustomSortLl = (LinearLayout) findViewById(R.id.adjust_custom_sort_ll);
        adjustCustomSortLl.setOnClickListener(this);
        customSortLl = (LinearLayout) findViewById(R.id.custom_sort_ll);
        customSortLl.setOnClickListener(this);
        customSortTv = (TextView) findViewById(R.id.custom_sort_tv);
        customSortTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);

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

        // This activity implements ModuleView, so the load started on the next line reports back
        // through setGoodsSet and a later save reports back through saveGoodsSet.
        presenter = new ModulePresenterImpl(this,this);
        presenter.getGoodsSet(1);

    }

    @Override
    protected void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the toolbar's own title so the only title shown is the text set on the title
        // TextView.
        toolbar.setTitle("");
        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);
        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(R.string.recommend_goods_set);

        rightTvLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        // The right-hand item is hidden by default in the layout it comes from only if not made
        // visible here; it acts as the save button.
        rightTvLl.setVisibility(View.VISIBLE);
        rightTvLl.setOnClickListener(this);
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.save);


    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the switch dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            case android.support.design.R.id.left:
                animFinish();
                break;
            // Every group case first resets its whole group to quan and then marks the clicked
            // option; doing it the other way round would erase the new mark.
            case R.id.show_all_tv:
                numberShow();
                showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                // Show-all disables the count field but keeps its text; save ignores that text
                // because show_num_type is then 1.
                inputNumEt.setEnabled(false);
                show_num_type=1;
                break;
            case R.id.limit_num_tv:
                numberShow();
                limitNumTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(true);
                show_num_type=2;
                break;
            case R.id.sales_volume_ll:
                sortShow();
                salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type=2;
                break;
            case R.id.time_shelves_ll:
                sortShow();
                timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type=3;
                break;
            case R.id.price_high2low_ll:
                sortShow();
                priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type=4;
                break;
            case R.id.price_low2hign_ll:
                sortShow();
                priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type=5;
                break;
            case R.id.double_show_ll:
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type=1;
                break;
            case R.id.single_show_ll:
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type=2;
                break;
            case R.id.three_show_ll:
                styleShow();
                threeShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type=3;
                break;
            case R.id.carousel_show_ll:
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                show_type=4;
                break;
            case R.id.right_tv_ll:
                save();
                break;
            case R.id.adjust_custom_sort_ll:
                // Opens the custom-sort editor with request code 121; this does not change
                // sort_type, which only the custom_sort_ll case sets.
                startActivityForResult(AdjustCustomSortActivity.class,null,121);
                break;
            case R.id.custom_sort_ll:
                sortShow();
                customSortTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                sort_type = 1;
                break;
        }

    }

    //展示形式
    private void styleShow(){
        // Resets all four style options to quan; callers then mark one, which gives single-choice
        // behaviour.
        doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        singleShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        threeShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }
    //排序
    private void sortShow(){
        // Resets all five sort options to quan before the caller marks the chosen one.
        customSortTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }
    //数量
    private void numberShow(){
        // Resets both count options to quan before the caller marks the chosen one.
        showAllTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
        limitNumTv.setCompoundDrawablesWithIntrinsicBounds(quan, null, null, null);
    }

    /**
     * 商品集合
     * @param data
     */
    @Override
    public void setGoodsSet(ModuleData data) {
        // Null data is ignored, leaving the fields and marks as they were.
        if(data!=null){
            moduleData = data;
            showData();
        }
    }

    @Override
    public void setModuleSet(boolean flag, List<ModuleData> datas, String message) {

    }

    /**
     * 保存商品集合
     * @param flag
     * @param message
     */
    @Override
    public void saveGoodsSet(boolean flag, String message) {
        if(flag){
            // On success the result is set before finishing so the calling screen receives
            // RESULT_OK; on failure only the message is shown and the screen stays open for
            // another try.
            setResult(RESULT_OK);
            defaultFinish();
            ToastUtils.showMessage(message);
        }else{
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void saveDragModuleSet(boolean flag, String message) {

    }

    @Override
    public void setAdjustCustomSort(List<ModuleData> datas) {

    }

    @Override
    public void saveAdjustCustomSort() {

    }

    @Override
    public void delAdjustCustomSort() {

    }

    //展示数据
    private void showData(){
        // All five settings are copied from moduleData first, so a later save starts from the
        // loaded values even if the user changes nothing; a zero code keeps the default code.
        recommend_name = moduleData.recommend_name;
        show_num = moduleData.show_num;
        if (moduleData.show_num_type != 0) show_num_type = moduleData.show_num_type;
        if (moduleData.sort_type != 0) sort_type = moduleData.sort_type;
        if (moduleData.show_type != 0) show_type = moduleData.show_type;
        // An empty name or count leaves the EditText unchanged; otherwise the text is set and the
        // cursor is placed at its end.
        if(!StringUtils.isEmpty(recommend_name)){
            customNameEt.setText(recommend_name);
            customNameEt.setSelection(recommend_name.length());
        }
        if(!StringUtils.isEmpty(show_num)){
            inputNumEt.setText(show_num);
            inputNumEt.setSelection(show_num.length());
        }
        // A code that matches no case, such as 0, leaves the defaults marked in initViewById.
        // Example: sort_type 5 resets the sort group and then marks priceLow2hignTv.
        switch (show_num_type) {
            case 1://全部
                numberShow();
                showAllTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(false);
                break;
            case 2://限制
                numberShow();
                limitNumTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                inputNumEt.setEnabled(true);
                break;
        }
        switch (sort_type) {
            case 1://自定义
                sortShow();
                customSortTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 2://销量
                sortShow();
                salesVolumeTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 3://时间倒叙
                sortShow();
                timeShelvesTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 4://高到低
                sortShow();
                priceHigh2lowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 5://低到高
                sortShow();
                priceLow2hignTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
        }
        switch (show_type) {
            case 1://两列分布
                styleShow();
                doubleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 2://单列一行
                styleShow();
                singleShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 3://三列分布
                styleShow();
                threeShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
            case 4://轮播展示
                styleShow();
                carouselShowTv.setCompoundDrawablesWithIntrinsicBounds(radio, null, null, null);
                break;
        }
    }
    //保存数据
    private void save(){
        // The name is trimmed, so a name of only spaces is treated as empty.
        recommend_name = customNameEt.getText().toString().trim();
        // A non-empty name for which RegexUtils.validateChineseEngNumeric returns true shows the
        // message and stops the save; an empty name skips the check and is sent as an empty
        // string.
        if (!StringUtils.isEmpty(recommend_name) && RegexUtils.validateChineseEngNumeric(recommend_name)) {
            ToastUtils.showMessage("自定义名称" + getString(R.string.input_chinese_numeric_eng));
            return;
        }
        // The count is read from the field only in limit mode; in any other mode show_num keeps
        // the value showData loaded, or null if nothing was loaded.
        if (show_num_type==2) {
            show_num = inputNumEt.getText().toString().trim();
        }
        // The same leading 1 that getGoodsSet received is passed here; the outcome arrives in
        // saveGoodsSet.
        presenter.saveGoodsSet(1, recommend_name, show_num, show_num_type, sort_type, show_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base class handles results here, including request 121 from
        // AdjustCustomSortActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics calls are paired: onResume and onPageStart here, onPause and onPageEnd
        // in onPause, with the page keyed by TAG.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        // Hides the soft keyboard whenever the screen pauses, including when a successful save
        // finishes it.
        KeyboardUtils.hideKeyboard(this);
    }


}
