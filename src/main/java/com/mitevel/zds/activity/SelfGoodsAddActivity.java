/*
 * Screen for adding a new self-operated product or editing an existing one, chosen by the "type"
 * extra (0 adds, 1 edits). initViewById binds the form; in edit mode it asks SelfGoodsPresenter
 * for the product, and the answer in setSelfGoodsData fills the fields, the category popups and
 * two image lists. babyList (main images, adapter type 100) and detailList (detail images, type
 * 200) are shared by the upload, picker and browse callbacks, and adapterType records which list
 * was tapped last so those later results land in it. On save, readFormParams copies the form into
 * String fields, ruleJudgement validates them, and the presenter submits an add or an edit whose
 * callback finishes the screen.
 */
package com.mitevel.zds.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.activity.CaptureActivity;

import com.mitevel.zds.adapter.SelfGoodImgAdapter;
import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.mvp.presenter.CommonPresenter;
import com.mitevel.zds.mvp.presenter.SelfGoodsPresenter;
import com.mitevel.zds.mvp.presenter.impl.CommonPresenterImpl;
import com.mitevel.zds.mvp.presenter.impl.SelfGoodsPresenterImpl;
import com.mitevel.zds.mvp.view.CommonView;
import com.mitevel.zds.mvp.view.SelfGoodsView;
import com.mitevel.zds.popupwindow.PopupMallCategory;
import com.mitevel.zds.popupwindow.PopupShopCategory;
import com.mitevel.zds.popupwindow.PopupTakePhoto;
import com.mitevel.zds.util.BitmapUtils;
import com.mitevel.zds.util.EditInputFilter;
import com.mitevel.zds.util.FileUtils;
import com.mitevel.zds.util.KeyboardUtils;
import com.mitevel.zds.util.RegexUtils;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.util.ToastUtils;
import com.mitevel.zds.util.UploadPicUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自营商品-添加自营商品
 */
public class SelfGoodsAddActivity extends BaseActivity implements SelfGoodsView, PopupMallCategory.SelectCategoryCallBack, PopupShopCategory.SelectCategoryCallBack, SelfGoodImgAdapter.RecyclerViewListener, CommonView {

    /**
     * Denominator of the detail-text counter label built in setGoodData and TextChanged, e.g.
     * "12/500".
     */
    private static final int DEFAULT_SIZE = 500;

    /**
     * The gallery picker is offered only MAX_SELECT_PIC minus the current list size, so it cannot
     * choose more than the remaining slots.
     */
    private static final int MAX_SELECT_PIC = 5; // 最大图片数

    /**
     * Request code for GoodsEditStockActivity; a RESULT_OK answer reloads the product so the stock
     * label shows the new value.
     */
    private static final int REQUEST_CODE_STOCK = 300;

    /**
     * Loads, adds and edits the product; its answers come back through the SelfGoodsView methods
     * below.
     */
    private SelfGoodsPresenter presenter;
    /**
     * Uploads pictures; its answers come back through uploadPic and uploadMultiplePic.
     */
    private CommonPresenter commonPresenter;
    /**
     * Reused for intent extras, handler message data and browse arguments, so it holds whatever
     * was written last and is not a stable source of any one of them.
     */
    private Bundle bundle;
    /**
     * Set only in responseOperation from the browse screen's result.
     */
    private int operation;
    private int currentIndex;
    // 接收分类弹窗发来的分类数据
    private Handler mHandler = new Handler() {
        // Category popups post here; what 1 to 3 are mall category levels and what 4 and 5 are
        // shop category levels. Each case applies only while isSetMall or isSetShop is false, so
        // the first qualifying message fills the label and later ones are ignored. Those flags are
        // set here or in setGoodData and never cleared, so after that the getSelcetCategory
        // callbacks are the only way the selection changes.
        @Override
        public void handleMessage(Message msg) {
            // All ten values are reread from every message; a key missing from this message's
            // bundle turns the matching field null, since Bundle.getString returns null for absent
            // keys.
            bundle = msg.getData();
            if (bundle != null) {
                categoryId3 = bundle.getString("category_id_3");
                categoryName3 = bundle.getString("category_name_3");
                categoryId2 = bundle.getString("category_id_2");
                categoryName2 = bundle.getString("category_name_2");
                categoryId1 = bundle.getString("category_id_1");
                categoryName1 = bundle.getString("category_name_1");

                categoryId5 = bundle.getString("category_id_5");
                categoryName5 = bundle.getString("category_name_5");
                categoryId4 = bundle.getString("category_id_4");
                categoryName4 = bundle.getString("category_name_4");
            }

            // Example: what 2 with categoryName2 "X" and categoryName3 empty sets the label to "X"
            // and category_id to categoryId2; what 1 needs both level-2 and level-3 names empty,
            // so it only applies to a top-level choice.
            switch (msg.what) {
                case 1:
                    if (!isSetMall) {
                        if (StringUtils.isEmpty(categoryName2) && StringUtils.isEmpty(categoryName3) && !StringUtils.isEmpty(categoryName1)) {
                            mallCategoryTv.setText(categoryName1);
                            category_id = categoryId1;
                            isSetMall = true;
                        }
                    }
                    break;
                case 2:
                    if (!isSetMall) {
                        if (!StringUtils.isEmpty(categoryName2) && StringUtils.isEmpty(categoryName3)) {
                            mallCategoryTv.setText(categoryName2);
                            category_id = categoryId2;
                            isSetMall = true;
                        }
                    }
                    break;
                case 3:
                    if (!isSetMall) {
                        if (!StringUtils.isEmpty(categoryName3)) {
                            mallCategoryTv.setText(categoryName3);
                            category_id = categoryId3;
                            isSetMall = true;
                        }
                    }
                    break;
                // Case 4 assigns seller_pid and case 5 assigns seller_cid; each message sets only
                // one of the two.
                case 4:
                    if (!isSetShop) {
                        if (StringUtils.isEmpty(categoryName5) && !StringUtils.isEmpty(categoryName4)) {
                            shopCategoryTv.setText(categoryName4);
                            seller_pid = categoryId4;
                            isSetShop = true;
                        }
                    }
                    break;
                case 5:
                    if (!isSetShop) {
                        if (!StringUtils.isEmpty(categoryName5)) {
                            shopCategoryTv.setText(categoryName5);
                            seller_cid = categoryId5;
                            isSetShop = true;
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * The captured photo is read back in onActivityResult request 1 from StrRes.AOTUMAO_IMAGE_DIR
     * under UploadPicUtils.localTempImageFileName.
     */
    private UploadPicUtils uploadPicUtils;

    private Toolbar toolbar;
    private LinearLayout left;
    private TextView title;
    private TextView rightTv;
    private LinearLayout qrCodeLl;
    private String titleText;
    /**
     * Read from extras; with no extras it stays 0 (add). Values other than 0 and 1 leave the
     * inventory views and scan button at their layout defaults and load nothing.
     */
    private int type;
    /**
     * Present only when editing; passed to the load, edit and stock requests.
     */
    private String goods_id;

    private EditText goodNameEt;
    private LinearLayout goodCodeCaptureLl;
    private EditText goodCodeCaptureEt;
    private EditText onlinePriceEt;
    private EditText initialInventoryEt;
    private TextView initialInventoryTv;
    private TextView babyImgNumTv;
    private RecyclerView babyRecyc;
    private EditText multiMsgEdittext;
    private TextView multiTvSize;
    private TextView detailImgNumTv;
    private RecyclerView detailRecyc;
    private LinearLayout mallCategoryLl;
    private TextView mallCategoryTv;
    private TextView shopCategoryTv;
    private LinearLayout optionFiledLl;
    private LinearLayout optionalLl;
    private EditText goodUnitEt;
    private EditText goodSupplierEt;
    private EditText productSpecificationsEt;
    private LinearLayout goodCodeOptionLl;
    private EditText goodCodeOptionEt;
    private EditText productCodeEt;
    private EditText buyingPeiceEt;
    private EditText offlinePriceEt;
    private Button saveBtn;

    /**
     * Image URLs in display order; a list index equals the adapter position, and position == size
     * is treated as the trailing "add" tile in onSubviewClick.
     */
    private List<String> babyList = new ArrayList<>();
    private SelfGoodImgAdapter babyAdapter;
    private List<String> detailList = new ArrayList<>();
    private SelfGoodImgAdapter detailAdapter;
    private PopupTakePhoto popupTakePhoto;
    private PopupMallCategory popupMallCategory;
    private PopupShopCategory popupShopCategory;
    /**
     * Toggled by the "more optional fields" row to show or hide optionalLl.
     */
    private boolean isShowOptional = false;
    /**
     * Once true, mHandler no longer changes the mall category; set by mHandler or setGoodData.
     */
    private boolean isSetMall = false;
    private boolean isSetShop = false;

    /**
     * Submission values filled by readFormParams immediately before validation; they are null until
     * the first save tap.
     */
    private String name;
    private String sell_price;
    private String store_nums;
    private String lunimg;
    private String content;
    private String ximg;
    private String category_id;
    private String seller_pid;
    private String seller_cid;
    private String unit;
    private String supplier_name;
    private String spec_shop;
    private String code_shop;
    private String goods_number;
    private String cost_price;
    private String market_price;
    /**
     * Last category ids and names received through mHandler, overwritten on every message.
     */
    private String categoryId3;
    private String categoryName3;
    private String categoryId2;
    private String categoryName2;
    private String categoryId1;
    private String categoryName1;
    private String categoryId5;
    private String categoryName5;
    private String categoryId4;
    private String categoryName4;
    /**
     * 100 for the main list, 200 for the detail list; recorded on each image tap and read later by
     * the picker sizing, upload callbacks and browse result handling.
     */
    private int adapterType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers with AppActivityManager, then initViewById does all binding, including the
        // toolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_goods_add);
        AppActivityManager.getInstance().addActivity(this);
        initViewById();
    }

    @Override
    protected void initViewById() {
        // Extras are read before initTitle because the toolbar title and the scan button's
        // visibility depend on titleText and type.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            titleText = bundle.getString("title");
            type = bundle.getInt("type");
            goods_id = bundle.getString("goods_id");
        }
        initTitle(); // 标题栏

        // 自营商品-商品名
        goodNameEt = (EditText) findViewById(R.id.good_name_et);

        // 自营商品-商品条码-扫描
        goodCodeCaptureLl = (LinearLayout) findViewById(R.id.good_code_capture_ll);
        goodCodeCaptureEt = (EditText) findViewById(R.id.good_code_capture_et);

        // 自营商品-线上销售价
        onlinePriceEt = (EditText) findViewById(R.id.online_price_et);
        // Each price field gets its own EditInputFilter bound to that field; buying and offline
        // prices below get the same treatment.
        InputFilter[] onlineFilters = {new EditInputFilter(onlinePriceEt)};
        onlinePriceEt.setFilters(onlineFilters);

        // 自营商品-期初库存
        initialInventoryEt = (EditText) findViewById(R.id.initial_inventory_et);
        initialInventoryTv = (TextView) findViewById(R.id.initial_inventory_tv);
        initialInventoryTv.setOnClickListener(this);
        // Adding lets the user type the opening stock; editing shows it as text that opens
        // GoodsEditStockActivity when tapped.
        if (type == 0) {
            initialInventoryEt.setVisibility(View.VISIBLE);
            initialInventoryTv.setVisibility(View.GONE);
        } else if (type == 1) {
            initialInventoryEt.setVisibility(View.GONE);
            initialInventoryTv.setVisibility(View.VISIBLE);
        }

        // 自营商品-商品主图
        babyImgNumTv = (TextView) findViewById(R.id.baby_img_num_tv);
        // Counters start at zero; setImage changes them only when the server data carries images.
        babyImgNumTv.setText("(0/" + MAX_SELECT_PIC + ")");
        babyRecyc = (RecyclerView) findViewById(R.id.baby_recyc);
        babyRecyc.setHasFixedSize(true);
        babyRecyc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 自营商品-商品详情-文字部分
        multiMsgEdittext = (EditText) findViewById(R.id.multi_msg_edittext);
        // Keeps multiTvSize showing the current length of the detail text.
        multiMsgEdittext.addTextChangedListener(new TextChanged());
        multiTvSize = (TextView) findViewById(R.id.multi_tv_size);
        multiTvSize.setText("0/" + DEFAULT_SIZE);

        // 自营商品-商品详情-图片部分
        detailImgNumTv = (TextView) findViewById(R.id.detail_img_num_tv);
        detailImgNumTv.setText("(0/" + MAX_SELECT_PIC + ")");
        detailRecyc = (RecyclerView) findViewById(R.id.detail_recyc);
        detailRecyc.setHasFixedSize(true);
        detailRecyc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 自营商品-商城分类
        mallCategoryLl = (LinearLayout) findViewById(R.id.mall_category_ll);
        mallCategoryTv = (TextView) findViewById(R.id.mall_category_tv);
        mallCategoryTv.setOnClickListener(this);

        // 自营商品-店铺分类
        shopCategoryTv = (TextView) findViewById(R.id.shop_category_tv);
        shopCategoryTv.setOnClickListener(this);

        // 自营商品-更多选填项
        optionFiledLl = (LinearLayout) findViewById(R.id.option_filed_ll);
        optionFiledLl.setOnClickListener(this);

        // 选填项list
        optionalLl = (LinearLayout) findViewById(R.id.optional_ll);

        goodUnitEt = (EditText) findViewById(R.id.good_unit_et);
        goodSupplierEt = (EditText) findViewById(R.id.good_supplier_et);
        productSpecificationsEt = (EditText) findViewById(R.id.product_specifications_et);

        goodCodeOptionLl = (LinearLayout) findViewById(R.id.good_code_option_ll);
        goodCodeOptionEt = (EditText) findViewById(R.id.good_code_option_et);

        productCodeEt = (EditText) findViewById(R.id.product_code_et);
        buyingPeiceEt = (EditText) findViewById(R.id.buying_peice_et);
        InputFilter[] buyingPeiceFilters = {new EditInputFilter(buyingPeiceEt)};
        buyingPeiceEt.setFilters(buyingPeiceFilters);
        offlinePriceEt = (EditText) findViewById(R.id.offline_price_et);
        InputFilter[] offlineFilters = {new EditInputFilter(offlinePriceEt)};
        offlinePriceEt.setFilters(offlineFilters);

        // 保存
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);

        // In add mode the category popups are created here with no preselection; in edit mode they
        // are created in setGoodData once the saved ids are known, so popupMallCategory stays null
        // until then.
        popupTakePhoto = new PopupTakePhoto(this, this);
        uploadPicUtils = new UploadPicUtils(this);
        if (type == 0) {
            popupMallCategory = new PopupMallCategory(this, mHandler,"");
            popupMallCategory.setCallback(this);
            popupShopCategory = new PopupShopCategory(this, mHandler,"", "");
            popupShopCategory.setCallback(this);

        }
        commonPresenter = new CommonPresenterImpl(this, this);
        presenter = new SelfGoodsPresenterImpl(this, this);

        // Adding attaches empty image adapters at once; editing attaches them when
        // setSelfGoodsData calls setGoodData and setImage.
        if (type == 0) {
            setImage(null);
        } else if (type == 1) {
            presenter.getSelfGoodsData(goods_id);
        }
    }

    @Override
    protected void initTitle() {
        // Uses titleText and type, so initViewById must have read the extras first; the scan
        // button is visible only when adding.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        left = (LinearLayout) findViewById(android.support.design.R.id.left);
        left.setOnClickListener(this);

        title = (TextView) findViewById(com.yongchun.library.R.id.title);
        title.setText(titleText);

        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.scan);
        qrCodeLl = (LinearLayout) findViewById(R.id.right_tv_ll);
        qrCodeLl.setOnClickListener(this);

        if (type == 0) {
            qrCodeLl.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            qrCodeLl.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity see the click before this screen's own dispatch by view id.
        super.onClick(v);
        switch (v.getId()) {

            case android.support.design.R.id.left:
                animFinish();
                break;
            case R.id.save_btn: // 保存
                // readFormParams must run first because ruleJudgement and both presenter calls read
                // the fields it fills.
                readFormParams();
                if (ruleJudgement()) {
                    if (type == 0) {
                        presenter.getAddSelfGoodsData(name, sell_price, store_nums, lunimg, content, ximg, category_id, seller_pid, seller_cid, unit, supplier_name, spec_shop, code_shop, goods_number, cost_price, market_price);
                        // Analytics event is recorded only for adds, after the request has been
                        // sent.
                        MobclickAgent.onEvent(this, "self_good_add_submit");
                    } else if (type == 1) {
                        presenter.getEditSelfGoodsData(goods_id, name, sell_price, store_nums, lunimg, content, ximg, category_id, seller_pid, seller_cid, unit, supplier_name, spec_shop, code_shop, goods_number, cost_price, market_price);

                    }
                }
                break;
            case R.id.right_tv_ll:
                Intent intent = new Intent(this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                // Marks the scan as launched from this screen; its result arrives under request
                // code 222 in onActivityResult.
                bundle.putInt("add_good", 111);
                intent.putExtras(bundle);

                startActivityForResult(intent, 222);
            break;
            case R.id.initial_inventory_tv:
                Intent in = new Intent(this, GoodsEditStockActivity.class);
                in.putExtra("goods_id", goods_id);
                // Passes the displayed stock so the stock screen can start from the current value.
                in.putExtra("currentStock", initialInventoryTv.getText().toString());
                startActivityForResult(in, REQUEST_CODE_STOCK);
                break;
            case R.id.mall_category_tv:
                if (popupMallCategory == null) {
                    popupMallCategory = new PopupMallCategory(this, mHandler, StringUtils.isEmpty(category_id) ? "" : category_id);
                    popupMallCategory.setCallback(this);
                }
                popupMallCategory.show(findViewById(R.id.parent));
                break;
            case R.id.shop_category_tv:
                // Rebuilt lazily when null, for instance after request 101 cleared it, using the
                // current seller_pid and seller_cid so it opens on the latest selection.
                if (popupShopCategory == null) {
                    popupShopCategory = new PopupShopCategory(this, mHandler, seller_pid, seller_cid);
                    popupShopCategory.setCallback(this);
                }
                popupShopCategory.show(findViewById(R.id.parent));
                break;
            case R.id.option_filed_ll:
                // Each tap flips isShowOptional and the section's visibility together, keeping the
                // two in step.
                if (isShowOptional) {
                    isShowOptional = false;
                    optionalLl.setVisibility(View.GONE);
                } else {
                    isShowOptional = true;
                    optionalLl.setVisibility(View.VISIBLE);
                }
                break;

            /**
             * 拍照
             */
            case R.id.llTakeHeader:
                // The camera result is handled in onActivityResult request 1, which compresses and
                // uploads the photo.
                popupTakePhoto.dismiss();
                uploadPicUtils.takePhoto();
                break;

            /**
             * 从图库选择
             */
            case R.id.llHeaderFromSD:
                popupTakePhoto.dismiss();
                int mode = 1;
                boolean isShow = true;
                boolean isPreview = true; // 是否支持预览
                boolean isCrop = false; // 裁剪图片

                // Example: with adapterType 100 and two main images, the picker may choose 5 - 2 =
                // 3; if no list was tapped yet, adapterType is 0 and the picker is started with 0.
                int avilableNum = 0;
                // baby图
                if (adapterType == 100) {
                    avilableNum = MAX_SELECT_PIC - babyList.size();
                } else if (adapterType == 200) {
                    avilableNum = MAX_SELECT_PIC - detailList.size();
                }

                ImageSelectorActivity.start(this, avilableNum, mode, isShow, isPreview, isCrop);
                break;
        }
    }

    // 规则判定
    private boolean ruleJudgement() {
        // Checks run in a fixed order and only the first failure shows a toast; true is returned
        // only when every check passes. A message appears whenever the RegexUtils call returns
        // true. Zero prices are caught by literal string comparison: "0.00" or "00" is rejected,
        // while an empty string passes these checks and, for sell_price, is rejected later by the
        // isEmpty check.
        boolean isRule = false;
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showMessage(getString(R.string.please_input_good_name));
        } else if (RegexUtils.validateChineseEngNumeric(name)) {
            ToastUtils.showMessage("商品名称" + getString(R.string.input_chinese_numeric_eng));
        } else if (sell_price.equals("0") || sell_price.equals("0.0") || sell_price.equals("0.00") || sell_price.equals("00") || sell_price.equals("000") || sell_price.equals("00.0")) {
            ToastUtils.showMessage("线上销售价" + getString(R.string.input_price_not_zero));
        } else if (cost_price.equals("0") || cost_price.equals("0.0") || cost_price.equals("0.00") || cost_price.equals("00") || cost_price.equals("000") || cost_price.equals("00.0")) {
            ToastUtils.showMessage("进货价" + getString(R.string.input_price_not_zero));
        } else if (market_price.equals("0") || market_price.equals("0.0") || market_price.equals("0.00") || market_price.equals("00") || market_price.equals("000") || market_price.equals("00.0")) {
            ToastUtils.showMessage("线下销售价" + getString(R.string.input_price_not_zero));
        } else if (StringUtils.isEmpty(seller_cid) && StringUtils.isEmpty(seller_pid)) {
            ToastUtils.showMessage(getString(R.string.please_select_shop_category));
        } else if (StringUtils.isEmpty(sell_price)) {
            ToastUtils.showMessage(getString(R.string.please_input_net_sale_price));
        } else if (StringUtils.isEmpty(store_nums)) {
            ToastUtils.showMessage(getString(R.string.please_input_initial_inventory));
        } else if (!StringUtils.isEmpty(code_shop) && RegexUtils.validateNumericEng(code_shop)) {
            ToastUtils.showMessage("商品编码" + getString(R.string.input_not_chinese));
        } else if (!StringUtils.isEmpty(goods_number) && RegexUtils.validateNumericEng(goods_number)) {
            ToastUtils.showMessage("商品货号" + getString(R.string.input_not_chinese));
        } else if (!StringUtils.isEmpty(unit) && RegexUtils.validateChineseEng(unit)) {
            ToastUtils.showMessage("单位" + getString(R.string.input_chinese_eng));
        } else if (!StringUtils.isEmpty(supplier_name) && RegexUtils.validateChineseEngNumeric(supplier_name)) {
            ToastUtils.showMessage("供应商" + getString(R.string.input_chinese_numeric_eng));
        } else if (!StringUtils.isEmpty(spec_shop) && RegexUtils.validateChineseEng(spec_shop)) {
            ToastUtils.showMessage("商品规格" + getString(R.string.input_chinese_eng));
        } else if (!StringUtils.isEmpty(content) && RegexUtils.validateChineseEngNumeric(content)) {
            ToastUtils.showMessage("文字说明" +getString(R.string.input_chinese_numeric_eng));
        } else {
            isRule = true;
        }
        return isRule;
    }

    // 图片item的操作
    @Override
    public void onSubviewClick(View view, int position, int adapterType) {
        // adapterType is stored before anything else so later photo, upload and browse results go
        // to the list that was tapped. Tapping the tile at position == size opens the photo popup;
        // any other tile opens SelfGoodBrowseActivity with a request code equal to adapterType,
        // which onActivityResult passes to responseOperation.
        this.adapterType = adapterType;

        switch (view.getId()) {
            case R.id.self_good_pic_iv:
                if (adapterType == 100) {
                    if (position == babyList.size()) {
                        popupTakePhoto.show(findViewById(R.id.parent));
                    } else {
                        bundle = new Bundle();
                        bundle.putBoolean("isShowMain", true);
                        bundle.putInt("index", position);
                        bundle.putString("path", babyList.get(position));
                        startActivityForResult(SelfGoodBrowseActivity.class, bundle, 100);
                    }
                } else if (adapterType == 200) {
                    if (position == detailList.size()) {
                        popupTakePhoto.show(findViewById(R.id.parent));
                    } else {
                        bundle = new Bundle();
                        bundle.putBoolean("isShowMain", false);
                        bundle.putInt("index", position);
                        bundle.putString("path", detailList.get(position));
                        startActivityForResult(SelfGoodBrowseActivity.class, bundle, 200);
                    }
                }
                break;
            case R.id.self_good_delete_iv:
                if (adapterType == 100) {
                    // Deletion only changes the local list; the server sees the change on the next
                    // save through lunimg or ximg.
                    babyList.remove(position);
                    babyAdapter.notifyItemRemoved(position);
                    babyImgNumTv.setText("(" + babyList.size() + "/" + MAX_SELECT_PIC + ")");
                } else if (adapterType == 200) {
                    detailList.remove(position);
                    detailAdapter.notifyItemRemoved(position);
                    detailImgNumTv.setText("(" + detailList.size() + "/" + MAX_SELECT_PIC + ")");
                }
                break;
        }
    }

    private void readFormParams() {
        // Reads every field fresh, so edits made after a failed validation are picked up on the
        // next tap.
        name = goodNameEt.getText().toString();
        code_shop = goodCodeCaptureEt.getText().toString();
        sell_price = onlinePriceEt.getText().toString();
        store_nums = initialInventoryEt.getText().toString();
        content = multiMsgEdittext.getText().toString();

        unit = goodUnitEt.getText().toString();
        supplier_name = goodSupplierEt.getText().toString();
        spec_shop = productSpecificationsEt.getText().toString();
        // code_shop is assigned a second time here while the optional code row is shown, so that
        // row's value is the one submitted.
        if (goodCodeOptionLl.getVisibility() == View.VISIBLE) {
            code_shop = goodCodeOptionEt.getText().toString();
        }
        goods_number = productCodeEt.getText().toString();
        cost_price = buyingPeiceEt.getText().toString();
        market_price = offlinePriceEt.getText().toString();

        // Both image lists are sent as JSON string arrays, e.g. ["u1","u2"]; an empty list becomes
        // "[]".
        Gson gson = new Gson();
        lunimg = gson.toJson(babyList);
        ximg = gson.toJson(detailList);
    }

    /**
     * 拉取自营商品的数据
     */
    @Override
    public void setSelfGoodsData(GoodData goodData, boolean isSuccess, String msg) {
        // On success with data, the scanned-code row is hidden and the editable code row is shown,
        // both prefilled; success with null data changes nothing, and a failure only shows the
        // message.
        if (isSuccess) {
            if (goodData != null) {
                goodCodeCaptureLl.setVisibility(View.GONE);
                goodCodeCaptureEt.setText(goodData.code_shop);

                goodCodeOptionLl.setVisibility(View.VISIBLE);
                goodCodeOptionEt.setText(goodData.code_shop);

                setGoodData(goodData);
            }
        } else {
            ToastUtils.showMessage(msg);
        }

    }

    // 设置商品数据
    private void setGoodData(GoodData goodData) {
        // Called both for the edit load and for a scan result, so every field is overwritten from
        // goodData. Setting isSetMall stops mHandler from replacing the saved mall category.
        goodNameEt.setText(goodData.goods_name);
        onlinePriceEt.setText(goodData.sell_price);
        initialInventoryEt.setText(goodData.store_nums);
        initialInventoryTv.setText(goodData.store_nums);

        multiMsgEdittext.setText(goodData.content);
        if (!StringUtils.isEmpty(goodData.content)) {
            multiTvSize.setText(goodData.content.length() + "/" + DEFAULT_SIZE);
        } else {
            multiTvSize.setText("0/" + DEFAULT_SIZE);
        }

        goodUnitEt.setText(goodData.unit);
        goodSupplierEt.setText(goodData.supplier_name);
        productSpecificationsEt.setText(goodData.spec_shop);
        productCodeEt.setText(goodData.goods_number);
        buyingPeiceEt.setText(goodData.cost_price);
        offlinePriceEt.setText(goodData.market_price);

        mallCategoryTv.setText(goodData.name);
        category_id = goodData.category_id;
        isSetMall = true;

        // The shop label prefers category_name, then seller_pid_name, then the "unclassified"
        // string; in that last case isSetShop stays false, so a later shop message may still fill
        // it.
        if (!StringUtils.isEmpty(goodData.category_name)) {
            shopCategoryTv.setText(goodData.category_name);
            isSetShop = true;
        } else if (!StringUtils.isEmpty(goodData.seller_pid_name)) {
            shopCategoryTv.setText(goodData.seller_pid_name);
            isSetShop = true;
        } else {
            shopCategoryTv.setText(R.string.unclassified);
        }
        seller_pid = goodData.seller_pid;
        seller_cid = goodData.seller_cid;

        // The popups are rebuilt with the saved ids so they open preselected; this replaces any
        // popup created earlier in add mode.
        if (!StringUtils.isEmpty(category_id)) {
            popupMallCategory = new PopupMallCategory(this, mHandler, category_id);
            popupMallCategory.setCallback(this);
        }

        if (!StringUtils.isEmpty(seller_pid) || !StringUtils.isEmpty(seller_cid)) {
            popupShopCategory = new PopupShopCategory(this, mHandler,  seller_pid, seller_cid);
            popupShopCategory.setCallback(this);
        }

        setImage(goodData);
    }

    // 图片设置
    private void setImage(GoodData goodData) {
        // lunimg entries (their img field) take priority over baby_img strings; the counter label
        // is updated along either path.
        if (goodData != null) {
            if (goodData.lunimg != null && goodData.lunimg.size() > 0) {
                babyImgNumTv.setText("(" + goodData.lunimg.size() + "/" + MAX_SELECT_PIC + ")");
                babyList.clear();
                for (GoodData.Lunimg babyImg : goodData.lunimg) {
                    babyList.add(babyImg.img);
                }
            } else {
                if (goodData.baby_img != null && goodData.baby_img.size() > 0) {
                    babyList.clear();
                    babyList.addAll(goodData.baby_img);
                    babyImgNumTv.setText("(" + babyList.size() + "/" + MAX_SELECT_PIC + ")");
                }
            }
        }

        // A new adapter is bound to the same babyList object, so later in-place edits show after
        // the matching notify call.
        babyAdapter = new SelfGoodImgAdapter(this);
        babyAdapter.setAdapterType(100);
        babyAdapter.setRecyclerViewListener(this);
        babyAdapter.setData(babyList);
        babyRecyc.setAdapter(babyAdapter);

        if (goodData != null) {
            // Same priority rule for details: ximg entries first, detail_img strings otherwise.
            if (goodData.ximg != null && goodData.ximg.size() > 0) {
                detailImgNumTv.setText("(" + goodData.ximg.size() + "/" + MAX_SELECT_PIC + ")");
                detailList.clear();
                for (GoodData.Ximg detailImg : goodData.ximg) {
                    detailList.add(detailImg.img);
                }
            } else {
                if (goodData.detail_img != null && goodData.detail_img.size() > 0) {
                    detailList.clear();
                    detailList.addAll(goodData.detail_img);
                    detailImgNumTv.setText("(" + detailList.size() + "/" + MAX_SELECT_PIC + ")");
                }
            }
        }

        detailAdapter = new SelfGoodImgAdapter(this);
        detailAdapter.setAdapterType(200);
        detailAdapter.setRecyclerViewListener(this);
        detailAdapter.setData(detailList);
        detailRecyc.setAdapter(detailAdapter);
    }

    // 压缩上传图片
    private void compressionUpload(String filePath, List<String> filesPath) {
        // Each path is compressed with BitmapUtils.getimage and saved with
        // FileUtils.savePhotoToSDCard before upload. A list is sent in one request with the key
        // "pic[]" repeated per file; a single path uses the key "pic". If both arguments are null
        // or empty, nothing is uploaded.
        if (filesPath != null) {
            File[] files = new File[filesPath.size()];
            String[] fileKeys = new String[filesPath.size()];
            for (int i = 0; i < filesPath.size(); i++) {
                Bitmap bitmap = BitmapUtils.getimage(filesPath.get(i));
                String picPath = FileUtils.savePhotoToSDCard(bitmap);
                files[i] = new File(picPath);
                fileKeys[i] = "pic[]";
            }
            commonPresenter.uploadMultiplePic(files, fileKeys);
        } else if (!StringUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapUtils.getimage(filePath);
            String picPath = FileUtils.savePhotoToSDCard(bitmap);
            commonPresenter.uploadPic(new File(picPath), "pic");
        }
    }

    /**
     * 编辑自营商品
     */
    @Override
    public void setEditSelfGoodsData(boolean isSuccess, String msg) {
        // An edit returns RESULT_OK so the caller can tell that the product changed; an add,
        // below, finishes without setting a result.
        if (isSuccess) {
            setResult(RESULT_OK);
            defaultFinish();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * 添加自营商品
     */
    @Override
    public void setAddSelfGoodsData(boolean isSuccess, String msg) {
        if (isSuccess) {
            defaultFinish();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * This screen ignores the SelfGoodsView callbacks it does not use; their bodies are empty.
     */
    @Override
    public void setSelfGoodsNum(GoodData data, boolean isSuccess, String msg) {

    }

    @Override
    public void setSelfGoodsList(List<GoodData> datas, boolean isSuccess, String msg) {

    }

    @Override
    public void setSelfGoodsRecommend(boolean isSuccess, String msg) {

    }

    @Override
    public void setSelfGoodsOperation(boolean isSuccess, String msg) {

    }

    /**
     * 上传单张图片
     */
    @Override
    public void uploadPic(boolean isSuccess, String imageUrl, String msg) {
        // Appends to the list chosen by the adapterType recorded at the last tap; a failed single
        // upload shows no message.
        if (isSuccess && imageUrl != null) {
            if (adapterType == 100) {
                babyList.add(imageUrl);
                babyAdapter.notifyDataSetChanged();
                babyImgNumTv.setText("(" + babyList.size() + "/" + MAX_SELECT_PIC + ")");
            } else if (adapterType == 200) {
                detailList.add(imageUrl);
                detailAdapter.notifyDataSetChanged();
                detailImgNumTv.setText("(" + detailList.size() + "/" + MAX_SELECT_PIC + ")");
            }
        }
    }

    /**
     * 上传多张图片
     */
    @Override
    public void uploadMultiplePic(List<String> imageUrlList, boolean isSuccess, String msg) {
        // All returned URLs go to one list, and the counter is rebuilt once after the loop; a
        // failure shows the server message.
        if (isSuccess) {
            if (imageUrlList != null && imageUrlList.size() > 0) {
                if (adapterType == 100) {
                    for (String imageUrl : imageUrlList) {
                        babyList.add(imageUrl);
                        babyAdapter.notifyDataSetChanged();
                    }
                    babyImgNumTv.setText("(" + babyList.size() + "/" + MAX_SELECT_PIC + ")");
                } else if (adapterType == 200) {
                    for (String imageUrl : imageUrlList) {
                        detailList.add(imageUrl);
                        detailAdapter.notifyDataSetChanged();
                    }
                    detailImgNumTv.setText("(" + detailList.size() + "/" + MAX_SELECT_PIC + ")");
                }
            }
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * 回调
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; super is called in every case.
        if (resultCode == RESULT_OK) {
            File file = null;
            List<String> images;
            switch (requestCode) {
                /** 拍照上传 **/
                case UploadPicUtils.PHOTO_REQUEST_TAKEPHOTO:
                    // The camera image is read from the fixed temp file and sent as a single
                    // upload.
                    file = new File(StrRes.AOTUMAO_IMAGE_DIR, UploadPicUtils.localTempImageFileName);
                    String filePath = file.getAbsolutePath();
                    compressionUpload(filePath, null);
                    break;

                /** 选择图片 **/
                case 66:
                    // The picked image paths arrive as a serializable list under "outputList" and
                    // are uploaded together.
                    images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    compressionUpload(null, images);
                    break;

                /** 查看图片 **/
                case 100:
                    // 100 and 200 are the browse request codes from onSubviewClick;
                    // responseOperation chooses the list by adapterType, which holds the same
                    // value.
                    responseOperation(data);
                    break;
                case 200:
                    responseOperation(data);
                    break;

                case 101:
                    // Dropping the popup makes the next shop-category tap rebuild it with the
                    // current ids.
                    popupShopCategory = null;
                    break;
                case 222:
                    // A scan result switches to the scanned-code row and hides the mall category
                    // row even when no product data comes back.
                    goodCodeCaptureLl.setVisibility(View.VISIBLE);
                    goodCodeOptionLl.setVisibility(View.GONE);
                    mallCategoryLl.setVisibility(View.GONE);

                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            GoodData goodData = (GoodData) bundle.getSerializable("data");
                            int info = bundle.getInt("info");
                            if (goodData != null) {
                                goodCodeCaptureLl.setVisibility(View.VISIBLE);
                                goodCodeCaptureEt.setText(goodData.code_shop);

                                goodCodeOptionLl.setVisibility(View.GONE);
                                goodCodeOptionEt.setText(goodData.code_shop);

                                // The prices are cleared and then refilled by setGoodData from
                                // goodData.
                                onlinePriceEt.setText("");
                                offlinePriceEt.setText("");
                                buyingPeiceEt.setText("");
                                setGoodData(goodData);
                            }

                            // info 1 opens GoodsManageActivity in addition to any filling done
                            // above.
                            if (info == 1) {
                                startActivity(GoodsManageActivity.class);
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_STOCK:
                    // Reloads the product so the stock label and other fields reflect the stock
                    // screen's change.
                    presenter.getSelfGoodsData(goods_id);
                    break;
                default:
                    break;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 对应的图片操作
    private void responseOperation(Intent data) {
        // operation 1 deletes, 2 moves to the front and 3 replaces the image with imageUrl;
        // missing extras default to 0 and change nothing.
        if (data != null) {
            currentIndex = data.getIntExtra("currentIndex", 0);
            operation = data.getIntExtra("operation", 0);
            String imageUrl = data.getStringExtra("imageUrl");

            if (adapterType == 100) { // 主图
                switch (operation) {
                    case 1: // 删除
                        babyList.remove(currentIndex);
                        babyAdapter.notifyItemRemoved(currentIndex);
                        babyImgNumTv.setText("(" + babyList.size() + "/" + MAX_SELECT_PIC + ")");
                        break;
                    case 2: // 置于首位
                        // Move-to-front by adjacent swaps, e.g. [a,b,c,d] with currentIndex 3
                        // becomes [a,b,d,c], then [a,d,b,c], then [d,a,b,c], keeping the order of
                        // the others.
                        int index = 0;
                        for (int i = currentIndex; i > index; i--) {
                            Collections.swap(babyList, i, i - 1);
                        }
                        // The move notice animates the item, and the range notice rebinds the
                        // shifted positions.
                        babyAdapter.notifyItemMoved(currentIndex, index);
                        babyAdapter.notifyItemRangeChanged(index, currentIndex + index + 1);
                        break;
                    case 3: // 更换
                        babyList.set(currentIndex, imageUrl);
                        babyAdapter.notifyItemChanged(currentIndex);
                        break;
                    default:
                        break;
                }
            } else if (adapterType == 200) { // 详情图
                switch (operation) {
                    case 1: // 删除
                        detailList.remove(currentIndex);
                        detailAdapter.notifyItemRemoved(currentIndex);
                        detailImgNumTv.setText("(" + detailList.size() + "/" + MAX_SELECT_PIC + ")");
                        break;
                    case 2: // 置于首位
                        int index1 = 0;
                        for (int i = currentIndex; i > index1; i--) {
                            Collections.swap(detailList, i, i - 1);
                        }
                        detailAdapter.notifyItemMoved(currentIndex, index1);
                        detailAdapter.notifyItemRangeChanged(index1, currentIndex + index1 + 1);
                        break;
                    case 3: // 更换
                        detailList.set(currentIndex, imageUrl);
                        detailAdapter.notifyItemChanged(currentIndex);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 回调Popup界面的分类
     */
    @Override
    public void getSelcetCategory(String data, String categoryId1, String categoryId2, String categoryId3) {
        // The deepest non-empty id wins: with ids "a", "b" and "" the category becomes "b". A null
        // display string leaves both the label and the id unchanged.
        if (data != null) {
            mallCategoryTv.setText(data);

            if (!StringUtils.isEmpty(categoryId3)) {
                category_id = categoryId3;
            } else if (!StringUtils.isEmpty(categoryId2)) {
                category_id = categoryId2;
            } else {
                category_id = categoryId1;
            }
        }
    }

    @Override
    public void getSelcetCategory(String data, String categoryId1, String categoryId2) {
        // Both shop levels are overwritten on every call, including with empty values, and the
        // label is set to the popup's text.
        seller_pid = categoryId1;
        seller_cid = categoryId2;
        shopCategoryTv.setText(data);
    }

    /**
     * 输入框监听
     */
    private class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: 12 characters show "12/500"; the count is the plain string length.
            String content = multiMsgEdittext.getText().toString();
            multiTvSize.setText(content.length() + "/" + DEFAULT_SIZE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // TAG comes from BaseActivity; the page and session are tracked between onResume and
        // onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // Hides the soft keyboard whenever the screen leaves the foreground, including when it
        // starts the scan, browse or stock screens.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void getInventoryWarningValue(int value, boolean isSuccess, String msg) {

    }

    @Override
    public void setInventoryWarningValue(boolean isSuccess, String msg) {

    }

    @Override
    public void setEditContent(boolean isSuccess, String msg) {

    }

    @Override
    public void setEdit(boolean isSuccess, String msg) {

    }


}
