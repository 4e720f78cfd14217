/*
 * Uploads a local file to the remote transfer service in three HTTP phases: a start call that
 * returns a region, one or more block posts carrying the file's bytes, and an end call. uploadFile
 * fills the caller's StartUploadParams from the file, opens one buffered stream and calls
 * startUploadFile. It then cuts the file into chunkSize pieces and sends each through
 * uploadFileBlock, using fileBlockUpload when there are several pieces. The stream is read
 * strictly in order, and each fileBlockUpload call returns the offset for the next, so chunks must
 * go in index order.
 */
package com.melrenex.file;

import com.alibaba.fastjson.JSONObject;
import com.melrenex.model.upload.StartUploadParams;
import com.melrenex.model.upload.StartUploadResult;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.HttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class FileThreeUpload {

    /**
     * Chunk size in bytes, 3 * 1024 * 1024 = 3145728; it is static and not final, so a change
     * affects every later upload in the process.
     */
    private static int chunkSize = 3 * 1024 * 1024;


    /**
     * 对外：上传文件
     *
     * @param sourceFilePath 需要上传的文件
     * @param parentFolderId 父目录文件夹id
     * @param entity         相关参数
     */
    public static void uploadFile(String sourceFilePath, int parentFolderId, StartUploadParams entity) {
        String baseUrl = SdkBaseInfo.baseUrl;

        File sourceFile = new File(sourceFilePath);
        String token = entity.getToken();

        //1、 填充上传参数
        entity.setToken(token);
        entity.setParentId(parentFolderId); //父目录
        entity.setFileSize(sourceFile.length());
        entity.setName(sourceFile.getName());
        // The upload id comes from the caller's entity, not from the server, and the same value is
        // sent with the start request, every block and the end request.
        String uploadId = entity.getUploadId();
        long allDataSize = sourceFile.length();

        //2、 读取出要上传文件的字节流
        BufferedInputStream inputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(sourceFile);
            inputStream = new BufferedInputStream(fileInputStream);
            if (inputStream == null) return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        //3、 开始上传 获取要上传数据的区域
        StartUploadResult startUploadResult = startUploadFile(entity);
        if (startUploadResult == null) return;

        //4、 上传文件
        if (startUploadResult.getResult() != 0) {
            // Any non-zero result code aborts the upload, with the server's message in the
            // exception text.
            throw new RuntimeException("开始上传失败。。" + startUploadResult.getMessage());
        } else if (startUploadResult.getResult() == 0) {
            //判断是否分片上传
            //未分片 直接上传；

            //上传区域 兼容旧版本
            String realUrl = "";

            // Region type 1 sends blocks to the fixed UploadFileBlock endpoint under baseUrl; any
            // other value uses the URL the region itself returned.
            if (startUploadResult.getRegionType() == 1) {//新版本
                realUrl = baseUrl + "/api/services/Transfer/UploadFileBlock";
            } else {//旧版本
                realUrl = startUploadResult.getRegionUrl();
            }

            // Rounds up so a partial last chunk counts: 7340032 bytes / 3145728 = 2.33 gives 3
            // chunks, exactly 3145728 bytes gives 1, and an empty file gives 0, so the loop is
            // skipped and only the end request is sent.
            int totalNum = (int) Math.ceil((double) allDataSize / chunkSize);
            String realhash = startUploadResult.getRegionHash();
            long filePos = 0;
            for (int i = 0; i < totalNum; i++) {
                if (totalNum > 1) {//分片
                    // Several chunks: the returned offset becomes the next chunk's FilePos, so for
                    // full chunks it runs 0, 3145728, 6291456.
                    filePos = fileBlockUpload(token, allDataSize, uploadId, inputStream, realUrl, realhash, i, filePos);
                } else {//不分片
                    // Single chunk: allDataSize is at most chunkSize here, so the int cast holds,
                    // and the whole file goes as one block at FilePos 0.
                    byte[] bytes = new byte[(int) allDataSize];
                    try {
                        inputStream.read(bytes);
                        uploadFileBlock(token, allDataSize, filePos, bytes, uploadId, realhash, realUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            endUploadFile(token, uploadId, startUploadResult.getRegionHash());
        }
    }


    /**
     * 分段上传
     *
     * @param token              token
     * @param allDataSize        文件总长度
     * @param uploadId           上传编号
     * @param inputStream        文件的字节输入流
     * @param realUrl            上传所在区域的url
     * @param realhash           上传所在区域的hash
     * @param currentiterator    当前分片序号
     * @param currentBlockWindow 当前开始byte字节偏移量
     * @return 迭代后的byte字节偏移量
     */
    private static long fileBlockUpload(String token, long allDataSize, String uploadId, BufferedInputStream inputStream, String realUrl, String realhash,
                                       long currentiterator, long currentBlockWindow) {
        // The chunk's start is its index times chunkSize and its length is the smaller of
        // chunkSize and what remains: chunk 2 of a 7340032-byte file starts at 6291456 and holds
        // 1048576 bytes.
        try {
            //当前分片 偏移量
            long currentResidue = currentiterator * chunkSize;
            // 计算本次分片应该读取的长度
            long currentLength = Math.min(chunkSize, allDataSize - currentResidue);
            // 本次分片的字节数组
            byte[] bytes = new byte[(int) currentLength];
            // 从流中读取本次分片的数据
            inputStream.read(bytes, 0, (int) currentLength);

            //计算偏移
            inputStream.mark((int) currentBlockWindow);//记录当前位置
            // Marking and then resetting at once returns the stream to the position just marked,
            // so the next call keeps reading where this read ended.
            inputStream.reset();
            //上传分片
            int dataSize = bytes.length;
            uploadFileBlock(token, dataSize, currentBlockWindow, bytes, uploadId, realhash, realUrl);
            // The offset grows by the bytes just sent; if an IOException occurs before this line,
            // the incoming offset is returned unchanged.
            currentBlockWindow += bytes.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return currentBlockWindow;
    }


    /**
     * 开始上传文件：获取要上传数据的区域
     *
     * @param entity 相关参数
     * @return 开始上传 要放回的区域对象
     */
    private static StartUploadResult startUploadFile(StartUploadParams entity) {
        String baseUrl = SdkBaseInfo.baseUrl;
        // fileId is sent only when non-zero, and remark and fileCode only when they are not null,
        // empty or whitespace; the other fields are always sent, and the response body is parsed
        // into a StartUploadResult.
        String url = baseUrl + "/api/services/Transfer/StartUploadFile";

        //组装参数
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", entity.getToken());
        if (entity.getFileId() != 0)
            jsonObject.put("fileId", entity.getFileId());
        if (StringUtils.isNotBlank(entity.getRemark()))
            jsonObject.put("remark", entity.getRemark());
        if (StringUtils.isNotBlank(entity.getFileCode()))
            jsonObject.put("fileCode", entity.getFileCode());
        jsonObject.put("defautSecurityLevel", entity.getDefautSecurityLevel());
        jsonObject.put("fileSize", entity.getFileSize());
        jsonObject.put("isUpdateFileVersion", entity.getIsUpdateFileVersion());
        jsonObject.put("uploadId", entity.getUploadId());
        jsonObject.put("parentId", entity.getParentId());
        jsonObject.put("name", entity.getName());

        //发送请求
        String resultJson = HttpUtils.doPostJsonParam(url, jsonObject);
        //解析结果
        //返回结果
        return JSONObject.parseObject(resultJson, StartUploadResult.class);
    }

    /**
     * 对文件按照区域进行分片 上传
     *
     * @param token           token
     * @param dataSize        字节数组的长度
     * @param filePos         分片位置
     * @param blockData       字节数组
     * @param uploadId        上传编号
     * @param regionHash         区域的hash值
     * @param uploadFileBlockUrl 区域的上传url
     */
    private static void uploadFileBlock(String token, long dataSize, long filePos, byte[] blockData, String uploadId, String regionHash, String uploadFileBlockUrl) {
        //组装发送请求的 附加参数
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("dataSize", dataSize);
        params.put("FilePos", filePos);
        // The keys FilePos and RegionHash are capitalised, unlike the rest, and the response to
        // this post is not read.
        params.put("blockData", blockData);
        params.put("uploadId", uploadId);
        params.put("RegionHash", regionHash);

        //发送请求
        HttpUtils.doPostJsonParam(uploadFileBlockUrl, params);

    }

    /**
     * 结束上传文件
     */
    private static void endUploadFile(String token, String uploadId, String regionHash) {
        //组装请求路由
        String url = SdkBaseInfo.baseUrl + "/api/services/Transfer/EndUploadFile";

        //组装参数
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("uploadId", uploadId);
        params.put("RegionHash", regionHash);

        //发送请求
        HttpUtils.doPostJsonParam(url, params);

    }

}
