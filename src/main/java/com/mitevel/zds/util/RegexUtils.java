/*
 * Checks and filters user text with regular expressions. The two InputFilters act on each edit
 * typed into a text field. The emoji filter rejects an insertion containing a character in the
 * listed ranges, and the other filter strips everything except ASCII letters, digits and common
 * CJK ideographs. checkMobile returns true for a valid number, while the validate methods return
 * true for bad input, including null.
 */
package com.mitevel.zds.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入校验，validate*返回true表示不符合要求
 */
public class RegexUtils {
    private static final Pattern EMOJI = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");

    // 过滤表情
    public static InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted text, not only the matched character.
            // Returning null keeps it as typed.
            return EMOJI.matcher(source).find() ? "" : null;
        }
    };

    // 只保留中文、字母和数字
    public static InputFilter stringFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str = source.toString().replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5]", "");
            // Returning null accepts the input unchanged. Example: typing "a_b!" inserts "ab".
            return str.equals(source.toString()) ? null : str;
        }
    };

    public static boolean checkMobile(String mobile) {
        // Eleven digits in total: a 1, then a digit from 3 to 9, then nine more digits.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean validateChineseEng(String str) {
        return str == null || !str.matches("^[a-zA-Z\u4e00-\u9fa5]+$");
    }

    public static boolean validateChineseEngNumeric(String str) {
        return str == null || !str.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$");
    }

    public static boolean validateNumericEng(String str) {
        return str == null || !str.matches("^[a-zA-Z0-9]+$");
    }
}
