/*
 * Formats a Date with the same pattern JsonUtil applies to request dates.
 */
package com.melrenex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 请求中日期的文本格式
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getDateString(Date date) {
        // SimpleDateFormat is not thread-safe, so each call builds its own; a null date throws.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }
}
