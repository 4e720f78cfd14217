/*
 * Pairs a buffered stream with an md5 text, so the md5 methods can hand back both from one call.
 */
package com.melrenex.utils;

import java.io.BufferedInputStream;

/**
 * @Description md5的返回参数实体类
 */
public class Md5ResultEntity {
    /**
     * 文件流对象
     */
    private BufferedInputStream inputStream;
    /**
     * md5值
     */
    private String md5;

    /**
     * Leaves both fields null. The md5 methods return an object built this way when they catch an
     * error.
     */
    public Md5ResultEntity(){}

    public Md5ResultEntity(BufferedInputStream inputStream,String md5){
        this.inputStream = inputStream;
        this.md5 = md5;
    }
    public BufferedInputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(BufferedInputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
