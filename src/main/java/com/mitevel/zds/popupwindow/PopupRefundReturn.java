/*
 * Shows a full-screen popup dialog with a dimmed mask and a wheel picker, and reports the chosen
 * refund entry's name and its dis_refund_id to a callback the caller sets. The constructor builds
 * the dialog, then asks the presenter for the refund list. When setRefundReturn is called, it
 * copies the entries into returnDataList and their names into list, then builds the wheel. The
 * wheel listener and setLoopView keep selectData and dis_refund_id in step. The confirm button
 * passes both values to the callback and then closes the popup.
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

public class PopupRefundReturn implements View.OnClickListener, PopupView {
    private PopupDialog popupDialog = null;
    private Popup popup;
    private TextView popupTitleTv;
    private Button btnSure;
    private Button btnCancel;
    private RelativeLayout layout;
    private Context mContext;
    /**
     * Name of the current wheel entry; it stays null until setLoopView seeds it or the wheel
     * reports a selection.
     */
    private String selectData;
    private SelectDateCallBack callback;
    /**
     * Kept index-aligned with list: the name at list index i belongs to returnDataList.get(i), and
     * the selection code reads both lists at the same index.
     */
    private List<ReturnData> returnDataList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private PopupPresenter presenter;
    /**
     * Index the wheel starts at and the confirm button's fallback; nothing here changes it from 0.
     */
    private int initPosition = 0;
    /**
     * Id of the selected entry, sent as the callback's second argument; it stays 0 if no entry was
     * ever selected.
     */
    private int dis_refund_id;

    /**
     * Receives the selected entry's display name together with that entry's refund id.
     */
    public interface SelectDateCallBack {
        void getSelcetDate(String date, int refundId);
    }

    public PopupRefundReturn(Context context) {
        this.mContext = context;
        // The presenter must exist before init(), because init() ends by requesting data through
        // it.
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
        // Closes the popup when a finger lifts at a y above the top of root_view, so a tap on the
        // mask over the panel dismisses it; returning true consumes every event this listener
        // gets.
        View.OnTouchListener singleListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = v.findViewById(R.id.root_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
                    dismiss();
                }
                return true;
            }
        };
        popup.setTouchListener(singleListener);
        popupDialog = PopupUtils.createPopupDialog(
                mContext, popup);

        View view = popupDialog.getContentView();
        View maskLayer = view.findViewById(R.id.flMaskLayer);
        // A 0.75 alpha leaves the mask partly see-through, so the screen behind stays dimly
        // visible.
        maskLayer.setAlpha((float) 0.75);
        layout = (RelativeLayout) view.findViewById(R.id.option_layout);
        popupTitleTv = (TextView) view.findViewById(R.id.popup_title);
        popupTitleTv.setText(R.string.operation_options);
        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);

        // Requested last, after layout has been looked up, because setLoopView adds the wheel into
        // layout.
        presenter.getRefundReturnData();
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
                    // The live selection wins; if it is null or empty, the entry at initPosition
                    // is sent instead, and with too few entries no callback is made. The popup is
                    // dismissed in every case.
                    if (!StringUtils.isEmpty(selectData)) {
                        callback.getSelcetDate(selectData, dis_refund_id);
                    } else if (list.size() > initPosition) {
                        callback.getSelcetDate(list.get(initPosition), dis_refund_id);
                    }
                }
                dismiss();
                break;
        }
    }

    public void show(View parent) {
        // Anchors the dialog to the bottom centre of the parent's window, shifted by the popup's x
        // and y offsets.
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(SelectDateCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setCity(List<AddressDatas> cityDatas) {

    }

    @Override
    public void setProvince(List<AddressDatas> provinces) {

    }

    @Override
    public void setShopCategory(List<ShopCategoryData> shopCategoryDatas) {

    }

    @Override
    public void setBlongIndustry(List<IndustryData> list) {

    }

    @Override
    public void setImportIndustry(List<IndustryData> importList) {

    }

    @Override
    public void setDelay(List<DelayData> delayList) {

    }

    @Override
    public void setLogisticsCompany(List<LogisticsCompany> logisticsCompanies) {

    }

    @Override
    public void setSaleReturn(List<ReturnData> returnDatas) {

    }

    @Override
    public void setRefundReturn(List<ReturnData> returnDatas) {
        // A null list leaves the stored entries as they were, but the wheel is still built.
        if (returnDatas != null) {
            returnDataList.clear();
            returnDataList.addAll(returnDatas);

            for (ReturnData data : returnDatas) {
                list.add(data.refundRetunName);
            }
        }
        setLoopView();
    }

    @Override
    public void setMallCategory(List<MallCategoryData> list) {

    }

    @Override
    public void getLocationAddress(LocationAddress address) {

    }

    // Builds the wheel picker from the loaded items and preselects the initial entry
    private void setLoopView() {
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index selects from both aligned lists; for example, picking index 2
                // sets selectData to list.get(2) and dis_refund_id to
                // returnDataList.get(2).dis_refund_id.
                selectData = list.get(index);
                dis_refund_id = returnDataList.get(index).dis_refund_id;
            }
        });
        loopView.setItems(list);
        loopView.setInitPosition(initPosition);
        loopView.setTextSize(22);
        // The wheel wraps its content and is centred inside option_layout.
        layout.addView(loopView, rlParams);

        // Seeds the selection so confirm works without any scrolling: with three entries and
        // initPosition 0, selectData becomes the first name and dis_refund_id that entry's id. An
        // empty list leaves both unchanged.
        if (list.size() > initPosition) {
            selectData = list.get(initPosition);
            dis_refund_id = returnDataList.get(initPosition).dis_refund_id;
        } else if (list.size() > 0) {
            selectData = list.get(0);
            dis_refund_id = returnDataList.get(0).dis_refund_id;
        }
    }
}
