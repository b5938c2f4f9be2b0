/*
 * Shows a bottom popup with one wheel of logistics company names and hands the chosen name and its
 * id to SelectDateCallBack. The constructor builds the dialog and asks the presenter for
 * companies. The presenter answers through setLogisticsCompany, which fills the name list and
 * builds the wheel. The selected name and id are shared fields, written by the wheel and its
 * default selection and read by the confirm button. The other PopupView callbacks do nothing here.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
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

public class PopupLogistics implements View.OnClickListener, PopupView {

    private PopupDialog popupDialog = null;
    private Context mContext;
    private Popup popup;
    private Button btnSure;
    private Button btnCancel;
    private RelativeLayout layout;
    private SelectDateCallBack callback;
    /**
     * Companies kept in the same order as list, so a wheel index also picks the company id.
     */
    private List<LogisticsCompany> companyList = new ArrayList<>();
    private List<String> list;
    private PopupPresenter presenter;
    private String selectData;
    private String id;
    /**
     * Default wheel index; when the list has no entry at this index, index 0 is preselected
     * instead.
     */
    private int initPosition = 4;
    private TextView popupTitleTv;

    public PopupLogistics(Context context){
        this.mContext = context;
        // The presenter must exist before init, which requests the company list immediately.
        presenter = new PopupPresenterImpl(mContext, this);
        list = new ArrayList<>();
        init();
    }

    /**
     * 加载view视图
     */
    private void init() {
        popup = new Popup();
        popup.setvWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popup.setvHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_return);
        // A finger lifted above the top of root_view closes the popup; returning true marks every
        // touch as handled.
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        popup.setTouchListener(onTouchListener);
        popupDialog = PopupUtils.createPopupDialog(mContext, popup);
        View contentView = popupDialog.getContentView();
        contentView.findViewById(R.id.flMaskLayer).setAlpha(0.75f);
        layout = (RelativeLayout) contentView.findViewById(R.id.option_layout);
        popupTitleTv = (TextView) contentView.findViewById(R.id.popup_title);
        // The shared popup_return layout is reused, so its title is replaced here.
        popupTitleTv.setText(R.string.operation_options);
        btnSure = (Button) contentView.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) contentView.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
        // The wheel appears only after setLogisticsCompany is called back with the data.
        presenter.getLogisticsCompany();
    }

    @Override
    public void setLogisticsCompany(List<LogisticsCompany> companyList) {
        // A null list still builds the wheel, using whatever names list already holds.
        if(companyList != null){
            this.companyList.clear();
            this.companyList.addAll(companyList);
            for(LogisticsCompany company : this.companyList){
                list.add(company.freight_name);
            }
        }
        setLoopView();
    }

    private void setLoopView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT); //控件居中父控件中间

        LoopView view = new LoopView(mContext);
        view.setNotLoop();

        // Reading the same index from both lists keeps the shown name and its company id in step.
        view.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                selectData = list.get(index);
                id = companyList.get(index).id;
            }
        });
        view.setItems(list);
        view.setInitPosition(initPosition);
        view.setTextSize(22);
        layout.addView(view, params);
        // Preselects so that confirming works without scrolling. Example: 6 companies preselect
        // index 4, 3 companies preselect index 0, and none leaves selectData null.
        if(list.size() > initPosition){
            selectData = list.get(initPosition);
            id = companyList.get(initPosition).id;
        }else if(list.size() > 0){
            selectData = list.get(0);
            id = companyList.get(0).id;
        }
    }

    public PopupDialog getPopupDialog() {
        return this.popupDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                if (callback != null) {
                    // Prefers the stored selection; the default-index branch runs only when no
                    // name was stored and passes the current id field.
                    if(!StringUtils.isEmpty(selectData)){
                        callback.getSelcetDate(selectData, id);
                    }else if(list.size() > initPosition){
                        // Read the default index only when the list is long enough to hold it.
                        callback.getSelcetDate(list.get(initPosition), id);
                    }
                }
                // Closes the popup whether or not a callback was set.
                dismiss();
                break;
        }
    }

    public void show(View parentView) {
        // Anchored at the bottom centre of the parent's window, offset by the Popup's x and y
        // positions.
        popupDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(SelectDateCallBack callback) {
        this.callback = callback;
    }

    /**
     * The date and id parameters carry the company name and its id.
     */
    public interface SelectDateCallBack {
        void getSelcetDate(String date, String id);
    }

    /**
     * Address, reason, category and location callbacks are not used by this picker.
     */
    @Override
    public void setProvince(List<AddressDatas> provinceList) { }

    @Override
    public void setCity(List<AddressDatas> cityList) { }

    @Override
    public void setImportIndustry(List<IndustryData> importList) { }

    @Override
    public void setSaleReturn(List<ReturnData> returnList) { }

    @Override
    public void setRefundReturn(List<ReturnData> reasonList) { }

    @Override
    public void setDelay(List<DelayData> delayList) { }

    @Override
    public void setShopCategory(List<ShopCategoryData> categoryList) { }

    @Override
    public void setBlongIndustry(List<IndustryData> blongList) { }

    @Override
    public void setMallCategory(List<MallCategoryData> mallList) { }

    @Override
    public void getLocationAddress(LocationAddress locationAddress) { }

}
