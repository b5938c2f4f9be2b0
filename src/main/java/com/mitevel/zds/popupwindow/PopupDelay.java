/*
 * Shows a bottom-anchored popup titled with the operation_options string, holding a non-looping
 * wheel of delay options fetched through PopupPresenterImpl, and reports the chosen remark and its
 * day value to a callback. The constructor creates list and the presenter before init, which
 * builds the dialog and then calls presenter.getDelayData. The presenter answers through the
 * PopupView method setDelay, which copies the records into delayDataList and their remarks into
 * list before building the wheel. One wheel index reads the label from list and the day count from
 * delayDataList, so both lists must stay in the same order.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Description：选择延期天数popup
 */
public class PopupDelay implements View.OnClickListener, PopupView {
    private PopupDialog popupDialog = null;
    private Context mContext;
    private Button btnCancel, btnSure;
    private SelectDateCallBack callback;
    private Popup popup;
    private RelativeLayout layout;
    private TextView popupTitleTv;
    /**
     * Delay records behind the wheel; the record at index i supplies the day value for the remark
     * at index i in list.
     */
    private List<DelayData> delayDataList = new ArrayList<>();
    private List<String> list;
    /**
     * Remark of the selected option; null until setDelay has run and preset it.
     */
    private String selectData;
    /**
     * Day value of the selected option; stays 0 until a record is selected or preset.
     */
    private int day;
    /**
     * Starting index of the wheel, also read on confirm when selectData is empty.
     */
    private int initPosition = 0;
    private PopupPresenter presenter;

    public PopupDelay(Context context) {
        mContext = context;
        list = new ArrayList<>();
        // Hands this popup to the presenter as the PopupView that receives setDelay.
        presenter = new PopupPresenterImpl(mContext, this);
        init();
    }

    private void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_return);
        // Dismisses on a release above root_view's top edge; for example with that top at 500,
        // releasing at y 200 closes the popup. All touches are consumed.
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
        // The shared popup_return layout names its wheel container option_layout, and its title is
        // replaced with the operation_options text.
        layout = (RelativeLayout) view.findViewById(R.id.option_layout);
        popupTitleTv = (TextView) view.findViewById(R.id.popup_title);
        popupTitleTv.setText(R.string.operation_options);
        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
        // Requested after the views are bound, because the answer ends up in setLoopView, which
        // adds the wheel to layout.
        presenter.getDelayData();
    }

    @Override
    public void setDelay(List<DelayData> datas) {
        // A null list skips the copy, but setLoopView still runs on whatever list already holds.
        if (datas != null) {
            delayDataList.clear();
            delayDataList.addAll(datas);
            for (DelayData delayData : delayDataList) {
                list.add(delayData.remark);
            }
        }
        setLoopView();
    }

    /**
     * Creates a centered wheel over list and presets the remark and day so a confirm without any
     * scrolling reports a value.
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
                // Reads the day value at the wheel's index, which relies on delayDataList and list
                // sharing their order.
                day = delayDataList.get(index).value;
            }
        });
        loopView.setItems(list);
        loopView.setInitPosition(initPosition);
        loopView.setTextSize(22);
        layout.addView(loopView, layoutParams);
        // With initPosition 0 and any option present, the first remark and its value become the
        // preset; with no options both stay unset.
        if (list.size() > initPosition) {
            selectData = list.get(initPosition);
            day = delayDataList.get(initPosition).value;
        } else {
            if (list.size() > 0) {
                selectData = list.get(0);
                day = delayDataList.get(0).value;
            }
        }
    }

    public PopupDialog getPopupDialog() {
        return popupDialog;
    }

    @Override
    public void onClick(View view) {
        // Confirm reports the remark and day when a callback is set and then dismisses; cancel
        // only dismisses.
        switch (view.getId()) {
            case R.id.sure_btn:
                if (callback != null) {
                    if (!StringUtils.isEmpty(selectData)) {
                        callback.getSelcetDate(selectData, day);
                    } else if (list.size() > initPosition) {
                        // Reached only when selectData is empty; with no options the callback is
                        // not called.
                        callback.getSelcetDate(list.get(initPosition), day);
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
        // Anchors to the bottom of parent's window, horizontally centered, shifted by the Popup's
        // x and y offsets.
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(SelectDateCallBack callback) {
        this.callback = callback;
    }

    public interface SelectDateCallBack {
        /**
         * Receives the selected remark and its day value.
         */
        void getSelcetDate(String date, int day);
    }

    /**
     * Only setDelay handles data in this class; the other PopupView callbacks are empty.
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

    }

    @Override
    public void setSaleReturn(List<ReturnData> datas) {

    }

    @Override
    public void setRefundReturn(List<ReturnData> datas) {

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
