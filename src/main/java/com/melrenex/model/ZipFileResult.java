/*
 * Holds a result code, a task id and a download URL; the accessors keep a lower-case letter after
 * get and set, as in getnResult and getpTaskId.
 */
package com.melrenex.model;

public class ZipFileResult {

    private int nResult;
    private String pTaskId;
    private String downloadUrl;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public String getpTaskId() {
        return pTaskId;
    }

    public void setpTaskId(String pTaskId) {
        this.pTaskId = pTaskId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        return "ZipFileResult{" +
                "nResult=" + nResult +
                ", pTaskId='" + pTaskId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
