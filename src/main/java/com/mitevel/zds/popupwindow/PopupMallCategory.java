/*
 * Shows a bottom popup with three linked scroll wheels for picking a mall category up to three
 * levels deep, then reports the choice to a callback. The constructor builds the dialog and asks
 * the presenter for the category tree. The presenter answers through setMallCategory, which finds
 * the starting rows for category_id and builds the first wheel. Picking a row in level one or two
 * fills the next level's nodes and names, rebuilds the wheel below and resets deeper names and ids
 * to null. Each wheel build that has entries posts that level's name and id to the handler, and
 * the confirm button hands the deepest non-empty name plus the three ids to the callback.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.quasavex.zhaideshuang.R;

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

public class PopupMallCategory implements View.OnClickListener, PopupView {
    private PopupDialog popupDialog = null;
    private Popup popup;

    private RelativeLayout oneCategoryLayout,twoCategoryLayout,threeCategoryLayout;
    private Button btnSure, btnCancel;

    /**
     * Category nodes behind each wheel: level one holds the whole tree, levels two and three hold
     * the children of the row selected one level up; index i here matches index i in list1, list2
     * or list3.
     */
    private List<MallCategoryData> categoryDatas = new ArrayList<>();
    private List<MallCategoryData.TwoChild> twoCategoryDatas = new ArrayList<>();
    private List<MallCategoryData.TwoChild.ThreeChild> threeCategoryDatas = new ArrayList<>();

    // popup 的回调Handler
    private Handler mHandler;

    private Context mContext;

    private Message message;
    private Bundle bundle;

    private PopupPresenter presenter;

    /**
     * Names shown by the three wheels, filled from the category lists above in the same order.
     */
    private List<String> list1,list2,list3;
    /**
     * Current name and id per level; null means the level was reset by a change above it or has no
     * entries.
     */
    private String oneCategory,twoCategory,threeCategory = null;
    private String oneCategoryId,twoCategoryId,threeCategoryId;
    /**
     * Label reported on confirm, kept as the deepest level whose name is non-empty.
     */
    private String selectData;
    /**
     * Id the picker should open on; it may match an entry at any of the three levels.
     */
    private String category_id = "";

    /**
     * Starting row per wheel, set in setMallCategory; a row beyond a list's size falls back to row
     * 0.
     */
    private int initOneCategoryPosition = 0;
    private int initTwoCategoryPosition = 0;
    private int initThreeCategoryPosition = 0;

    public PopupMallCategory(Context context, Handler handler,String category_id) {
        this.mContext = context;
        this.mHandler = handler;
        this.category_id = category_id;
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // The presenter gets this object as its view, so its results come back through
        // setMallCategory.
        presenter = new PopupPresenterImpl(mContext,this);
        init();
    }

    public void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_mall_category);
        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the panel's top edge, on the dimmed mask, closes the popup;
                // returning true consumes every touch.
                int height = v.findViewById(R.id.root_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        };
        popup.setTouchListener(listener);

        // PopupUtils builds the dialog from the Popup settings, and the views below are looked up
        // in its content view.
        popupDialog = PopupUtils.createPopupDialog(mContext, popup);

        View view = popupDialog.getContentView();

        // 设置半透明背景
        view.findViewById(R.id.flMaskLayer).setAlpha(0.75f);

        oneCategoryLayout = (RelativeLayout) view.findViewById(R.id.one_category_layout);
        twoCategoryLayout = (RelativeLayout) view.findViewById(R.id.two_category_layout);
        threeCategoryLayout = (RelativeLayout) view.findViewById(R.id.three_category_layout);

        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);

        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);

        if (presenter == null){
            presenter = new PopupPresenterImpl(mContext,this);
        }

        // The reply arrives through setMallCategory, which builds the wheels; until then the three
        // layouts stay empty.
        presenter.getMallCategory();

    }

    /**
     * Builds the first wheel from list1 and selects its starting row, which cascades into building
     * levels two and three.
     */
    private void setOneCategoryLoopView(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        // Scrolling level one takes the new row's name and id, clears the deeper selections and
        // rebuilds level two and, through it, level three; it sends no what=1 message itself.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                oneCategory = list1.get(index);
                oneCategoryId = categoryDatas.get(index).id;
                if(!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
                twoCategory = null;
                twoCategoryId = null;
                threeCategory = null;
                threeCategoryId = null;
                getTwoCategoryDatas(index);
            }
        });
        loopView.setItems(list1);
        // Example: with three names and initOneCategoryPosition 5, the wheel opens on row 0.
        if (list1.size()>initOneCategoryPosition){
            loopView.setInitPosition(initOneCategoryPosition);
        }else if (list1.size()>0){
            loopView.setInitPosition(0);
        }
        loopView.setTextSize(20);
        oneCategoryLayout.addView(loopView, params);
        // The starting selection repeats the listener's steps, so the ids are set even if the user
        // never scrolls.
        if(list1.size()>0){
            if (list1.size()>initOneCategoryPosition){
                oneCategory = list1.get(initOneCategoryPosition);
                oneCategoryId = categoryDatas.get(initOneCategoryPosition).id;
                if(!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
                twoCategory = null;
                twoCategoryId = null;
                threeCategory = null;
                threeCategoryId = null;
                getTwoCategoryDatas(initOneCategoryPosition);
            }else {
                oneCategory = list1.get(0);
                oneCategoryId = categoryDatas.get(0).id;
                if(!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
                twoCategory = null;
                twoCategoryId = null;
                threeCategory = null;
                threeCategoryId = null;
                getTwoCategoryDatas(0);
            }

            // what=1 goes out only after getTwoCategoryDatas returns, so the level three, two and
            // one messages are sent in that order.
            message = new Message();
            message.what = 1;
            bundle = new Bundle();
            bundle.putString("category_name_1",oneCategory);
            bundle.putString("category_id_1",oneCategoryId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Rebuilds the second wheel from list2, replacing any earlier one, then selects its starting
     * row and cascades into level three.
     */
    private void setTwoCategoryLoopView(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        // selectData falls back to the level one name when the level two name is empty.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                twoCategory = list2.get(index);
                twoCategoryId = twoCategoryDatas.get(index).id;
                if(!StringUtils.isEmpty(twoCategory)){
                    selectData = twoCategory;
                }else if (!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }

                threeCategory = null;
                threeCategoryId = null;
                getThreeCategoryDatas(index);
            }
        });
        loopView.setItems(list2);
        if (list2.size()>initTwoCategoryPosition){
            loopView.setInitPosition(initTwoCategoryPosition);
        }else if (list2.size()>0){
            loopView.setInitPosition(0);
        }
        loopView.setTextSize(20);
        // Removing the old wheel keeps one wheel in this column when level one changes.
        if(twoCategoryLayout!=null){
            twoCategoryLayout.removeAllViews();
        }
        twoCategoryLayout.addView(loopView, params);
        if (list2.size()>0){
            if (list2.size()>initTwoCategoryPosition){
                twoCategory = list2.get(initTwoCategoryPosition);
                twoCategoryId = twoCategoryDatas.get(initTwoCategoryPosition).id;
                if(!StringUtils.isEmpty(twoCategory)){
                    selectData = twoCategory;
                }else if (!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
                threeCategory = null;
                threeCategoryId = null;
                getThreeCategoryDatas(initTwoCategoryPosition);
            }else {
                twoCategory = list2.get(0);
                twoCategoryId = twoCategoryDatas.get(0).id;
                if(!StringUtils.isEmpty(twoCategory)){
                    selectData = twoCategory;
                }else if (!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
                threeCategory = null;
                threeCategoryId = null;
                getThreeCategoryDatas(0);
            }
            // Sent on every rebuild, including rebuilds caused by scrolling level one.
            message = new Message();
            message.what = 2;
            bundle = new Bundle();
            bundle.putString("category_name_2",twoCategory);
            bundle.putString("category_id_2",twoCategoryId);
            message.setData(bundle);
            mHandler.sendMessage(message);

        }else {
            // With no second-level entries, the third wheel is rebuilt empty so it stops showing
            // the children of the earlier level two row.
            list3.clear();
            setThreeCategoryLoopView();
        }

    }

    /**
     * Builds the last wheel from list3; picking a row only updates the level three fields and
     * selectData, since no level lies below.
     */
    private void setThreeCategoryLoopView(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                threeCategory = list3.get(index);
                threeCategoryId = threeCategoryDatas.get(index).id;
                if(!StringUtils.isEmpty(threeCategory)){
                    selectData = threeCategory;
                }else if (!StringUtils.isEmpty(twoCategory)){
                    selectData = twoCategory;
                }else if(!StringUtils.isEmpty(oneCategory)){
                    selectData = oneCategory;
                }
            }
        });
        loopView.setItems(list3);
        if (list3.size()>initThreeCategoryPosition){
            loopView.setInitPosition(initThreeCategoryPosition);
        }else if (list3.size()>0){
            loopView.setInitPosition(0);
        }
        loopView.setTextSize(20);
        if(threeCategoryLayout!=null){
            threeCategoryLayout.removeAllViews();
        }
        threeCategoryLayout.addView(loopView, params);
        // On an empty list3 nothing is selected and no what=3 message is sent, so the level three
        // name and id keep the null set by the caller.
        if(list3.size()>0){
            if (list3.size()>initThreeCategoryPosition){
                threeCategory = list3.get(initThreeCategoryPosition);
                threeCategoryId = threeCategoryDatas.get(initThreeCategoryPosition).id;

            }else {
                threeCategory = list3.get(0);
                threeCategoryId = threeCategoryDatas.get(0).id;
            }

            // Example: names "Home", "Kitchen" and "" give selectData "Kitchen".
            if(!StringUtils.isEmpty(threeCategory)){
                selectData = threeCategory;
            }else if (!StringUtils.isEmpty(twoCategory)){
                selectData = twoCategory;
            }else if(!StringUtils.isEmpty(oneCategory)){
                selectData = oneCategory;
            }

            message = new Message();
            message.what = 3;
            bundle = new Bundle();
            bundle.putString("category_name_3",threeCategory);
            bundle.putString("category_id_3",threeCategoryId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

    }

    /**
     * Replaces the level three nodes with the children of the level two row at index, or with none
     * when that row has no children, then refreshes list3 and rebuilds the wheel.
     */
    private void getThreeCategoryDatas(int index){
        threeCategoryDatas.clear();
        if(twoCategoryDatas.get(index).child!=null){
            threeCategoryDatas.addAll(twoCategoryDatas.get(index).child);
        }else {
            threeCategoryDatas.addAll(new ArrayList<MallCategoryData.TwoChild.ThreeChild>());
        }
        if(list3.size()>0){
            list3.clear();
        }
        for (MallCategoryData.TwoChild.ThreeChild threeData : threeCategoryDatas){
            list3.add(threeData.name);
        }
        setThreeCategoryLoopView();
    }

    /**
     * Replaces the level two nodes with the children of the level one row at index, or with none,
     * then refreshes list2 and rebuilds the second wheel.
     */
    private void getTwoCategoryDatas(int index){
        twoCategoryDatas.clear();
        if(categoryDatas.get(index).child!=null){
            twoCategoryDatas.addAll(categoryDatas.get(index).child);
        }else {
            twoCategoryDatas.addAll(new ArrayList<MallCategoryData.TwoChild>());
        }

        if(list2.size()>0){
            list2.clear();
        }
        for (MallCategoryData.TwoChild twoData : twoCategoryDatas){
            list2.add(twoData.name);
        }
        setTwoCategoryLoopView();
    }

    /**
     * Receives the category tree from the presenter. When category_id is set, it scans all three
     * levels for an entry with that id and records its row at each level as the starting
     * positions. For example, a match at datas[1].child[0].child[2] gives positions 1, 0 and 2.
     * Levels below a match keep their earlier positions. It then copies the tree, appends the
     * top-level names to list1 and builds the wheels.
     */
    @Override
    public void setMallCategory(List<MallCategoryData> datas) {
        if(!StringUtils.isEmpty(category_id)){
            if(datas!=null&&datas.size()>0){
                for (int i=0;i<datas.size();i++){
                    if (datas.get(i).id.equals(category_id)){
                        initOneCategoryPosition = i;
                        break;
                    }else if(datas.get(i).child!=null&&datas.get(i).child.size()>0){
                        for (int j=0;j<datas.get(i).child.size();j++){
                            if(datas.get(i).child.get(j).id.equals(category_id)){
                                initTwoCategoryPosition = j;
                                initOneCategoryPosition = i;
                                break;
                            }else if(datas.get(i).child.get(j).child!=null&&datas.get(i).child.get(j).child.size()>0){
                                for (int k=0; k<datas.get(i).child.get(j).child.size();k++){
                                    if(datas.get(i).child.get(j).child.get(k).id.equals(category_id)){
                                        initThreeCategoryPosition = k;
                                        initTwoCategoryPosition = j;
                                        initOneCategoryPosition = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if(datas!=null&&datas.size()>0){
            categoryDatas.clear();
            categoryDatas.addAll(datas);
            for (MallCategoryData data : datas) {
                list1.add(data.name);
            }
        }
        setOneCategoryLoopView();
    }

    /**
     * The remaining PopupView callbacks are empty; this popup only calls getMallCategory on the
     * presenter.
     */
    @Override
    public void setImportIndustry(List<IndustryData> data) {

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
    public void setShopCategory(List<ShopCategoryData> datas) {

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
    public void getLocationAddress(LocationAddress data) {

    }

    public PopupDialog getPopupDialog() {
        return popupDialog;
    }


    /**
     * Confirm passes selectData when it is non-empty, otherwise the deepest non-empty name. For
     * example, level one A and level two B with no third level yield ("B", idA, idB, null). Both
     * buttons close the popup; without a callback, confirm just closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                if (callback != null) {
                    if (!StringUtils.isEmpty(selectData)){
                        callback.getSelcetCategory(selectData,oneCategoryId,twoCategoryId,threeCategoryId);
                    }else if (!StringUtils.isEmpty(threeCategory)){
                        callback.getSelcetCategory(threeCategory,oneCategoryId,twoCategoryId,threeCategoryId);
                    }else if(!StringUtils.isEmpty(twoCategory)){
                        callback.getSelcetCategory(twoCategory,oneCategoryId,twoCategoryId,"");
                    } else {
                        callback.getSelcetCategory(oneCategory,oneCategoryId,"","");
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Shows the dialog at the bottom centre of the parent's window, offset by the Popup's x and y
     * positions.
     */
    public void show(View parent) {
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }


    /**
     * Must be set before the user confirms, or the choice is not reported.
     */
    public void setCallback(SelectCategoryCallBack callback) {
        this.callback = callback;
    }

    private SelectCategoryCallBack callback;

    /**
     * Receives the confirmed label and the three level ids; ids of levels that were reset can be
     * null.
     */
    public interface SelectCategoryCallBack {

        void getSelcetCategory(String selectData,String oneCategoryId,String twoCategoryId,String threeCategoryId);

    }
}
