/*
 * Shared mutable static settings; both proxies read baseUrl on every call, so a change applies to
 * later requests.
 */
package com.melrenex.sdkconfig;

public class SdkBaseInfo {

    /**
     * 平台基本地址 例如：http://203.0.113.10
     * 只需填写协议、主机和端口，服务路径由代理类自行拼接
     */
   public static String baseUrl ="http://192.168.3.57:30002";

    /**
     * 是否是跳过https证书验证
     */
    public static boolean isSkipHttps = false;


}
