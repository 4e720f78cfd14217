/*
 * Pairs a region host with extra query parameters kept as a single string.
 */
package com.melrenex.model;

public class DownloadCheckDto {
    /**
     * 区域host：1）下载地址， 2）上传到新头信
     */
    private String host;

    /**
     * 更多参数（query参数）
     */
    private String moreParams;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMoreParams() {
        return moreParams;
    }

    public void setMoreParams(String moreParams) {
        this.moreParams = moreParams;
    }

    /**
     * This is the only constructor and it takes both values, so the class has no no-argument
     * constructor.
     */
    public DownloadCheckDto(String host, String moreParams) {
        this.host = host;
        this.moreParams = moreParams;
    }

    @Override
    public String toString() {
        return "DownloadCheckDto{" +
                "host='" + host + '\'' +
                ", moreParams='" + moreParams + '\'' +
                '}';
    }
}
