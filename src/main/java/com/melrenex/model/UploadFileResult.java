/*
 * Holds the server's reply to one chunked-upload request, and it is what the uploader hands back
 * to callers. Example prints fileName, status and file.getFileId() from it.
 */
package com.melrenex.model;

/**
 * 分片上传每次请求的返回结果
 */
public class UploadFileResult {

    /**
     * 上传状态，例如 End；error表示失败，原因见message
     */
    private String status;
    private String message;
    /**
     * This is the stored file's entity; Example reads its fileId after the upload.
     */
    private FileEntity file;
    /**
     * 上传进度，0-100
     */
    private int percent;
    /**
     * This identifies which upload the reply belongs to when several requests make up one upload.
     */
    private String uploadId;
    private String fileName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FileEntity getFile() {
        return file;
    }

    public void setFile(FileEntity file) {
        this.file = file;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
