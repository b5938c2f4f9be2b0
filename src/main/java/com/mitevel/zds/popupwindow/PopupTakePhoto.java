/*
 * Builds a bottom sheet in code: three centered text rows in a vertical layout, placed in a
 * focusable PopupWindow with a white background and the AnimationFade style. The first two rows
 * carry the ids llTakeHeader and llHeaderFromSD and share the caller's listener, which tells them
 * apart by view id. The third row only dismisses the window. show anchors the window at the bottom
 * center of the given parent.
 */
package com.mitevel.zds.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

/**
 * 底部弹出的"拍照 / 从相册选择 / 取消"，前两项的点击交给传入的监听。
 */
public class PopupTakePhoto {

    private PopupWindow popupWindow;

    public PopupTakePhoto(Context context, View.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addItem(layout, R.id.llTakeHeader, "拍照", listener);
        addItem(layout, R.id.llHeaderFromSD, "从相册选择", listener);
        // The cancel row gets View.NO_ID so a shared listener can never mistake it for either
        // action row.
        addItem(layout, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The last argument makes the window focusable; together with the background set next, a
        // touch outside closes it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setAnimationStyle(R.style.AnimationFade);
    }

    private void addItem(LinearLayout layout, int id, String text, View.OnClickListener listener) {
        TextView item = new TextView(layout.getContext());
        // Converts 15 dp to pixels; at a density of 2.0 the padding is 30 px, and the cast
        // truncates any fraction.
        int padding = (int) (15 * layout.getResources().getDisplayMetrics().density);
        item.setId(id);
        item.setText(text);
        // The single-argument setTextSize uses sp, so the text follows the user's font scale.
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(listener);
        layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
