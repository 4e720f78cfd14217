/*
 * Holds the reply to starting an upload: the upload id, the file and version ids to use next, wait
 * times, the largest block length allowed, a permission string and the region to upload to, beside
 * generic Result, Message, Code and Data fields. It is a plain holder with paired getters and
 * setters and no logic of its own, so every field keeps its Java default, 0 or null for objects,
 * until a setter fills it.
 */
package com.melrenex.model.upload;

public class StartUploadResult {
    private String RegionHash;
    private String UploadId;
    private int FileId;
    private int FileVerId;
    private int WaitTime;
    /**
     * MaxBlockLength is a long while UploadFileInfo's ChunkSize is an int, so a limit above
     * Integer.MAX_VALUE (2,147,483,647) cannot be copied into a chunk size without narrowing.
     */
    private long MaxBlockLength;
    private int RefreshWaitTime;
    private String PermissionString;
    private int Result;
    private String Message;
    private int RegionId;
    /**
     * RegionType is a raw int rather than the RegionType enum, whose constants carry 1 for Primary
     * and 2 for Branch; nothing here maps between the two.
     */
    private int RegionType;
    private String RegionUrl;
    private int Code;
    /**
     * Data is typed Object, so its runtime type is not fixed by this class and readers must check
     * or cast it.
     */
    private Object Data;

    public String getRegionHash() {
        return RegionHash;
    }

    public void setRegionHash(String regionHash) {
        RegionHash = regionHash;
    }

    public String getUploadId() {
        return UploadId;
    }

    public void setUploadId(String uploadId) {
        UploadId = uploadId;
    }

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

    public int getWaitTime() {
        return WaitTime;
    }

    public void setWaitTime(int waitTime) {
        WaitTime = waitTime;
    }

    public long getMaxBlockLength() {
        return MaxBlockLength;
    }

    public void setMaxBlockLength(long maxBlockLength) {
        MaxBlockLength = maxBlockLength;
    }

    public int getRefreshWaitTime() {
        return RefreshWaitTime;
    }

    public void setRefreshWaitTime(int refreshWaitTime) {
        RefreshWaitTime = refreshWaitTime;
    }

    public String getPermissionString() {
        return PermissionString;
    }

    public void setPermissionString(String permissionString) {
        PermissionString = permissionString;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public int getRegionType() {
        return RegionType;
    }

    public void setRegionType(int regionType) {
        RegionType = regionType;
    }

    public String getRegionUrl() {
        return RegionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        RegionUrl = regionUrl;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object data) {
        Data = data;
    }

    @Override
    public String toString() {
        // Data prints through its own toString, or as null when unset.
        return "StartUploadResult{" +
                "RegionHash='" + RegionHash + '\'' +
                ", UploadId='" + UploadId + '\'' +
                ", FileId=" + FileId +
                ", FileVerId=" + FileVerId +
                ", WaitTime=" + WaitTime +
                ", MaxBlockLength=" + MaxBlockLength +
                ", RefreshWaitTime=" + RefreshWaitTime +
                ", PermissionString='" + PermissionString + '\'' +
                ", Result=" + Result +
                ", Message='" + Message + '\'' +
                ", RegionId=" + RegionId +
                ", RegionType=" + RegionType +
                ", RegionUrl='" + RegionUrl + '\'' +
                ", Code=" + Code +
                ", Data=" + Data +
                '}';
    }
}
