package com.melrenex.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析的工具类
 */
public class GsonUtils {
    /**
     * A single shared Gson instance is used; Gson is thread-safe for concurrent conversions.
     */
    private static Gson gson = new Gson();

    /**
     * json字符串转bean
     * @param jsonStr 需要转换的json字符串
     * @param type    类型
     * @return 转换后的对象
     */
    public static Object jsonStrToBean(String jsonStr, Type type){
        // Returns null for a null or empty JSON string, and the caller must cast to the requested
        // type.
        return gson.fromJson(jsonStr, type);
    }
}
