/*
 * A RegionInfo that also carries file, file version, operator and parent folder ids, exposed
 * through plain getters and setters.
 */
package com.melrenex.model;

public class CheckRegionData extends RegionInfo {

    private long fileId;
    private long fileVerId;
    private int operaterId;
    private int parentFolderId;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFileVerId() {
        return fileVerId;
    }

    public void setFileVerId(long fileVerId) {
        this.fileVerId = fileVerId;
    }

    public int getOperaterId() {
        return operaterId;
    }

    public void setOperaterId(int operaterId) {
        this.operaterId = operaterId;
    }

    public int getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(int parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    @Override
    public String toString() {
        // Prints the four fields declared here, then appends the inherited region fields through
        // super.toString().
        return "CheckRegionData{" +
                "fileId=" + fileId +
                ", fileVerId=" + fileVerId +
                ", operaterId=" + operaterId +
                ", parentFolderId=" + parentFolderId +
                "} " + super.toString();
    }
}
