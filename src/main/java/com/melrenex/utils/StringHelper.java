/*
 * Removes every trailing repetition of a suffix from a string.
 */
package com.melrenex.utils;

/**
 * 字符串工具类
 */
public class StringHelper {

    /**
     * 去掉文本末尾所有的suffix，例如 trimEnd("http://host//", "/") 得到 "http://host"
     */
    public static String trimEnd(String text, String suffix) {
        // Without the empty-suffix check, endsWith("") is always true and the loop would never
        // end. A null text or suffix throws.
        while (!suffix.isEmpty() && text.endsWith(suffix)) {
            text = text.substring(0, text.length() - suffix.length());
        }
        return text;
    }
}
