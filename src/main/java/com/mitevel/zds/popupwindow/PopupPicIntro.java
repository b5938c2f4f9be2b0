/*
 * Shows a full-screen popup with a dimmed backdrop and a text about pictures, picking the text
 * from a flag given at construction. Tapping above the text panel, or calling dismiss, closes it.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.bean.Popup;

public class PopupPicIntro {

    private PopupDialog popupDialog = null;
    private Popup popup;
    private Context mContext;
    private TextView tvPicIntro;

    public PopupPicIntro(Context context,int intoFlag){
        this.mContext = context;
        init(intoFlag);
    }

    private void init(int intoFlag){
        popup = new Popup();
        popup.setvWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setvHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setClickable(true);
        popup.setAnimFadeInOut(R.style.AnimationFade);
        popup.setContentView(R.layout.popup_pic_intro);
        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of llPicIntro, on the mask, dismisses the popup; every
                // touch is consumed.
                int height = v.findViewById(R.id.llPicIntro).getTop();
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

        // 设置半透明背景
        view.findViewById(R.id.flMaskLayer).setAlpha(0.75f);

        tvPicIntro = (TextView) view.findViewById(R.id.pic_intro_tv);

        // Flag 0 selects the personal text and flag 1 the company text; any other value leaves the
        // layout's own text.
        if (intoFlag == 0){
            tvPicIntro.setText(R.string.intro_pic_person);
        }else if (intoFlag == 1){
            tvPicIntro.setText(R.string.intro_pic_company);
        }
    }

    public PopupDialog getPopupDialog() {
        return popupDialog;
    }

    /**
     * Shows the dialog at the bottom centre of the parent's window, offset by the Popup's
     * positions.
     */
    public void show(View parent) {
        popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                popup.getxPos(), popup.getyPos());
    }

    public void dismiss() {
        popupDialog.dismiss();
    }
}
