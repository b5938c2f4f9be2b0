/*
 * Builds a plain dialog in code: a vertical white layout with a title, a content area and a button
 * row. builder() must be called first, because it creates the views every setter fills. Each
 * setter returns this for chaining, and show displays the dialog.
 */
package cn.quasavex.zhaideshuang.cityselect.wheelcity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、自定义内容和两个按钮的对话框。
 */
public class MyAlertDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	private LinearLayout lLayout_btn;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setPadding(0, 30, 0, 30);
		txt_title.setTextSize(18);
		lLayout_content = new LinearLayout(context);
		lLayout_btn = new LinearLayout(context);
		root.addView(txt_title);
		root.addView(lLayout_content);
		root.addView(lLayout_btn);
		dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView; removing the title leaves
		// txt_title as the only heading.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		lLayout_content.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/**
	 * Negative and positive buttons both go through addButton, so they appear in call order, not
	 * by role.
	 */
	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		addButton(text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		addButton(text, listener);
		return this;
	}

	private void addButton(String text, final View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the caller's listener runs.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		// Zero width with weight 1 makes the buttons share the row equally.
		lLayout_btn.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void show() {
		dialog.show();
	}
}
