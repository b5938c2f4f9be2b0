/*
 * Shows a bottom popup with two linked scroll wheels for picking a shop category and then one of
 * its subcategories, and hands the chosen name and ids to a callback. The constructor builds the
 * dialog and asks the presenter for categories. The list arrives in setShopCategory, which finds
 * the starting positions from the given parent and child ids, fills the first-level names and
 * builds the first wheel. Building or scrolling the first wheel rebuilds the second wheel from
 * that category's children, and each wheel's starting item is also posted to the handler. The name
 * and id fields, plus selectData, hold the current choice that the confirm button reports.
 */
package com.mitevel.zds.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.activity.SortManagerActivity;
import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.Popup;
import com.mitevel.zds.bean.ReturnData;
import com.mitevel.zds.bean.ShopCategoryData;
import com.mitevel.zds.mvp.presenter.PopupPresenter;
import com.mitevel.zds.mvp.presenter.impl.PopupPresenterImpl;
import com.mitevel.zds.mvp.view.PopupView;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.widget.wheelview.LoopView;
import com.mitevel.zds.widget.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/*店铺分类两级滚轮选择弹出框*/
public class PopupShopCategory implements View.OnClickListener, PopupView {

    private Context mContext;
    private PopupDialog popupDialog = null;
    private Popup popup;
    private Button btnCancel;
    private Button btnSure;
    private RelativeLayout oneCategoryLayout;
    private RelativeLayout twoCategoryLayout;
    private LinearLayout newCategoryLayout;

    /**
     * Kept in step with list1 and list2 by index, so a wheel index picks both the shown name and
     * its id.
     */
    private List<ShopCategoryData> categoryDatas = new ArrayList<>();
    private List<ShopCategoryData.Child> twoCategoryDatas = new ArrayList<>();
    private List<String> list1;
    private List<String> list2;
    private String oneCategory;
    private String twoCategory;
    private String oneCategoryId;
    private String twoCategoryId;
    /**
     * Starting wheel indexes found by setShopCategory; both stay 0 when no id matches.
     */
    private int initOneCategoryPosition = 0;
    private int initTwoCategoryPosition = 0;
    private PopupPresenter presenter;
    private Handler mHandler;
    private SelectCategoryCallBack callback;
    private Message message;
    private Bundle bundle;
    /**
     * Name reported on confirm: the deepest non-empty name chosen so far, falling back to the
     * first-level name.
     */
    private String selectData;
    /**
     * Ids of the category already set, used only to preselect the wheels.
     */
    private String sellerPId;
    private String sellerCId;

    public PopupShopCategory(Context mContext, Handler mHandler, String presentCategoryPId,
                             String presentCategoryCId) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.sellerPId = presentCategoryPId;
        this.sellerCId = presentCategoryCId;
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        // The presenter must exist before init() runs, because init ends by requesting the
        // category list.
        presenter = new PopupPresenterImpl(mContext, this);
        init();
    }

    public void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_shop_category);

        // A release above the top of root_view, such as a tap on the dimmed mask, closes the
        // popup. Returning true consumes every touch event.
        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int topY = v.findViewById(R.id.root_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topY) {
                        dismiss();
                    }
                }
                return true;
            }
        };

        popup.setTouchListener(listener);

        popupDialog = PopupUtils.createPopupDialog(mContext, popup);
        View view = popupDialog.getContentView();
        view.findViewById(R.id.flMaskLayer).setAlpha(0.75F);

        oneCategoryLayout = (RelativeLayout) view.findViewById(R.id.one_category_layout);
        twoCategoryLayout = (RelativeLayout) view.findViewById(R.id.two_category_layout);
        newCategoryLayout = (LinearLayout) view.findViewById(R.id.popup_new_category);
        newCategoryLayout.setOnClickListener(this);
        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);

        if (presenter == null) {
            presenter = new PopupPresenterImpl(mContext, this);
        }
        // The wheels are not built here; they appear once setShopCategory receives the list.
        presenter.getShopCategory();
    }

    /**
     * Builds the first-level wheel and adds it to oneCategoryLayout. A stored position past the
     * end falls back to 0: with 2 names and initOneCategoryPosition 3, the wheel starts at index
     * 0.
     */
    private void setOneCategoryLoopView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                oneCategory = list1.get(index);
                oneCategoryId = categoryDatas.get(index).id;
                if (!StringUtils.isEmpty(oneCategory)) {
                    selectData = oneCategory;
                }

                twoCategory = null;
                twoCategoryId = null;
                getTwoCategoryDatas(index);

            }
        });
        loopView.setItems(list1);

        if (list1.size() > initOneCategoryPosition) {
            loopView.setInitPosition(initOneCategoryPosition);
        } else if (list1.size() > 0) {
            loopView.setInitPosition(0);
        }

        loopView.setTextSize(20.0F);
        oneCategoryLayout.addView(loopView, params);

        // Repeats what the listener would do for the starting item, since no selection event fires
        // for it. It then posts message 4 with that name and id under the keys category_name_4 and
        // category_id_4.
        if (list1.size() > 0) {
            if (list1.size() > initOneCategoryPosition) {
                oneCategory = list1.get(initOneCategoryPosition);
                oneCategoryId = categoryDatas.get(initOneCategoryPosition).id;
                if (!StringUtils.isEmpty(oneCategory)) {
                    selectData = oneCategory;
                }
                twoCategory = null;
                twoCategoryId = null;
                getTwoCategoryDatas(initOneCategoryPosition);
            } else {
                oneCategory = list1.get(0);
                oneCategoryId = categoryDatas.get(0).id;
                if (!StringUtils.isEmpty(oneCategory)) {
                    selectData = oneCategory;
                }
                twoCategory = null;
                twoCategoryId = null;
                getTwoCategoryDatas(0);
            }

            message = new Message();
            message.what = 4;
            bundle = new Bundle();
            bundle.putString("category_name_4", oneCategory);
            bundle.putString("category_id_4", oneCategoryId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Builds the second-level wheel from list2. initTwoCategoryPosition is applied on every
     * rebuild, including after the first wheel scrolls, so another category also starts at that
     * index if it has enough children, and at 0 otherwise.
     */
    private void setTwoCategoryLoopView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                twoCategory = list2.get(index);
                twoCategoryId = twoCategoryDatas.get(index).id;
                if (!StringUtils.isEmpty(twoCategory)) {
                    selectData = twoCategory;
                } else {
                    selectData = oneCategory;
                }

            }
        });
        loopView.setItems(list2);
        if (list2.size() > initTwoCategoryPosition) {
            loopView.setInitPosition(initTwoCategoryPosition);
        } else if (list2.size() > 0) {
            loopView.setInitPosition(0);
        }
        loopView.setTextSize(20.0F);
        if (twoCategoryLayout != null) {
            // Clearing the layout replaces the earlier wheel on each rebuild instead of stacking a
            // new one on top.
            twoCategoryLayout.removeAllViews();
        }

        twoCategoryLayout.addView(loopView, params);

        // With no children, nothing is posted, and the second-level name and id stay null as
        // cleared by the caller.
        if (list2.size() > 0) {
            if (list2.size() > initTwoCategoryPosition) {
                twoCategory = list2.get(initTwoCategoryPosition);
                twoCategoryId = twoCategoryDatas.get(initTwoCategoryPosition).id;
            } else {
                twoCategory = list2.get(0);
                twoCategoryId = twoCategoryDatas.get(0).id;
            }
            if (!StringUtils.isEmpty(twoCategory)) {
                selectData = twoCategory;
            }

            // Posts message 5 with the starting subcategory under the keys category_name_5 and
            // category_id_5.
            message = new Message();
            message.what = 5;
            bundle = new Bundle();
            bundle.putString("category_name_5", twoCategory);
            bundle.putString("category_id_5", twoCategoryId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

    }

    /**
     * Copies the children of the category at this position into twoCategoryDatas and their names
     * into list2, then rebuilds the second wheel. A null child list gives an empty wheel.
     */
    private void getTwoCategoryDatas(int postion) {
        twoCategoryDatas.clear();
        if (categoryDatas.get(postion).child != null) {
            twoCategoryDatas.addAll(categoryDatas.get(postion).child);
        }

        if (list2.size() > 0) {
            list2.clear();
        }

        for (ShopCategoryData.Child child : twoCategoryDatas) {
            list2.add(child.category_name);
        }
        setTwoCategoryLoopView();
    }

    @Override
    public void setShopCategory(List<ShopCategoryData> datas) {
        // A parent id match sets both positions and stops the search. A child id found under
        // another parent sets both positions too, but its break leaves only the inner loop, so a
        // later parent match still overrides it. Example: the child matches under index 1 at index
        // 2, and parent index 4 matches later; the result is position 4, with the child index
        // taken from 4's children, or 2 if none match there.
        if (!StringUtils.isEmpty(sellerPId) && datas != null && datas.size() > 0) {
            for(int i=0;i<datas.size();i++){
                // A match on the parent id sets the first-level position and, from its children,
                // the product's second-level position.
                if(datas.get(i).id.equals(sellerPId)){
                    initOneCategoryPosition = i;
                    for (int j = 0; datas.get(i).child != null && j < datas.get(i).child.size(); j++) {
                        if (datas.get(i).child.get(j).id.equals(sellerCId)) {
                            initTwoCategoryPosition = j;
                        }
                    }
                    break;
                }else if(!StringUtils.isEmpty(sellerCId)&&datas.get(i).child!=null&&datas.get(i).child.size()>0){
                    for (int j=0;j<datas.get(i).child.size();j++){
                        if(datas.get(i).child.get(j).id.equals(sellerCId)){
                            initTwoCategoryPosition = j;
                            initOneCategoryPosition = i;
                            break;
                        }
                    }
                }
            }
        }
        // A null or empty list leaves the stored data unchanged, but the first wheel is still
        // built.
        if (datas != null && datas.size() > 0) {
            categoryDatas.clear();
            categoryDatas.addAll(datas);
            for (ShopCategoryData data : datas) {
                list1.add(data.category_name);
            }
        }

        setOneCategoryLoopView();

    }

    /**
     * The remaining PopupView callbacks do nothing here; this popup uses only the category list.
     */
    @Override
    public void setImportIndustry(List<IndustryData> datas) {

    }

    @Override
    public void setSaleReturn(List<ReturnData> datas) {

    }

    @Override
    public void setRefundReturn(List<ReturnData> datas) {

    }

    @Override
    public void setDelay(List<DelayData> datas) {

    }

    @Override
    public void setLogisticsCompany(List<LogisticsCompany> datas) {

    }

    @Override
    public void setProvince(List<AddressDatas> datas) {

    }

    @Override
    public void setCity(List<AddressDatas> datas) {

    }

    @Override
    public void setBlongIndustry(List<IndustryData> data) {

    }

    @Override
    public void getLocationAddress(LocationAddress address) {

    }

    @Override
    public void setMallCategory(List<MallCategoryData> data) {

    }


    public PopupDialog getPopupDialog() {
        return popupDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;

            case R.id.sure_btn:
                if (callback != null) {
                    // Order of preference: selectData, then the subcategory name, then the
                    // first-level name. With only the first-level name, the second id is passed as
                    // "". With no name at all, the callback is not called.
                    if (!StringUtils.isEmpty(selectData)) {
                        callback.getSelcetCategory(selectData, oneCategoryId, twoCategoryId);
                    } else if (!StringUtils.isEmpty(twoCategory)) {
                        callback.getSelcetCategory(twoCategory, oneCategoryId, twoCategoryId);
                    } else if (!StringUtils.isEmpty(oneCategory)) {
                        callback.getSelcetCategory(oneCategory, oneCategoryId, "");
                    }
                }
                // The popup closes on confirm whether or not a callback is set.
                dismiss();
                break;

            // Opens SortManagerActivity for result with request code 101 and closes the popup.
            // mContext must be an Activity for this cast.
            case R.id.popup_new_category:
                Intent intent = new Intent(mContext, SortManagerActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 101);
                this.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Anchored at the bottom centre of the window holding v, offset by the popup's stored x and y
     * positions.
     */
    public void show(View v) {
        popupDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }


    public void setCallback(SelectCategoryCallBack callback) {
        this.callback = callback;
    }

    /**
     * Receives the chosen name and the first- and second-level ids when the user confirms.
     */
    public interface SelectCategoryCallBack {
        void getSelcetCategory(String selectdata, String oneCategoryId,
                               String twoCategoryId);
    }
}
