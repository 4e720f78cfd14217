/*
 * Tracks one file's upload: its name, type, size and modification date, how it is cut into chunks
 * and which chunk is current, its hash and upload id, the target parent folder and region, and the
 * resulting file id, path and remark. Every field has a plain getter and setter. The
 * seven-argument constructor fills only the descriptive fields, the parent folder and the chunk
 * size, and leaves the rest at their defaults for later setters.
 */
package com.melrenex.model.upload;

import java.util.Date;
import java.util.UUID;

public class UploadFileInfo {
    /**
     * Each instance gets a fresh random UUID string as its id under either constructor; setId can
     * replace it.
     */
    private String Id = UUID.randomUUID().toString();
    private String Name;
    private String Type;
    private Date LastModifiedDate;
    private long Size;
    /**
     * Chunks is never derived here from Size and ChunkSize. For example, a 12,582,912-byte file at
     * the default ChunkSize spans 3 chunks, the last one 2,097,152 bytes long, and that count has
     * to be set through setChunks.
     */
    private int Chunks;
    /**
     * Chunk starts at 0 and changes only through setChunk.
     */
    private int Chunk = 0;
    /**
     * FileMode defaults to the text UPLOAD for every new instance.
     */
    private String FileMode = "UPLOAD";
    private String FileInfo;
    private String Hash;
    private String UploadId;
    /**
     * The seven-argument constructor overwrites this default with its chunkSize argument, even
     * when that argument is 0 or negative.
     */
    private int ChunkSize = 5 * 1024 * 1024;  // 每次传输 5MB 的块
    private int ParentFolderId;
    private String RegionHash;
    /**
     * RegionId is a boxed Integer, so it stays null until set, unlike the int ids that default to
     * 0.
     */
    private Integer RegionId;
    /**
     * The branch region's address, when the region check named one; null otherwise.
     */
    private String RegionUrl;
    private String fullPath;
    private int fileId;
    private String fileRemark;

    public UploadFileInfo() {
    }

    /**
     * No argument is checked; a null name, type, date or file info is stored as given.
     */
    public UploadFileInfo(String name, String type, Date lastModifiedDate, long size, String fileInfo, int chunkSize, int parentFolderId) {
        Name = name;
        Type = type;
        LastModifiedDate = lastModifiedDate;
        Size = size;
        FileInfo = fileInfo;
        ChunkSize = chunkSize;
        ParentFolderId = parentFolderId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Date getLastModifiedDate() {
        return LastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        LastModifiedDate = lastModifiedDate;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public int getChunks() {
        return Chunks;
    }

    public void setChunks(int chunks) {
        Chunks = chunks;
    }

    public int getChunk() {
        return Chunk;
    }

    public void setChunk(int chunk) {
        Chunk = chunk;
    }

    public String getFileMode() {
        return FileMode;
    }

    public void setFileMode(String fileMode) {
        FileMode = fileMode;
    }

    public String getFileInfo() {
        return FileInfo;
    }

    public void setFileInfo(String fileInfo) {
        FileInfo = fileInfo;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String hash) {
        Hash = hash;
    }

    public String getUploadId() {
        return UploadId;
    }

    public void setUploadId(String uploadId) {
        UploadId = uploadId;
    }

    public int getChunkSize() {
        return ChunkSize;
    }

    public void setChunkSize(int chunkSize) {
        ChunkSize = chunkSize;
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

    public Integer getRegionId() {
        return RegionId;
    }

    public void setRegionId(Integer regionId) {
        RegionId = regionId;
    }

    public String getRegionUrl() {
        return RegionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        RegionUrl = regionUrl;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileRemark() {
        return fileRemark;
    }

    public void setFileRemark(String fileRemark) {
        this.fileRemark = fileRemark;
    }

    @Override
    public String toString() {
        // The text leaves out RegionUrl, prints LastModifiedDate through Date's own toString, and
        // quotes the string fields.
        return "UploadFileInfo{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", Type='" + Type + '\'' +
                ", LastModifiedDate=" + LastModifiedDate +
                ", Size=" + Size +
                ", Chunks=" + Chunks +
                ", Chunk=" + Chunk +
                ", FileMode='" + FileMode + '\'' +
                ", FileInfo='" + FileInfo + '\'' +
                ", Hash='" + Hash + '\'' +
                ", UploadId='" + UploadId + '\'' +
                ", ChunkSize=" + ChunkSize +
                ", ParentFolderId=" + ParentFolderId +
                ", RegionHash='" + RegionHash + '\'' +
                ", RegionId=" + RegionId +
                ", fullPath='" + fullPath + '\'' +
                ", fileId=" + fileId +
                ", fileRemark='" + fileRemark + '\'' +
                '}';
    }
}
