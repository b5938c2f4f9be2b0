/*
 * Adds nothing to LinearLayout beyond a constructor taking only a Context.
 */
package cn.quasavex.zhaideshuang.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * XList列表中一行的视图。
 */
public class SlideView extends LinearLayout {

    public SlideView(Context context) {
        super(context);
    }
}
