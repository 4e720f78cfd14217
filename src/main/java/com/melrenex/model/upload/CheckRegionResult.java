/*
 * Wraps the outcome of a region check: a numeric result, a reason text and the CheckRegionData
 * payload, on top of the region fields inherited from RegionInfo.
 */
package com.melrenex.model.upload;

public class CheckRegionResult extends RegionInfo {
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
        // Ends with super.toString(), so the inherited region fields print after this class's own
        // fields.
        return "CheckRegionResult{" +
                "reason='" + reason + '\'' +
                ", result=" + result +
                ", data=" + data +
                "} " + super.toString();
    }
}
