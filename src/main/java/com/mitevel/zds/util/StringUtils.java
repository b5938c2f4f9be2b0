/*
 * Small string helpers: a null-or-empty check, and rounding a decimal string to two places, half
 * up.
 */
package com.mitevel.zds.util;

import java.math.BigDecimal;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // 保留小数点后两位
    public static String getTwoAfterDot(String str) {
        // Example: "2.345" gives "2.35" and "5" gives "5.00". A null or non-numeric string throws.
        return new BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
