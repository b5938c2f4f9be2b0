/*
 * Base for view items: the constructor stores context, then builds view once through the
 * subclass's initView.
 */
package com.mitevel.zds.base;

import android.content.Context;
import android.view.View;

public abstract class BaseVPItem{

    public final View view;
    public final Context context;

    public BaseVPItem(Context context) {
        this.context = context;
        // This runs before subclass field initializers, so initView must not rely on subclass
        // fields.
        view = initView();
    }

    public void setData(){}

    public abstract View initView();

}
