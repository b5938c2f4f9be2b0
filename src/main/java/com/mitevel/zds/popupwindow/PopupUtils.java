/*
 * Turns a Popup settings object into a PopupDialog. The layout id is inflated without a parent,
 * width and height come straight from the settings, and the clickable flag drives both focus and
 * outside touch.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevel.zds.bean.Popup;

public class PopupUtils {

    /**
     * 按 Popup 的设置生成弹窗：内容布局、宽高、动画，触摸监听挂在内容视图上。
     */
    public static PopupDialog createPopupDialog(Context context, Popup popup) {
        View view = LayoutInflater.from(context).inflate(popup.getContentView(), null);
        PopupDialog popupDialog = new PopupDialog(view, popup.getvWidth(), popup.getvHeight());
        popupDialog.setAnimationStyle(popup.getAnimFadeInOut());
        // A fully transparent background, so only the inflated layout's own background shows.
        popupDialog.setBackgroundDrawable(new ColorDrawable(0));
        popupDialog.setFocusable(popup.isClickable());
        popupDialog.setOutsideTouchable(popup.isClickable());
        // The listener is set on the content view, so a null listener clears any touch handling
        // there.
        view.setOnTouchListener(popup.getTouchListener());
        return popupDialog;
    }
}
