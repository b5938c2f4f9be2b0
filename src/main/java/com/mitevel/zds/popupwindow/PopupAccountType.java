/*
 * Shows a bottom-anchored, full-screen popup holding a non-looping wheel of account types taken
 * from the account_type string array, and reports the chosen label to a caller-supplied callback.
 * The constructor builds everything at once: init configures a Popup, creates the PopupDialog,
 * then fills the wheel and wires the confirm and cancel buttons. Scrolling the wheel updates
 * selectData, confirm hands it to the callback, and cancel or a release above the content only
 * dismisses.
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

import com.mitevel.zds.bean.Popup;
import com.mitevel.zds.util.StringUtils;
import com.mitevel.zds.widget.wheelview.LoopView;
import com.mitevel.zds.widget.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择账号类型
 */
public class PopupAccountType implements View.OnClickListener {
    private PopupDialog popupDialog = null;
    private Context mContext;
    private Button btnCancel, btnSure;
    private SelectDateCallBack callback;
    private Popup popup;
    private RelativeLayout layout;
    private List<String> list;
    /**
     * Label of the current wheel item; preset by addListData and rewritten on every wheel
     * selection.
     */
    private String selectData;
    /**
     * Index the wheel starts on, and the index read on confirm when selectData is empty.
     */
    private int initPosition = 0;

    public PopupAccountType(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_account_type);
        // Dismisses when a release lands above the top edge of root_view: with that top at 600, a
        // release at y 400 closes the popup and one at 700 does not. Returning true consumes every
        // touch either way.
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
        // Sets the mask layer to 75% opacity so the screen behind the popup is dimmed.
        view.findViewById(R.id.flMaskLayer).setAlpha(0.75f);
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        // Must come after layout is looked up, because addListData adds the wheel to it.
        addListData();
        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Copies the string array into list, builds a centered wheel on it, and presets selectData so
     * confirming without any scrolling still reports a value.
     */
    private void addListData() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final LoopView loopView = new LoopView(mContext);
        String[] type = mContext.getResources().getStringArray(R.array.account_type);
        list = new ArrayList<>();
        for (int i = 0; i < type.length; i++) {
            list.add(type[i]);
        }
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectData = list.get(index);
            }
        });
        loopView.setItems(list);
        loopView.setInitPosition(initPosition);
        loopView.setTextSize(22);
        layout.addView(loopView, layoutParams);
        // With initPosition 0 and three types, selectData starts as the first type; with an empty
        // array it stays null.
        if (list.size() > initPosition) {
            selectData = list.get(initPosition);
        } else {
            if (list.size() > 0) {
                selectData = list.get(0);
            }
        }
    }

    public PopupDialog getPopupDialog() {
        return popupDialog;
    }

    @Override
    public void onClick(View view) {
        // Confirm reports the current label when a callback is set and then dismisses; cancel only
        // dismisses.
        switch (view.getId()) {
            case R.id.sure_btn:
                if (callback != null) {
                    if (!StringUtils.isEmpty(selectData)) {
                        callback.getSelcetDate(selectData);
                    } else {
                        callback.getSelcetDate(list.get(initPosition));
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
        void getSelcetDate(String date);
    }

}
