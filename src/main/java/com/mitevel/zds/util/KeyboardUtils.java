/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager. The manager is
 * fetched again on each call and stored in one shared static field.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘弹出对应的工具类
 */

public class KeyboardUtils {

	private static InputMethodManager manager;

	public static void showKeyboard(Context mContext, View view) {
		manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_FORCED); //强制显示
		// After showSoftInput on the view, this toggle with SHOW_FORCED asks the system for the
		// keyboard a second time.
		manager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	// 隐藏键盘
	public static void hideKeyboard(Context mContext) {
		// The context must be an Activity, since it is cast to reach the window. The decor view's
		// token names the window the keyboard is hidden from.
		Window window = ((Activity)mContext).getWindow();
		View view = window.getDecorView();
		if (view != null) {
			manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 切换键盘
	 */
	public static void toggle(Context mContext) {
		manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if hidden, otherwise hides it.
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
