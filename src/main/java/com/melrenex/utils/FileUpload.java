/*
 * Uploads a local file to cloud storage through three HTTP calls: a start request, one or more
 * block uploads, and an end request. uploadFile opens the file, calls startUploadFile, and only on
 * a zero result sends the file's bytes through uploadFileBlock, in 3 MB blocks via fileBlockUpload
 * when there are several. It then closes the upload with endUploadFile. The uploadId from the
 * start parameters and the regionHash from the start response are passed along every later call to
 * tie the blocks to one upload.
 */
package com.melrenex.utils;

import com.alibaba.fastjson.JSONObject;
import com.melrenex.model.upload.StartUploadParams;
import com.melrenex.model.upload.StartUploadResult;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 文件上传工具类
 */
public class FileUpload {
    /**
     * Block size in bytes: 3 * 1024 * 1024 = 3145728. It sets both the block count and the length
     * of each block read.
     */
    private static int chunkSize = 3 * 1024 * 1024;

    /**
     * 上传文件到云盘空间
     *
     * @param token            用户的唯一标识
     * @param file             上传的文件
     * @param startUploadParams 开始上传的请求参数
     */
    public static void uploadFile(String token, File file, StartUploadParams startUploadParams) {
        // The uploadId and token given here are the ones sent with each block and the end call,
        // while the start call reads its token from startUploadParams.
        String uploadId = startUploadParams.getUploadId();
        long fileSize = file.length();
        BufferedInputStream bufferedInputStream = null;
        try {
            // If the file cannot be opened, the method returns before any request is sent.
            FileInputStream fileInputStream = new FileInputStream(file);
            // BufferedInputStream读数据，先是往缓冲区里放，BufferedInputStream的read()方法，一次从输入流里读很多字节（根据buffsize大小）到缓冲区；读的时候，直接从缓冲区里读，一个一个读，因为这些数据都在缓冲区里了，所以很快。
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            if (bufferedInputStream == null) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        StartUploadResult startUploadResult = startUploadFile(startUploadParams);
        // A result of 0 gates all block and end requests; on any other result, or a null response,
        // nothing more is sent, but the stream is still closed below.
        if (startUploadResult != null && startUploadResult.getResult() == 0) {
            String uploadFileBlockUrl = SdkBaseInfo.baseUrl + "/api/services/Transfer/UploadFileBlock";
            // Any region type other than 1 sends blocks to the region URL from the response, while
            // the end call below still uses the base URL.
            if (startUploadResult.getRegionType() != 1) {
                uploadFileBlockUrl = startUploadResult.getRegionUrl();
            }
            //计算有多少个分块
            int blockNum = (int) Math.ceil((double) fileSize / chunkSize);

            // Example: a 7340032-byte file gives ceil(7340032 / 3145728) = 3 blocks. An empty file
            // gives 0 blocks, so no block is sent, yet the end request still goes out.
            String regionHash = startUploadResult.getRegionHash();
            //文件分块时，记录分块的位置
            long currentBlockSite = 0;
            for (int i = 0; i < blockNum; i++) {
                // With a single block the whole file is read into one array of fileSize bytes and
                // sent at position 0.
                if (blockNum > 1) {
                    //文件块数大于1块，分块上传
                    currentBlockSite = fileBlockUpload(token, fileSize, uploadId, bufferedInputStream, uploadFileBlockUrl, regionHash, i, currentBlockSite);
                }else {
                    //整个文件块上传
                    byte[] buffer = new byte[(int) fileSize];
                    try {
                        bufferedInputStream.read(buffer);
                        uploadFileBlock(token, fileSize, currentBlockSite, buffer, uploadId, regionHash, uploadFileBlockUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sent once, after the loop over every block has finished.
            endUploadFile(token, uploadId, startUploadResult.getRegionHash());
        }
        try {
            bufferedInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件块上传
     * @param token             用户的唯一标识【必填】
     * @param fileSize          文件大小【必填】
     * @param uploadId          上传ID，跟随上传文件链路传递【必填】
     * @param bufferedInputStream  BufferedInputStream变量
     * @param uploadFileBlockUrl   文件块上传地址
     * @param regionHash        区域标识
     * @param i                 文件块上传索引
     * @param currentBlockSite  文件指针位置，就是文件的分块定位
     * @return 上传后的最新的文件块位置
     */
    private static long fileBlockUpload(String token,long fileSize,String uploadId, BufferedInputStream bufferedInputStream,String uploadFileBlockUrl,String regionHash,long i,long currentBlockSite) {
        //读取一个块过来上传
        try {
            //计算每分块的字节大小
            long uploadedSize = i * chunkSize;
            //以3兆一个块，进行文件的分块操作
            long bufferLength = Math.min(chunkSize, fileSize - uploadedSize);
            // The cast fits an int because bufferLength is never above chunkSize. Example: block 2
            // of the 7340032-byte file has min(3145728, 7340032 - 6291456) = 1048576 bytes.
            byte[] buffer = new byte[(int) bufferLength];
            //读取数据到文件块中
            bufferedInputStream.read(buffer, 0, (int) bufferLength);
            //标记此流中的当前位置
            bufferedInputStream.mark((int) currentBlockSite);
            bufferedInputStream.reset();
            //当前块的大小
            int dataSize = buffer.length;
            // The block is sent with its own length as dataSize and its start offset in the file
            // as filePos.
            uploadFileBlock(token, dataSize, currentBlockSite, buffer, uploadId, regionHash, uploadFileBlockUrl);
            //当前块获取完成，开始获得下一块。把文件指针移动到下一块开始位置
            currentBlockSite += buffer.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException the position is returned unchanged, so the next block is sent at the
        // same offset.
        return currentBlockSite;
    }

    /**
     * 发起上传文件
     *
     * @param uploadParams 开始上传的请求参数
     * @return 开始上传的返回结果
     */
    private static StartUploadResult startUploadFile(StartUploadParams uploadParams) {
        String url = SdkBaseInfo.baseUrl + "/api/services/Transfer/StartUploadFile";
        JSONObject params = new JSONObject();
        params.put("token", uploadParams.getToken());
        // fileId is sent only when non-zero, and remark and fileCode only when not blank. The
        // other fields are always sent, with their key names as written.
        if (uploadParams.getFileId() != 0) {
            params.put("fileId", uploadParams.getFileId());
        }
        if (StringUtils.isNotBlank(uploadParams.getRemark())) {
            params.put("remark", uploadParams.getRemark());
        }
        if (StringUtils.isNotBlank(uploadParams.getFileCode())) {
            params.put("fileCode", uploadParams.getFileCode());
        }
        params.put("defautSecurityLevel", uploadParams.getDefautSecurityLevel());
        params.put("fileSize", uploadParams.getFileSize());
        params.put("isUpdateFileVersion", uploadParams.getIsUpdateFileVersion());
        params.put("uploadId", uploadParams.getUploadId());
        params.put("parentId", uploadParams.getParentId());
        params.put("name", uploadParams.getName());
        String result = HttpUtils.doPostJsonParam(url, params);
        // The raw response text is mapped onto StartUploadResult, whose result, region type,
        // region URL and region hash drive the rest of uploadFile.
        return JSONObject.parseObject(result, StartUploadResult.class);
    }

    /**
     * 上传文件块
     *
     * @param token             用户的唯一标识【必填】
     * @param dataSize          当前数据块大小【必填】
     * @param filePos           文件指针位置【必填】
     * @param blockData         当前数据块数据【必填】
     * @param uploadId          上传ID，跟随上传【必填】
     * @param regionHash        区域标识
     * @param uploadFileBlockUrl 单块上传地址
     */
    private static void uploadFileBlock(String token, long dataSize, long filePos, byte[] blockData, String uploadId, String regionHash, String uploadFileBlockUrl) {
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("dataSize", dataSize);
        params.put("FilePos", filePos);
        params.put("blockData", blockData);
        params.put("uploadId", uploadId);
        params.put("RegionHash", regionHash);
        String result = HttpUtils.doPostJsonParam(uploadFileBlockUrl, params);
        // 输出参数时不包含token
        JSONObject logParams = (JSONObject) params.clone();
        // The request has already been sent at this point, so removing token from the copy changes
        // only the printed text.
        logParams.remove("token");
        System.out.println("参数：" + logParams.toJSONString());
        System.out.println(result);
    }

    /**
     * 结束上传文件
     *
     * @param token      用户的唯一标识
     * @param uploadId   上传ID，跟随上传
     * @param regionHash 区域标识
     */
    private static void endUploadFile(String token, String uploadId, String regionHash) {
        String url = SdkBaseInfo.baseUrl + "/api/services/Transfer/EndUploadFile";
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("uploadId", uploadId);
        params.put("RegionHash", regionHash);
        // The response to the end request is not read.
        HttpUtils.doPostJsonParam(url, params);
        System.out.println();
    }
}
