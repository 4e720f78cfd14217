/*
 * Carries the data part of a region check: the file and version it concerns, the operator and
 * parent folder, and the region's hash, id, type and url. It is a plain holder with paired getters
 * and setters and no logic, and CheckRegionResult holds one as its data field.
 */
package com.melrenex.model.upload;

public class CheckRegionData {
    private int FileId;
    private int FileVerId;
    private int OperaterId;
    private int ParentFolderId;
    private String RegionHash;
    /**
     * The region type stays a raw String here; unlike RegionInfo, nothing in this class maps it to
     * the RegionType enum.
     */
    private String RegionType;
    private int RegionId;
    private String RegionUrl;

    public int getFileId() {
        return FileId;
    }

    public void setFileId(int fileId) {
        FileId = fileId;
    }

    public int getFileVerId() {
        return FileVerId;
    }

    public void setFileVerId(int fileVerId) {
        FileVerId = fileVerId;
    }

    public int getOperaterId() {
        return OperaterId;
    }

    public void setOperaterId(int operaterId) {
        OperaterId = operaterId;
    }

    public int getParentFolderId() {
        return ParentFolderId;
    }

    public void setParentFolderId(int parentFolderId) {
        ParentFolderId = parentFolderId;
    }

    public String getRegionHash() {
        return RegionHash;
    }

    public void setRegionHash(String regionHash) {
        RegionHash = regionHash;
    }

    public String getRegionType() {
        return RegionType;
    }

    public void setRegionType(String regionType) {
        RegionType = regionType;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public String getRegionUrl() {
        return RegionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        RegionUrl = regionUrl;
    }

    @Override
    public String toString() {
        // String fields are quoted and print as null when unset, while int fields show 0 until a
        // setter runs.
        return "CheckRegionData{" +
                "FileId=" + FileId +
                ", FileVerId=" + FileVerId +
                ", OperaterId=" + OperaterId +
                ", ParentFolderId=" + ParentFolderId +
                ", RegionHash='" + RegionHash + '\'' +
                ", RegionType='" + RegionType + '\'' +
                ", RegionId=" + RegionId +
                ", RegionUrl='" + RegionUrl + '\'' +
                '}';
    }
}
