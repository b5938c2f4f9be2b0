/*
 * Thin PopupWindow subclass created with a content view and a fixed width and height.
 */
package com.mitevel.zds.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

public class PopupDialog extends PopupWindow {

    public PopupDialog(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
