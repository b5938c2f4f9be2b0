/*
 * Shows a bottom-anchored popup built from the popup_blong_industry layout, with a non-looping
 * wheel of industries fetched by getImportIndustry, and reports the chosen name and id to a
 * callback. The constructor creates list and the presenter first, because init finishes by
 * starting the fetch. The presenter replies through setImportIndustry, which copies the records
 * into industryList and their names into list, then builds the wheel. Because both lists are
 * filled in the same order, one wheel index gives both the name and its matching id.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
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

/**
 * Description：选择行业popup
 */
public class PopupImportIndustry implements View.OnClickListener, PopupView {
    private PopupDialog popupDialog = null;
    private Context mContext;
    private Button btnCancel, btnSure;
    private SelectIndustryCallBack callback;
    private Popup popup;
    private RelativeLayout layout;
    /**
     * Records behind the wheel; index i here supplies the id for the name at index i in list.
     */
    private List<IndustryData> industryList = new ArrayList<>();
    private List<String> list;
    private String selectData;
    /**
     * Id of the selected industry, kept in step with selectData; both are null until data arrives.
     */
    private String group_id;
    /**
     * Starting index of the wheel and of the preset selection.
     */
    private int initPosition = 0;
    private PopupPresenter presenter;

    public PopupImportIndustry(Context context) {
        mContext = context;
        list = new ArrayList<>();
        // Hands this popup to the presenter as the PopupView that receives setImportIndustry.
        presenter = new PopupPresenterImpl(mContext, this);
        init();
    }

    public void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_blong_industry);
        // Closes the popup when a touch is released above root_view's top edge, and consumes every
        // touch so none reaches the views beneath.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int height = view.findViewById(R.id.root_view).getTop();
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
        popupDialog = PopupUtils.createPopupDialog(mContext, popup);

        View view = popupDialog.getContentView();
        // Sets the mask layer to 75% opacity, dimming the screen behind the popup.
        view.findViewById(R.id.flMaskLayer).setAlpha(0.75f);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
        // Started last, once layout and the buttons are bound, because its reply is what adds the
        // wheel to layout.
        presenter.getImportIndustry();
    }

    /**
     * Builds a centered wheel from list, adds it to layout, and presets the name and id so
     * confirming without scrolling still reports a pair.
     */
    private void setLoopView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectData = list.get(index);
                // Takes the id at the same index as the name, relying on industryList and list
                // sharing their order.
                group_id = industryList.get(index).id;
            }
        });
        loopView.setItems(list);
        loopView.setInitPosition(initPosition);
        loopView.setTextSize(22);
        layout.addView(loopView, layoutParams);
        // With initPosition 0, any non-empty list presets its first name and id; an empty list
        // leaves both values as they were.
        if (list.size() > initPosition) {
            selectData = list.get(initPosition);
            group_id = industryList.get(initPosition).id;
        } else {
            if (list.size() > 0) {
                selectData = list.get(0);
                group_id = industryList.get(0).id;
            }
        }
    }

    public PopupDialog getPopupDialog() {
        return popupDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                // Confirm passes the current name and id, which are null if no data has arrived
                // yet, then dismisses; cancel only dismisses.
                if (callback != null) {
                    if (!StringUtils.isEmpty(selectData)) {
                        callback.getSelcetIndustry(selectData, group_id);
                    } else {
                        callback.getSelcetIndustry(selectData, group_id);
                    }
                }
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    public void show(View parent) {
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(SelectIndustryCallBack callback) {
        this.callback = callback;
    }


    public interface SelectIndustryCallBack {
        /**
         * Receives the selected industry's name and its id.
         */
        void getSelcetIndustry(String name, String value);
    }

    /**
     * Only setImportIndustry handles data in this class; the other PopupView callbacks are left
     * empty.
     */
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
    public void setImportIndustry(List<IndustryData> datas) {
        // A null argument skips the copy, but setLoopView still runs and adds a wheel built from
        // whatever list already holds.
        if (datas != null) {
            industryList.clear();
            industryList.addAll(datas);
            for (IndustryData industry : datas) {
                list.add(industry.name);
            }
        }
        setLoopView();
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
    public void setMallCategory(List<MallCategoryData> datas) {

    }

    @Override
    public void getLocationAddress(LocationAddress locationAddress) {

    }
}
