/*
 * Builds a multipart body from a JSONObject of parameters and posts it through HttpUtils.httpPost
 * with no cookie, returning the response text.
 */
package com.melrenex.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 小文件上传工具类
 */
public class FileUploadUtils {

    /**
     * 以multipart表单上传：File类型的参数作为fileType类型的文件，其余参数作为文本字段
     */
    public static String uploadMinFile(String url, JSONObject params, String fileType) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // In this mode, part headers carry only the disposition, with name and filename, and the
        // Content-Type.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(StandardCharsets.UTF_8);
        // Text parts are declared UTF-8, so non-ASCII values arrive intact.
        ContentType textType = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // The part's file name is the local file's name without its directory; for
                // example, /tmp/a.txt gives a.txt.
                builder.addBinaryBody(entry.getKey(), file, ContentType.create(fileType), file.getName());
            } else if (value != null) {
                builder.addTextBody(entry.getKey(), String.valueOf(value), textType);
            }
        }
        return HttpUtils.httpPost(url, builder.build(), null);
    }
}
