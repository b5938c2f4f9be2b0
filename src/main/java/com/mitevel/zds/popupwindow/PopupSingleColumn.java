/*
 * Shows a bottom popup with one non-looping scroll wheel over a copy of a string list, and reports
 * the chosen index when the user confirms. The constructor copies the list and the starting
 * position, then init builds the dialog, the wheel and the buttons. The wheel listener keeps
 * mCurrentPosition current, and the confirm button passes it to the callback before closing.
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
import com.mitevel.zds.widget.wheelview.LoopView;
import com.mitevel.zds.widget.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/*单项（列）滚轮 */
public class PopupSingleColumn implements View.OnClickListener {

    private Context mContext;
    private PopupDialog popupDialog = null;
    private Popup popup;
    private Button btnCancel;
    private Button btnSure;
    private RelativeLayout layout;
    /**
     * Starts as the position given to the constructor and follows each scroll, so confirming
     * without scrolling reports the starting position.
     */
    private int mCurrentPosition;

    private List<String> mList = new ArrayList<>();
    private PopupSingleColumnCallBack callback;

    /**
     * pos is used as the wheel's starting index, so it should fall inside list. The items are
     * copied, so later changes to the caller's list do not reach the wheel.
     */
    public PopupSingleColumn(Context mContext, List<String> list, int pos) {
        this.mContext = mContext;
        mList.addAll(list);
        mCurrentPosition = pos;
        init();
    }

    private void init() {
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_single_column_layout);

        // A release above the top of root_view closes the popup. Returning true consumes every
        // touch event.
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

        layout = (RelativeLayout) view.findViewById(R.id.layout);

        // The wheel fills the layout found just above, so it must run after that lookup.
        addListData();

        btnSure = (Button) view.findViewById(R.id.sure_btn);
        btnSure.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Builds the wheel centred in layout, starting at mCurrentPosition. Each selection only
     * records the new index; nothing is reported until confirm.
     */
    private void addListData() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        LoopView loopView = new LoopView(mContext);
        loopView.setNotLoop();
        loopView.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mCurrentPosition = index;
            }
        });
        loopView.setItems(mList);
        loopView.setInitPosition(mCurrentPosition);
        loopView.setTextSize(22.0F);
        layout.addView(loopView, params);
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
                    // With no callback set, confirm just closes the popup.
                    callback.getCurrentPos(mCurrentPosition);
                }
                dismiss();
                break;

            default:
                break;
        }

    }

    public void show(View v) {
        popupDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }

    public void setCallback(PopupSingleColumnCallBack callback) {
        this.callback = callback;
    }

    public interface PopupSingleColumnCallBack {
        void getCurrentPos(int pos);
    }
}
