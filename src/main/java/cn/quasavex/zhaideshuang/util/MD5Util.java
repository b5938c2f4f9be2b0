/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 hex digits, in lower case or, through MD5ToUp,
 * upper case.
 */
package cn.quasavex.zhaideshuang.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    // MD5，小写十六进制
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    // MD5，大写十六进制
    public static String MD5ToUp(String str) {
        return MD5(str).toUpperCase();
    }
}
