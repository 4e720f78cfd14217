package com.melrenex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON转换工具类
 */
public class JsonUtil {

    /**
     * 将对象的属性转为JSONObject，日期按DateUtils的格式转为文本。
     * A value that is not an object (a String, a number, a boolean, a File) throws, which is how
     * the proxies tell the arguments to send by name.
     */
    public static JSONObject parseObjectIncloudDate(Object object) {
        // Serializing and then parsing back turns each Date into text in DateUtils.DATE_FORMAT
        // before the properties are read.
        return JSON.parseObject(JSON.toJSONStringWithDateFormat(object, DateUtils.DATE_FORMAT));
    }
}
