/*
 * Holds the fields of the request that opens an upload. The token authorises it, parentId and name
 * place the file, and fileSize gives its size. fileId, remark, fileCode, security level and the
 * version flag describe how the server should store it.
 */
package com.melrenex.model.upload;

/**
 * 开始上传（StartUploadFile）的请求参数
 */
public class StartUploadParams {
    private String token;
    /**
     * 父目录文件夹id
     */
    private int parentId;
    /**
     * This is a long, so sizes beyond the int range fit.
     */
    private long fileSize;
    /**
     * 文件名，需带后缀
     */
    private String name;
    /**
     * 上传编号，开始、分块及结束请求都带同一个
     */
    private String uploadId;
    /**
     * 0表示不指定文件，不发送
     */
    private int fileId;
    private String remark;
    private String fileCode;
    /**
     * The field, getter and setter all share this spelling, so bean-based JSON mapping uses the
     * name defautSecurityLevel.
     */
    private int defautSecurityLevel;
    /**
     * The getter is getIsUpdateFileVersion rather than isUpdateFileVersion, so bean tools derive
     * the property name isUpdateFileVersion from it and the setter matches.
     */
    private boolean isUpdateFileVersion;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public int getDefautSecurityLevel() {
        return defautSecurityLevel;
    }

    public void setDefautSecurityLevel(int defautSecurityLevel) {
        this.defautSecurityLevel = defautSecurityLevel;
    }

    public boolean getIsUpdateFileVersion() {
        return isUpdateFileVersion;
    }

    public void setIsUpdateFileVersion(boolean isUpdateFileVersion) {
        this.isUpdateFileVersion = isUpdateFileVersion;
    }
}
