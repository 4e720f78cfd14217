/*
 * Holds one method's settings from a service configuration JSON entry; both proxies build one per
 * call through GsonUtils and read its getters to choose the HTTP method, the parameter mapping and
 * the URL path.
 */
package com.melrenex.proxy;

public class MethodConfig {
    /**
     * 接口请求方法，GET代表get请求，UPLOAD代表文件上传，其他为post请求
     */
    private String requestMethod;
    /**
     * 接口入参名称，多个以逗号分隔，与接口方法中参数的顺序对应
     */
    private String param;


    /**
     * 为true时将各接口入参对象转化为JSON对象后合并为请求参数
     */
    private boolean isParamsInstance;

    /**
     * 接口路径，拼接在服务地址上下文之后
     */
    private String basePath;

    /**
     *  配置restful接口的参数设置，入参是接口实参的名称，restfulParams的值是对应url占位符中的字段
     */
    private String restfulParams;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * Both proxies match "GET" ignoring case, but only FacadeWorkFlowProxy checks for "UPLOAD",
     * and it does so case-sensitively.
     */
    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isParamsInstance() {
        return isParamsInstance;
    }

    public void setParamsInstance(boolean paramsInstance) {
        isParamsInstance = paramsInstance;
    }

    /**
     * Only FacadeWorkFlowProxy reads this; FacadeProxy derives its path from interface and method
     * names.
     */
    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getRestfulParams() {
        return restfulParams;
    }

    public void setRestfulParams(String restfulParams) {
        this.restfulParams = restfulParams;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
