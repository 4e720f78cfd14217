/*
 * Maps a file name to a MIME type through the JDK's built-in file name map.
 */
package com.melrenex.upload;

import java.net.URLConnection;

/**
 * 根据文件扩展名得到上传时的Content-Type
 */
public class FileExtensionContentTypeProvider {

    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    public static String getContentType(String fileName) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        // Unknown extensions, and names without one, fall back to application/octet-stream.
        return contentType == null ? DEFAULT_CONTENT_TYPE : contentType;
    }
}
