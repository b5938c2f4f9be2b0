/*
 * Formats the current system time with the caller's SimpleDateFormat pattern, for example
 * "yyyy-MM-dd", in the default locale.
 */
package com.mitevel.zds.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String getCurrentTime(String formate) {

        // 设置日期格式
        SimpleDateFormat df = new SimpleDateFormat(formate);
        // new Date()为获取当前系统时间
        String time = df.format(new Date());
        return time;
    }

}
