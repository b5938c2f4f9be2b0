/*
 * Shows a dialog in the time_dialog style from a layout resource, with a fade animation and a
 * transparent background, that closes on a touch outside.
 */
package cn.quasavex.zhaideshuang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.quasavex.zhaideshuang.R;

/**
 * Dialog wrapper that sets up the dialog window.
 */
public class MyDialogView extends Dialog {

	private Window window = null;

	public MyDialogView(Context context) {

		super(context, R.style.time_dialog);
	}

	public void showDialog(int resId) {
		// Any exception from setting the content or showing the dialog is printed and swallowed,
		// so callers get no failure signal.
		try {
			setContentView(resId);
			windowDeploy(100, 100);
			setCanceledOnTouchOutside(true);
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void windowDeploy(int x, int y) {
		window = getWindow(); // the dialog's window
		window.setWindowAnimations(R.style.fade_view_anim); // window animation
		window.setBackgroundDrawableResource(R.color.transparent);
		window.getAttributes();
	}
}
