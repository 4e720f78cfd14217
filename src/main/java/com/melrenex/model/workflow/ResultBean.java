/*
 * Wraps a workflow reply. success and code report the status and message gives text. data is an
 * untyped Object, so callers convert it to the type they expect.
 */
package com.melrenex.model.workflow;

/**
 * 工作流接口的通用返回结果
 */
public class ResultBean {
    private boolean success;
    private int code;
    private String message;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
