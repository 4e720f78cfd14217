/*
 * Holds a response made of an integer result code, a reason text and a CheckRegionData payload,
 * all read and set through plain accessors; toString quotes the reason and nests the payload's own
 * toString.
 */
package com.melrenex.model;

public class CheckRegionResult {

    private String reason;
    private int result;
    private CheckRegionData data;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public CheckRegionData getData() {
        return data;
    }

    public void setData(CheckRegionData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CheckRegionResult{" +
                "reason='" + reason + '\'' +
                ", result=" + result +
                ", data=" + data +
                '}';
    }
}
