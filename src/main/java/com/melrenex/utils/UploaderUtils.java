/*
 * Turns a local path, or a stream plus caller-supplied metadata, into an UploadFileInfo from
 * Uploader.getUploadFileInfo, then starts the upload through Uploader.uploadFileInternalAsync.
 * calcMd5 arrives as an int and becomes a CalcMD5 constant by its ordinal. The stream variants
 * fill in size, chunk count and starting chunk themselves from the given length.
 */
package com.melrenex.utils;

import com.melrenex.model.UploadFileResult;
import com.melrenex.model.upload.UploadFileInfo;
import com.melrenex.model.upload.uploadenum.CalcMD5;
import com.melrenex.model.upload.uploadenum.UpgradeStrategy;
import com.melrenex.upload.Uploader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件上传工具类：把参数交给Uploader的上传步骤，fileId大于0时更新该文件
 */
public class UploaderUtils {

    /**
     * 上传本地文件
     *
     * @param calcMd5        CalcMD5.getValue()
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param fullPath       文件在文件管理中的显示路径
     * @param fileId         需要更新的文件ID，0为上传新文件
     */
    public static UploadFileResult uploadFile(String token, String path, int parentFolderId, UpgradeStrategy upgradeStrategy, int calcMd5, String renameFileName, String fullPath, int fileId) {
        // Delegates with a null remark.
        return uploadFile(token, path, parentFolderId, upgradeStrategy, calcMd5, renameFileName, fullPath, fileId, null);
    }

    /**
     * 上传本地文件，并附带文件备注fileRemark
     */
    public static UploadFileResult uploadFile(String token, String path, int parentFolderId, UpgradeStrategy upgradeStrategy, int calcMd5, String renameFileName, String fullPath, int fileId, String fileRemark) {
        // The File reaches getUploadFileInfo before any stream is opened. A missing file surfaces
        // when the FileInputStream below is created, wrapped in a RuntimeException.
        File file = new File(path);
        UploadFileInfo uploadFileInfo = Uploader.getUploadFileInfo(parentFolderId, file, fullPath, (long) fileId);
        // The remark is set after the info is built, because getUploadFileInfo takes no remark.
        uploadFileInfo.setFileRemark(fileRemark);
        try {
            // This method does not close the stream; it is handed to the uploader.
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
            // calcMd5 indexes CalcMD5.values(), so it must lie between 0 and values().length-1 or
            // an ArrayIndexOutOfBoundsException follows. The update flag is fileId > 0, so 0
            // uploads a new file and 17 updates file 17.
            return Uploader.uploadFileInternalAsync(token, uploadFileInfo, stream, CalcMD5.values()[calcMd5], upgradeStrategy, renameFileName, fileId > 0, null, null, "");
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 流式上传，文件名、类型、修改时间及fileId取自调用方填写的fileInfo
     */
    public static UploadFileResult uploadFileByStream(String token, int parentFolderId, UpgradeStrategy upgradeStrategy, int calcMd5, String renameFileName, InputStream stream, UploadFileInfo fileInfo) throws IOException {
        // The length is stream.available(), read before any byte is consumed, and it is an int.
        // For a ByteArrayInputStream of 10 bytes it is 10.
        return uploadFileByBufferedInputStream(token, parentFolderId, upgradeStrategy, calcMd5, renameFileName, new BufferedInputStream(stream), fileInfo, stream.available());
    }

    /**
     * 缓冲流上传，length为流的总长度
     */
    public static UploadFileResult uploadFileByBufferedInputStream(String token, int parentFolderId, UpgradeStrategy upgradeStrategy, int calcMd5, String renameFileName, BufferedInputStream stream, UploadFileInfo fileInfo, long length) throws IOException {
        // Builds the info from the caller's name, fullPath and fileId. Type, modification date and
        // remark are copied over just after, because this overload takes none of them.
        UploadFileInfo uploadFileInfo = Uploader.getUploadFileInfo(parentFolderId, fileInfo.getName(), stream, fileInfo.getFullPath(), (long) fileInfo.getFileId());
        uploadFileInfo.setType(fileInfo.getType());
        uploadFileInfo.setLastModifiedDate(fileInfo.getLastModifiedDate());
        uploadFileInfo.setFileRemark(fileInfo.getFileRemark());
        // size is the given length, not anything measured from the stream.
        uploadFileInfo.setSize(length);
        // The chunk count rounds up in double arithmetic, so a chunk size of 1000 and a length of
        // 2500 give ceil(2.5) = 3. A length of 0 gives 0.
        uploadFileInfo.setChunks((int) Math.ceil(length / (double) uploadFileInfo.getChunkSize()));
        // The starting chunk is 0 when there is at least one chunk; an empty stream gets 0 chunks
        // and chunk 1.
        uploadFileInfo.setChunk(uploadFileInfo.getChunks() > 0 ? 0 : 1);
        // Update mode applies when fileInfo's fileId is above 0. calcMd5 indexes CalcMD5.values()
        // as in uploadFile.
        return Uploader.uploadFileInternalAsync(token, uploadFileInfo, stream, CalcMD5.values()[calcMd5], upgradeStrategy, renameFileName, fileInfo.getFileId() > 0, null, null, "");
    }
}
