/*
 * Shows a custom confirm-style dialog whose settings are gathered through chained setters before
 * show() and applied when it runs. Each setter stores its value in a field and, once a dialog has
 * been built, also pushes it straight into the visible views. show() dismisses any dialog it built
 * earlier and makes a new inner Builder. The Builder's constructor creates and shows the
 * AlertDialog, installs the custom layout, wires the buttons and then applies every stored
 * setting, using defaults where needed. dismiss() needs show() to have run first, since the
 * AlertDialog only exists from then.
 */
package com.mitevel.zds.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.R;

import com.mitevel.zds.util.ScreenUtils;

/**
 * Describe beautify dialog 美化的对话框
 */

public class MaterialDialog {
    /**
     * Used both to create the AlertDialog and to inflate its layout.
     */
    private Context mContext;
    /**
     * Null until show() first runs; each show() replaces it with a new AlertDialog.
     */
    private AlertDialog mAlertDialog;

    /**
     * Read at click time rather than copied into the button, so setting it after show() still
     * takes effect.
     */
    private DialogInterface.OnClickListener negativeButtonClickListener;//取消接口

    private DialogInterface.OnClickListener positiveButtonClickListener;//确定接口

    /**
     * Both cancel flags default to false, so unless set the dialog cannot be cancelled by the back
     * key or by outside touches.
     */
    private boolean mCancel;
    private boolean mCancelAble;
    /**
     * Written by each Builder from the screen width and used only to size the dialog.
     */
    private int mScreenWidth;
    private boolean mIsShowTitle = false;//是否显示标题
    private boolean mIsShowPositive = true;//是否显示了确定按钮
    private boolean mIsShowNegativeButton = false;//是否显示取消按钮
    private boolean mIsShowIvCancel = false;//是否显示关闭的图标
    /**
     * A resource id of 0 here means not set, and the Builder falls back to a default or to the
     * layout's own text.
     */
    private int mPositiveResId; //确定按钮的文字
    private int mNegativeId;//取消按钮的文字
    private int mTitleResId;//标题的文字
    private CharSequence mTitleStr;//标题的文字
    private int mMessageResId;//内容的文字
    private CharSequence mMessageStr;//内容的文字
    /**
     * Null until show(); whether it is null decides if a setter only records its value or also
     * updates the live dialog.
     */
    private Builder mBuilder;//初始化的过程

    public MaterialDialog(Context context) {
        mContext = context;
    }

    /**
     * 设置标题
     *
     * @param titleResId
     * @return
     */
    public MaterialDialog setTitle(int titleResId) {
        mTitleResId = titleResId;
        // Before show() there are no views yet, so the id is only remembered for the Builder to
        // apply.
        if (mBuilder != null) {
            mBuilder.setTitle(mTitleResId);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public MaterialDialog setTitle(CharSequence title) {
        // mTitleResId is left as it is, so both stay stored; at show() the id is applied first and
        // this string then overwrites it.
        mTitleStr = title;
        if (mBuilder != null) {
            mBuilder.setTitle(mTitleStr);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param messageId
     * @return
     */
    public MaterialDialog setMessage(int messageId) {
        mMessageResId = messageId;
        if (mBuilder != null) {
            mBuilder.setMessage(messageId);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param message
     * @return
     */
    public MaterialDialog setMessage(CharSequence message) {
        // Passing null counts as not set, so show() falls back to the resource id or else to an
        // empty message.
        mMessageStr = message;
        if (mBuilder != null) {
            mBuilder.setMessage(message);
        }
        return this;
    }

    /**
     * 是否设置触动空白区域关闭Dialog
     *
     * @param isCancel true :则为触动空白区域可以关闭false:不可以关闭
     * @return
     */
    public MaterialDialog setCanceledOnTouchOutside(boolean isCancel) {
        mCancel = isCancel;
        if (mBuilder != null) {
            mBuilder.setCanceledOnTouchOutside(mCancel);
        }
        return this;
    }

    /**
     * 是否可以取消Dialog
     *
     * @param isCancel true :可以取消 false:不可以取消
     * @return
     */
    public MaterialDialog setCancelable(boolean isCancel) {
        mCancelAble = isCancel;
        if (mBuilder != null) {
            mBuilder.setCancelable(mCancelAble);
        }
        return this;
    }

    /**
     * 设置是否显示标题
     *
     * @param isVisible
     * @return
     */
    public MaterialDialog setVisibleTitle(boolean isVisible) {
        mIsShowTitle = isVisible;
        if (mBuilder != null) {
            mBuilder.setVisibleTitle(mIsShowTitle);
        }
        return this;
    }

    /**
     * 设置是否显示取消按钮
     *
     * @param isVisible
     * @return
     */
    public MaterialDialog setVisibleNegativeButton(boolean isVisible) {
        mIsShowNegativeButton = isVisible;
        if (mBuilder != null) {
            mBuilder.setVisibleNegativeButton(isVisible);
        }

        return this;
    }

    /**
     * 设置是否显示确定的按钮
     *
     * @param isVisible
     * @return
     */
    public MaterialDialog setVisiblePositiveButton(boolean isVisible) {
        mIsShowPositive = isVisible;
        if (mBuilder != null) {
            mBuilder.setVisiblePositiveButton(isVisible);
        }
        return this;
    }

    /**
     * 设置是否显示取消图标
     *
     * @param isVisibleIvCancel
     * @return
     */
    public MaterialDialog setVisibleIvCancel(boolean isVisibleIvCancel) {
        mIsShowIvCancel = isVisibleIvCancel;
        if (mBuilder != null) {
            mBuilder.setVisibleIvCancel(isVisibleIvCancel);
        }
        return this;
    }

    /**
     * 设置 取消按钮
     *
     * @param negativeStr             文字id
     * @param negativeButtonClickLIsn 点击事件
     * @return
     */
    public MaterialDialog setNegativeButton(int negativeStr, DialogInterface.OnClickListener negativeButtonClickLIsn) {
        // The listener is stored whether or not the dialog exists yet; only the text needs the
        // live Builder.
        negativeButtonClickListener = negativeButtonClickLIsn;
        mNegativeId = negativeStr;
        if (mBuilder != null) {
            mBuilder.setNegative(mNegativeId);
        }

        return this;
    }

    /**
     * 设置 确定按钮
     *
     * @param positiveStr             文字id
     * @param positiveButtonClickLIsn 点击事件
     * @return
     */
    public MaterialDialog setPositiveButton(int positiveStr, DialogInterface.OnClickListener positiveButtonClickLIsn) {
        // A visible positive button needs a non-null listener stored here before it is clicked,
        // because the click handler calls it without a check.
        positiveButtonClickListener = positiveButtonClickLIsn;
        mPositiveResId = positiveStr;
        if (mBuilder != null) {
            mBuilder.setPositive(mPositiveResId);
        }

        return this;
    }

    /**
     * 展示Dialog
     */
    public void show() {
        //开始初始化
        if (mAlertDialog != null) {
            // Dismissing the previous dialog first means repeated show() calls replace the window
            // instead of stacking a second one.
            mAlertDialog.dismiss();
        }
        // All building and showing happens inside the Builder constructor; the new instance also
        // becomes the target for later setter calls.
        mBuilder = new Builder();
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // Requires show() to have run, since mAlertDialog is null before that. mBuilder is kept,
        // so setters called afterwards update the now hidden views until the next show().
        mAlertDialog.dismiss();
    }

    /**
     * Non-static inner class, so it reads the outer dialog's fields and writes mAlertDialog and
     * mScreenWidth. Calls such as setTitle inside it resolve to its own methods, which only touch
     * views and leave the outer fields unchanged.
     */
    private class Builder {
        private  LinearLayout llTitle;
        private TextView tvTitle;
        private TextView tvMessage;
        private  LinearLayout llMessage;
        private  LinearLayout llNegative;
        private  Button btnNegative;
        private  LinearLayout llPositive;
        private Button btnPositive;
        private Window mAlertDialogWindow;
        private ImageView ivCancel;

        private Builder() {
            //显示Dialog
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // AlertDialog sets up its own content when shown, so it is shown before the window's
            // content view is replaced below.
            mAlertDialog.show();
            // Clearing these flags lets the window take focus and work with the input method, so
            // the soft keyboard can appear for editable views in the layout.
            mAlertDialog.getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            //显示软键盘
            mAlertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mAlertDialogWindow = mAlertDialog.getWindow();
            // Inflated with no parent, so the root's layout attributes from XML are dropped; the
            // width params are therefore set by hand just below.
            View alertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_material_show, null);
            alertView.setFocusable(true);
            alertView.setFocusableInTouchMode(true);
            //设置alertDialog的宽度
            mScreenWidth = ScreenUtils.getScreenWidth(mContext);
            // Multiplying before dividing keeps integer precision: a 1079-pixel screen gives
            // 1079*3/5 = 647, whereas 1079/5*3 would give 645.
            int mWidth = mScreenWidth * 3 / 5;
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertView.setLayoutParams(layoutParams);

            //给window赋值
            mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            mAlertDialogWindow.setContentView(alertView);

            llTitle = (LinearLayout) alertView.findViewById(R.id.llTitle);
            tvTitle = (TextView) alertView.findViewById(R.id.tvTitle);
            ivCancel = (ImageView) alertView.findViewById(R.id.ivCancel);
            llMessage = (LinearLayout) alertView.findViewById(R.id.llMessage);

            tvMessage = (TextView) alertView.findViewById(R.id.tvMessage);
            llNegative = (LinearLayout) alertView.findViewById(R.id.llNegative);
            btnNegative = (Button) alertView.findViewById(R.id.btnNegative);
            llPositive = (LinearLayout) alertView.findViewById(R.id.llPositive);
            btnPositive = (Button) alertView.findViewById(R.id.btnPositive);


            // Clicking does not dismiss the dialog; the listener receives mAlertDialog and
            // BUTTON_NEGATIVE and must close it itself if needed.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(mAlertDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // As with the negative button, the dialog stays open unless the listener dismisses it.
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(mAlertDialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // The close icon only dismisses; it calls neither button listener.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            //设置标题
            if (mTitleResId != 0) {
                setTitle(mTitleResId);
            }
            //设置标题
            if (mTitleStr != null) {
                setTitle(mTitleStr);
            }
            //设置标题
            if (mTitleStr == null && mTitleResId == 0) {
                setTitle("温馨提示");
            }
            //设置内容
            if (mMessageResId != 0) {
                setMessage(mMessageResId);
            }
            //设置内容
            if (mMessageStr != null) {
                setMessage(mMessageStr);
            }
            //设置内容
            if (mMessageStr == null && mMessageResId == 0) {
                setMessage("");
            }
            //设置确定按钮
            if (mPositiveResId != 0) {
                setPositive(mPositiveResId);
            }
            //设置确定按钮
            if (mPositiveResId == 0) {
                setPositive("确定");
            }
            //设置取消按钮
            if (mNegativeId != 0) {
                setNegative(mNegativeId);
            }
            // With the default flags the title, close icon and negative button are hidden, and
            // only the positive button shows.
            setVisibleTitle(mIsShowTitle);
            setVisibleIvCancel(mIsShowIvCancel);
            setVisibleNegativeButton(mIsShowNegativeButton);//是否显示取消按钮
            setVisiblePositiveButton(mIsShowPositive);//是否显示确定按钮
            mAlertDialog.setCanceledOnTouchOutside(mCancel);
            mAlertDialog.setCancelable(mCancelAble);
        }

        /**
         * 设置是否触摸外部取消dialog的显示
         *
         * @param canceledOnTouchOutside
         */
        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Goes straight to the AlertDialog; no view is involved.
            mAlertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        /**
         * 是否可以取消dialog
         *
         * @param cancelable
         */
        public void setCancelable(boolean cancelable) {
            mAlertDialog.setCancelable(cancelable);
        }


        /**
         * 设置标题
         *
         * @param resId
         */
        public void setTitle(int resId) {
            // An id not found in the resources makes setText throw Resources.NotFoundException.
            tvTitle.setText(resId);
        }

        /**
         * 设置标题
         *
         * @param title
         */
        public void setTitle(CharSequence title) {
            tvTitle.setText(title);
        }

        /**
         * 设置内容
         *
         * @param resId
         */
        public void setMessage(int resId) {
            tvMessage.setText(resId);
        }

        /**
         * 设置内容
         *
         * @param message
         */
        public void setMessage(CharSequence message) {
            tvMessage.setText(message);
        }


        /**
         * 设置 确定按钮
         *
         * @param resId
         */
        public void setPositive(int resId) {
            btnPositive.setText(resId);
        }

        /**
         * 设置 确定按钮
         *
         * @param positiveStr
         */
        public void setPositive(CharSequence positiveStr) {
            btnPositive.setText(positiveStr);
        }

        /**
         * 设置 取消按钮
         *
         * @param resId
         */
        public void setNegative(int resId) {
            btnNegative.setText(resId);
        }

        /**
         * 设置 取消按钮
         *
         * @param negativeStr
         */
        public void setNegative(CharSequence negativeStr) {
            btnNegative.setText(negativeStr);
        }

        /**
         * 设置标题的显示
         *
         * @param isVisible true:显示 or false:隐藏
         */
        public void setVisibleTitle(boolean isVisible) {
            // GONE rather than INVISIBLE, so a hidden title takes up no space in the layout.
            if (isVisible) {
                llTitle.setVisibility(View.VISIBLE);
            } else {
                llTitle.setVisibility(View.GONE);
            }
        }

        /**
         * 设置确定按钮的显示
         *
         * @param isVisible
         */
        public void setVisiblePositiveButton(boolean isVisible) {
            // The whole button container is hidden, not just the button, so no empty slot is left.
            if (isVisible) {
                llPositive.setVisibility(View.VISIBLE);
            } else {
                llPositive.setVisibility(View.GONE);
            }
        }

        /**
         * 设置取消按钮的显示
         *
         * @param isVisible true:显示 or false:隐藏
         */
        public void setVisibleNegativeButton(boolean isVisible) {
            if (isVisible) {
                llNegative.setVisibility(View.VISIBLE);
            } else {
                llNegative.setVisibility(View.GONE);
            }
        }

        /**
         * 设置是否显示dialog右上角的叉号图标
         *
         * @param isIvCancel
         */
        public void setVisibleIvCancel(boolean isIvCancel) {
            // Unlike the other toggles, this hides the ImageView itself rather than a surrounding
            // LinearLayout.
            if (isIvCancel) {
                ivCancel.setVisibility(View.VISIBLE);
            } else {
                ivCancel.setVisibility(View.GONE);
            }
        }
    }
}
