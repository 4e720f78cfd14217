/*
 * Holds a file id, a file version id and a parent folder id with plain accessors, the same three
 * values CheckRegionData carries besides its operator id and region fields.
 */
package com.melrenex.model;

public class FileEntity {
    private long fileId;
    private long fileVerId;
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

    public int getParentFolderId() {
        return parentFolderId;
    }

    public void setParentFolderId(int parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    @Override
    public String toString() {
        return "FileEntity{" +
                "fileId=" + fileId +
                ", fileVerId=" + fileVerId +
                ", parentFolderId=" + parentFolderId +
                '}';
    }
}
