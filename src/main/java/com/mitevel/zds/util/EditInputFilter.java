/*
 * Limits an EditText to an amount from 0 to 999999 with at most two decimals. filter receives each
 * edit and either returns the text to insert or returns the replaced part of dest (or "") to
 * refuse it. To check the range it builds the value the field would hold from dest, the new text
 * and the view's cursor, then parses it as a double and shows a toast when the value is out of
 * range. The EditText given must be the one the filter is attached to, because its selection is
 * read.
 */
package com.mitevel.zds.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入的内容控制
 * 
 */
public class EditInputFilter implements InputFilter{

	private EditText editText;
	
	private static final int MIN_VALUE = 0;
	private static final int MAX_VALUE = 999999;

	private static final String ZERO = "0";
	private static final String POINTER = ".";
	Pattern mPattern;

	private static final int POINTER_LENGTH = 2;
	public EditInputFilter(EditText et){//EditText控件
		editText = et;
		// Accepts only digits and dots in the inserted text.
		mPattern = Pattern.compile("([0-9]|\\.)*");
	}
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();
		String destText = dest.toString();
		// Deletions arrive with an empty source; returning "" lets the deletion go through.
		if (TextUtils.isEmpty(sourceText)){
			return "";
		}
		Matcher matcher = mPattern.matcher(source);
		if(destText.contains(".")){
			if(!matcher.matches()){
				return "";
			}else{
				if (POINTER.equals(sourceText)){
					return "";
				}
			}
			int index = destText.indexOf(".");
			// Counts from the dot to the end of the replaced range. For example, with dest "12.34"
			// the dot is at index 2; typing at the end gives dend 5 and length 3 > 2, so the edit
			// is refused.
			int length = dend - index;
			if (length > POINTER_LENGTH){
				return dest.subSequence(dstart, dend);
			}
		}else{
			if(!matcher.matches()){
				return "";
			}else{
				// A dot typed into an empty field is dropped.
				if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)){
					return "";
				}
			}
		}
		double sumText = 0;
		// Uses the view's cursor, not dstart, to place the inserted text.
		int index = editText.getSelectionStart();
		String s1 = destText.substring(0,index);
		String s2 = destText.substring(index);
		int pointIndex = 0;
		String point = "";
		if(destText.contains(".")){
			pointIndex = destText.indexOf(".");
			point = destText.substring(pointIndex+1);
		}
		// When there is no dot, pointIndex stays 0. A cursor at or before the dot puts digits into
		// the integer part, where no decimal limit applies.
		if(index<pointIndex||index==pointIndex){
			if(index==destText.length()){
				sumText = Double.parseDouble(destText + sourceText);
			}else{
				sumText = Double.parseDouble(s1 + sourceText + s2);
			}
		}else if(index>pointIndex){
			// For example, with dest "5.2", the cursor after the dot and source "3", the value is
			// 5.23.
			if(point.length()<POINTER_LENGTH){
				sumText = Double.parseDouble(s1 + sourceText + s2);
			}else{
				sourceText = "";
				sumText = Double.parseDouble(destText + sourceText);
			}
		}
		// For example, "999999" followed by "9" parses to 9999999, which is refused.
		if (sumText > MAX_VALUE) {
			//超出最大值限制
			ToastUtils.showMessage("输入的最大金额不能大于"+MAX_VALUE);
			return dest.subSequence(dstart, dend);
		} else if (sumText < MIN_VALUE){
			//小于的时候限制，考虑数字前面带0的情况
			ToastUtils.showMessage("输入的最小金额不能小于"+MIN_VALUE);
			return dest.subSequence(dstart, dend);
		} else if (sumText == MIN_VALUE){
			// A zero value that already has two decimals, such as "0.0" plus "0" giving "0.00", is
			// refused with the minimum toast.
			String strText = destText + sourceText;
			if (strText.contains(".")){
				if (strText.length() - 1 - strText.indexOf(".") == POINTER_LENGTH){
					ToastUtils.showMessage("输入的最小金额不能小于"+MIN_VALUE);
					return dest.subSequence(dstart, dend);
				}
			}
		}
		return dest.subSequence(dstart, dend) + sourceText;
	}

}
