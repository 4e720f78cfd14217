/*
 * Uploads a local file or a buffered stream to the document service as a new file, a new version
 * of an existing file, an attachment of a master file, or through an outward link. Each public
 * entry point builds an UploadFileInfo and passes it to uploadFileInternalAsync, which first asks
 * the /WebCore endpoint to check and create the document record; that reply may send the rest of
 * the upload to a branch region URL. The data then goes to /document/upload, either as one
 * multipart post or as chunks of ChunkSize bytes read in order from the same stream, with an
 * optional MD5 check first and restarts when the server reports a name conflict. Shared state is
 * the static configuration, the mutable ChunkSize and a deserializer registered on fastjson's
 * global parser config. SdkBaseInfo.baseUrl must be set before the class is first touched, and no
 * thread is started, so every method returns only after its HTTP calls finish.
 */
package com.melrenex.upload;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.melrenex.model.CheckRegionData;
import com.melrenex.model.CheckRegionResult;
import com.melrenex.model.EnumValueDeserializer;
import com.melrenex.model.FileEntity;
import com.melrenex.model.UploadFileResult;
import com.melrenex.model.menum.UpdateUpgradeStrategy;
import com.melrenex.model.upload.UploadFileInfo;
import com.melrenex.model.upload.uploadenum.CalcMD5;
import com.melrenex.model.upload.uploadenum.RegionType;
import com.melrenex.model.upload.uploadenum.UpgradeStrategy;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.DateUtils;
import com.melrenex.utils.FileUtils;
import com.melrenex.utils.HttpUtils;
import com.melrenex.utils.Md5ResultEntity;
import com.melrenex.utils.StringHelper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传文件
 */
public class Uploader {

    /**
     * 大文件分片大小（字节）
     */
    public static int ChunkSize = 5 * 1024 * 1024;

    /**
     * 文件头MD5验证MD5字节大小
     */
    private static final int HeadMd5Size = 1024 * 1024;

    /**
     * Upload path whose query ends in "token=", so postFileAsync appends the token directly; for
     * outward-link uploads postFileAsync rebuilds the query on a local copy and leaves this
     * template unchanged.
     */
    private static String UploadUrl;

    /**
     * Appended to SdkBaseInfo.baseUrl once its trailing slashes are trimmed; the same path is also
     * hard-coded in isExistsHeadMd5Async.
     */
    private static String CheckRegionUrl;

    /**
     * Separator between the six FILE_INFO fields, the character with code 1; getUploadFileInfo and
     * updateUploadFileInfoByUpgradeStrategy both join with it.
     */
    private static String FileInfoSeparateChar;

    /**
     * Strategies for which the region check sends fileModel UPDATE; any other strategy, Rename and
     * Skip included, sends UPLOAD.
     */
    private static ArrayList<UpgradeStrategy> UpdateStrategyList;

    private static CheckRegionData data;

    static {
        // Throwing here aborts class initialization, so the first use of Uploader fails with
        // ExceptionInInitializerError and later uses fail with NoClassDefFoundError; baseUrl must
        // be set before then.
        if (StringUtils.isBlank(SdkBaseInfo.baseUrl)) {
            throw new RuntimeException("SdkBaseInfo.BaseUrl必须先设置才能正常使用接口！");
        }
        UploadUrl = "/document/upload?token=";
        CheckRegionUrl = "/WebCore";
        FileInfoSeparateChar = String.valueOf((char) 1);

        // The same three constants form the UPDATE group in updateUploadFileInfoByUpgradeStrategy,
        // so a change here should be made there too.
        UpdateStrategyList = new ArrayList<UpgradeStrategy>();
        UpdateStrategyList.add(UpgradeStrategy.MinorUpgrade);
        UpdateStrategyList.add(UpgradeStrategy.MajorUpgrade);
        UpdateStrategyList.add(UpgradeStrategy.OverlayLatestVersion);
    }

    /**
     * 更新文件
     *
     * @desc updateFileAsync
     * @param token  加密token
     * @param fileId 需要更新的文件ID
     * @param path   文件路径
     * @param parentFolderId 父目录fileId
     * @param upgradeStrategy 重名策略（执行升级：覆盖最新版本）
     * @param calcMd5 计算文件MD5方式
     * @param fileName 文件名（重命名策略时，有值）
     * @return UploadFileResult
     */
    public static UploadFileResult updateFileAsync(String token, long fileId, String path, int parentFolderId, UpdateUpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String fileName) throws FileNotFoundException {
        File fileInfo = new File(path);
        // The long fileId is boxed into the Long parameter; because it is positive for an existing
        // file, the region check request will carry it.
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileInfo, null, fileId);
        // A missing path fails here with FileNotFoundException, after the info has already been
        // built from the File.
        FileInputStream stream = new FileInputStream(fileInfo);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        // Maps the update strategy onto the UpgradeStrategy constant of the same name.
        return uploadFileInternalAsync(token, uploadFileInfo, bufferedInputStream, calcMd5, UpgradeStrategy.valueOf(upgradeStrategy.name()), fileName, true, null, null, "");
    }

    /**
     * 更新文件
     *
     * @desc updateFileAsync
     * @param token  加密token
     * @param fileId 需要更新的文件ID
     * @param fileName  需要更新的文件名
     * @param stream   文件流
     * @param parentFolderId 父目录fileId
     * @param upgradeStrategy 重名策略（执行升级：覆盖最新版本）
     * @param calcMd5 计算文件MD5方式
     * @return UploadFileResult
     */
    public static UploadFileResult updateFileAsync(String token, long fileId, String fileName, BufferedInputStream stream, int parentFolderId, UpdateUpgradeStrategy upgradeStrategy, CalcMD5 calcMd5) throws IOException {
        // Size and chunk count come from the stream's available(), so the stream must be
        // positioned at the start of the data. Because renameFileName is null, the name given here
        // stays the file's name.
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileName, stream, null, fileId);
        // Maps the update strategy onto the UpgradeStrategy constant of the same name.
        return uploadFileInternalAsync(token, uploadFileInfo, stream, calcMd5, UpgradeStrategy.valueOf(upgradeStrategy.name()), null, true, null, null, "");
    }

    /**
     * 上传新文件
     *
     * @desc uploadFileAsync
     * @param token  加密token
     * @param path   文件路径
     * @param parentFolderId 父目录fileId
     * @param upgradeStrategy 重名策略
     * @param calcMd5 计算文件MD5方式
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param fullPath 文件在文件管理中的显示路径
     * @return UploadFileResult
     */
    public static UploadFileResult uploadFileAsync(String token, String path, int parentFolderId, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName, String fullPath) throws FileNotFoundException {
        // isUpdate is false on this path, so renameFileName never replaces the file's own name; it
        // is used only by the Rename strategy in the check request and as the form's fileName
        // field.
        File fileInfo = new File(path);
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileInfo, fullPath, null);
        FileInputStream stream = new FileInputStream(fileInfo);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        return uploadFileInternalAsync(token, uploadFileInfo, bufferedInputStream, calcMd5, upgradeStrategy, renameFileName, false, null, null, "");
    }

    /**
     * 上传新文件
     *
     * @desc uploadFileAsync
     * @param token  加密token
     * @param fileName  文件名
     * @param stream   文件流
     * @param parentFolderId 父目录fileId
     * @param upgradeStrategy 重名策略
     * @param calcMd5 计算文件MD5方式
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param fullPath 文件在文件管理中的显示路径
     * @return UploadFileResult
     */
    public static UploadFileResult uploadFileAsync(String token, String fileName, BufferedInputStream stream, int parentFolderId, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName, String fullPath) throws IOException {
        // Same flow as the path overload, except size and chunk count are taken from the stream's
        // available().
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileName, stream, fullPath, null);
        return uploadFileInternalAsync(token, uploadFileInfo, stream, calcMd5, upgradeStrategy, renameFileName, false, null, null, "");
    }

    /**
     * 上传附件
     *
     * @desc uploadAttachFileAsync
     * @param token  加密token
     * @param masterFileId 主文件id
     * @param fileName  文件名
     * @param stream   文件流
     * @param upgradeStrategy 重名策略
     * @param calcMd5 计算文件MD5方式
     * @param renameFileName 文件名（重命名策略时，有值）
     * @return UploadFileResult
     */
    public static UploadFileResult uploadAttachFileAsync(String token, String masterFileId, String fileName, BufferedInputStream stream, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName) throws IOException {
        // Attachments use a fixed parent folder id of 3, and their master file id goes into the
        // check request's masterFileId; every other entry point sends an empty string there.
        UploadFileInfo uploadFileInfo = getUploadFileInfo(3, fileName, stream, null, null);
        return uploadFileInternalAsync(token, uploadFileInfo, stream, calcMd5, upgradeStrategy, renameFileName, false, null, null, masterFileId);
    }

    /**
     *  上传附件
     * @param token  加密token
     * @param masterFileId 主文件id
     * @param path 上传文件路径
     * @param upgradeStrategy 重名策略
     * @param calcMd5 计算文件MD5方式
     * @param renameFileName 文件名（重命名策略时，有值）
     * @return UploadFileResult
     * @throws FileNotFoundException
     */
    public static UploadFileResult uploadAttachFileAsync(String token, String masterFileId, String path, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName) throws FileNotFoundException {
        File fileInfo = new File(path);
        // Same flow as the stream overload, except size and last-modified date come from the file
        // on disk.
        UploadFileInfo uploadFileInfo = getUploadFileInfo(3, fileInfo, null, null);
        FileInputStream stream = new FileInputStream(fileInfo);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        return uploadFileInternalAsync(token, uploadFileInfo, bufferedInputStream, calcMd5, upgradeStrategy, renameFileName, false, null, null, masterFileId);
    }

    /**
     *  上传附件
     * @param token  加密token
     * @param masterFileId 主文件id
     * @param path 上传文件路径
     * @param upgradeStrategy 重名策略
     * @param calcMd5 计算文件MD5方式
     * @param renameFileName 文件名（重命名策略时，有值）
     * @return UploadFileResult
     * @throws FileNotFoundException
     */
    public static UploadFileResult uploadAttachFile(String token, String masterFileId, String path, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName) throws FileNotFoundException {
        // Delegates with identical arguments and returns the same result.
        return uploadAttachFileAsync(token, masterFileId, path, upgradeStrategy, calcMd5, renameFileName);
    }

    /**
     * 上传外链文件
     *
     * @desc uploadFileOnOutPublishAsync
     * @param token 加密token
     * @param path 文件路径
     * @param parentFolderId 文件父目录id
     * @param code 外链code
     * @param key 外链key
     * @param upgradeStrategy 重名策略
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param fullPath 文件在文件管理中的显示路径
     * @return UploadFileResult
     */
    public static UploadFileResult uploadFileOnOutPublishAsync(String token, String path, final int parentFolderId, final String code, final String key, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName, String fullPath) throws Exception {
        // The outward-link code is sent both to the region check and, with the key, down to the
        // chunk posts.
        File fileInfo = new File(path);
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileInfo, fullPath, null);
        FileInputStream stream = new FileInputStream(fileInfo);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        return uploadFileInternalAsync(token, uploadFileInfo, bufferedInputStream, calcMd5, upgradeStrategy, renameFileName, false, code, key, "");
    }

    /**
     * 上传外链文件
     *
     * @desc uploadFileOnOutPublishAsync
     * @param token  加密token
     * @param fileName 文件名
     * @param stream 文件流
     * @param parentFolderId 文件父目录id
     * @param code 外链code
     * @param key 外链key
     * @param upgradeStrategy 重名策略
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param fullPath 文件在文件管理中的显示路径
     * @return UploadFileResult
     */
    public static UploadFileResult uploadFileOnOutPublishAsync(String token, String fileName, BufferedInputStream stream, final int parentFolderId, final String code, final String key, UpgradeStrategy upgradeStrategy, CalcMD5 calcMd5, String renameFileName, String fullPath) throws IOException {
        // Size and chunk count come from the stream's available(), so the stream must be
        // positioned at the start of the data.
        UploadFileInfo uploadFileInfo = getUploadFileInfo(parentFolderId, fileName, stream, fullPath, null);
        return uploadFileInternalAsync(token, uploadFileInfo, stream, calcMd5, upgradeStrategy, renameFileName, false, code, key, "");
    }

    /**
     * 上传文件内部方法
     *
     * @desc uploadFileInternalAsync
     * @param token  加密token
     * @param uploadFileInfo 上传文件信息
     * @param stream 文件流
     * @param calcMd5 计算文件MD5方式
     * @param upgradeStrategy 重名策略
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param isUpdate 是否为更新文件
     * @param code 外链code
     * @param key 外链key
     * @param masterFileId  主文件id
     * @return UploadFileResult
     */
    public static UploadFileResult uploadFileInternalAsync(String token, UploadFileInfo uploadFileInfo, BufferedInputStream stream, CalcMD5 calcMd5, UpgradeStrategy upgradeStrategy, String renameFileName, boolean isUpdate, String code, String key, String masterFileId) {

        UploadFileResult uploadResult = null;
        // Both checks here run outside the try block below, so these failures reach the caller as
        // exceptions rather than as a null result.
        if (StringUtils.isBlank(token)) {
            throw new RuntimeException("token必须先设置才能正常使用接口！");
        }

        // Rename needs a target name, because the check request sends renameFileName as fileName
        // under that strategy.
        if (upgradeStrategy == UpgradeStrategy.Rename && StringUtils.isBlank(renameFileName)) {
            throw new RuntimeException("当重名策略设置为重命名时，renameFileName不能为空");
        }
        // On updates a non-blank renameFileName becomes the file's name before the check, so the
        // check and every form part built from the name carry it.
        if (isUpdate && StringUtils.isNotBlank(renameFileName)) {
            uploadFileInfo.setName(renameFileName);
        }

        // Returns null when the request or the JSON parsing fails; the exception message is only
        // printed.
        CheckRegionResult checkRegionResult = getRegionInfoAsync(token, uploadFileInfo, upgradeStrategy, renameFileName, code, masterFileId);

        // Shortcut for empty content after a successful check: nothing is posted and the stream is
        // left unread. It is needed because an empty file has 0 chunks and its chunk counter set
        // to 1, so the chunk loop would never run and no result would be produced.
        if (uploadFileInfo.getSize() == 0 && checkRegionResult.getResult() == 0) {
            uploadResult = new UploadFileResult();
            uploadResult.setStatus("End");
            FileEntity fileEntity = new FileEntity();
            fileEntity.setFileId(checkRegionResult.getData().getFileId());
            fileEntity.setFileVerId(checkRegionResult.getData().getFileVerId());
            fileEntity.setParentFolderId(checkRegionResult.getData().getParentFolderId());
            uploadResult.setFile(fileEntity);
            uploadResult.setPercent(100);
            uploadResult.setUploadId(uploadFileInfo.getUploadId());
            uploadResult.setFileName(uploadFileInfo.getName());
            uploadResult.setMessage("文件上传成功");
            return uploadResult;
        }
        // An exception from setRegionInfo or from the chunk upload leaves uploadResult null, so
        // the caller then gets null instead of an exception.
        try {
            setRegionInfo(uploadFileInfo, checkRegionResult);

            uploadResult = uploadFileByChunkAsync(token, uploadFileInfo, stream, calcMd5, upgradeStrategy, renameFileName, isUpdate, code, key);
            // Replaces the file entity of the last chunk reply with the ids from the region check.
            setFileInfo(uploadResult, checkRegionResult);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A server message of exactly "4", ignoring case, is swapped for readable text; any other
        // message is passed through unchanged.
        if (uploadResult != null && "4".equalsIgnoreCase(uploadResult.getMessage())) {
            uploadResult.setMessage("token或文件类型无效");
        }
        return uploadResult;
    }

    private static void setFileInfo(UploadFileResult uploadResult, CheckRegionResult checkRegionResult) {
        // Leaves the result unchanged when either object or the check data is missing.
        if (checkRegionResult != null && uploadResult != null && checkRegionResult.getData() != null) {
            FileEntity fileEntity = new FileEntity();
            fileEntity.setFileId(checkRegionResult.getData().getFileId());
            fileEntity.setFileVerId(checkRegionResult.getData().getFileVerId());
            fileEntity.setParentFolderId(checkRegionResult.getData().getParentFolderId());
            uploadResult.setFile(fileEntity);
        }
    }

    private static void setRegionInfo(UploadFileInfo uploadFileInfo, CheckRegionResult checkRegionResult) {
        // A zero result is success. Region id and hash are copied into the info, which sends them
        // as form fields and uses the region id as areaId in the head MD5 check.
        if (checkRegionResult != null && checkRegionResult.getResult() == 0) {
            uploadFileInfo.setRegionHash(checkRegionResult.getData().getRegionHash());
            uploadFileInfo.setRegionId(checkRegionResult.getData().getRegionId());
            if (checkRegionResult.getData().getRegionType() == RegionType.Branch) {
                // Redirects all later requests of this upload, and only of this upload, to the
                // branch region URL.
                uploadFileInfo.setRegionUrl(checkRegionResult.getData().getRegionUrl());
            }
        } else {
            // A positive result aborts the upload with the server's reason; a negative result sets
            // no region data and throws nothing, so the upload goes on against the base URL.
            if (checkRegionResult.getResult() > 0) {
                throw new RuntimeException(checkRegionResult.getReason());
            }
        }
    }

    private static CheckRegionResult getRegionInfoAsync(String token, UploadFileInfo uploadFileInfo, UpgradeStrategy upgradeStrategy, String renameFileName, String code, String masterFileId) {
        HashMap<String, String> checkRegionParams = getCheckRegionParams(token, uploadFileInfo, upgradeStrategy, renameFileName, code, masterFileId);
        try {
            // Trimming the trailing slash keeps the joined URL free of a double slash when baseUrl
            // ends in "/".
            String resultStr = HttpUtils.doPost(StringHelper.trimEnd(SdkBaseInfo.baseUrl, "/") + Uploader.CheckRegionUrl, checkRegionParams);
            ParserConfig globalInstance = ParserConfig.getGlobalInstance();
            // This registration goes on fastjson's process-wide parser config and is repeated on
            // every call; it has to be in place before parseObject so that regionType values are
            // read through EnumValueDeserializer.
            globalInstance.putDeserializer(RegionType.class, new EnumValueDeserializer());
            return JSONObject.parseObject(resultStr, CheckRegionResult.class);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return null;
        }
    }

    private static HashMap<String, String> getCheckRegionParams(String token, UploadFileInfo uploadFileInfo, UpgradeStrategy upgradeStrategy, String renameFileName, String code, String masterFileId) {
        // Form parameters of the check-and-create call that reserves the document record before
        // any data is sent.
        HashMap<String, String> checkRegionParam = new HashMap<String, String>();

        checkRegionParam.put("module", "RegionDocOperationApi");
        checkRegionParam.put("fun", "CheckAndCreateDocInfo");
        checkRegionParam.put("folderId", String.valueOf(uploadFileInfo.getParentFolderId()));
        checkRegionParam.put("masterFileId", masterFileId);
        checkRegionParam.put("token", token);
        // Under Rename the server is asked about the new name rather than the file's own name.
        checkRegionParam.put("fileName", upgradeStrategy == UpgradeStrategy.Rename ? renameFileName : uploadFileInfo.getName());
        checkRegionParam.put("fileRemark", StringUtils.defaultString(uploadFileInfo.getFileRemark()));
        checkRegionParam.put("size", String.valueOf(uploadFileInfo.getSize()));
        checkRegionParam.put("type", uploadFileInfo.getType());
        checkRegionParam.put("attachType", "0");
        checkRegionParam.put("code", code);
        checkRegionParam.put("strategy", "strategy");
        // Example: MajorUpgrade sends UPDATE, while Skip or Rename sends UPLOAD.
        checkRegionParam.put("fileModel", Uploader.UpdateStrategyList.contains(upgradeStrategy) ? "UPDATE" : "UPLOAD");

        // fullPath is sent only when it has text, and fileId only when positive, so new uploads,
        // whose fileId is 0, omit it.
        if (StringUtils.isNotBlank(uploadFileInfo.getFullPath())) {
            checkRegionParam.put("fullPath", uploadFileInfo.getFullPath());
        }
        if (uploadFileInfo.getFileId() > 0) {
            checkRegionParam.put("fileId", String.valueOf(uploadFileInfo.getFileId()));
        }
        return checkRegionParam;
    }

    private static boolean isExistsHeadMd5Async(String token, String headMd5, int areaId, String baseUrl) throws Exception {
        // Asks the server whether a file with this head MD5 is already known; the answer decides
        // whether the full-file MD5 is computed.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("module", "UploadFileManager");
        param.put("fun", "IsExistsHeadMd5");
        param.put("token", token);
        param.put("headMd5", headMd5);
        // The caller passes the region id, or 1 when the check set none.
        param.put("areaId", (areaId + ""));

        String response = HttpUtils.doPost(StringHelper.trimEnd(baseUrl, "/") + "/WebCore", param);
        Map result = JSONObject.parseObject(response, Map.class);
        boolean isExistsHeadMd5 = false;
        // A null parse result also leaves the answer false.
        if (result != null) {
            Object isExistsHeadMd5Obj = result.get("exists");
            // An absent exists field, as in an error reply, counts as false.
            isExistsHeadMd5 = Boolean.TRUE.equals(isExistsHeadMd5Obj);
        }
        return isExistsHeadMd5;
    }

    /**
     * 大文件分片上传
     *
     * @desc uploadFileByChunkAsync
     * @param token
     * @param uploadFileInfo
     * @param stream
     * @param calcMd5
     * @param upgradeStrategy
     * @param renameFileName
     * @param isUpdate
     * @param code
     * @param key
     * @return 最后一次分片返回的UploadFileResult
     * @throws Exception
     */
    private static UploadFileResult uploadFileByChunkAsync(String token, UploadFileInfo uploadFileInfo, BufferedInputStream stream, CalcMD5 calcMd5, UpgradeStrategy upgradeStrategy, String renameFileName, boolean isUpdate, String code, String key) throws Exception {
        UploadFileResult uploadResult = null;
        int updateCount = 0;
        String fileMd5 = "";
        // A file that fits in one chunk is never hashed; for example, a 3 MiB file has one chunk,
        // so the MD5 mode is ignored.
        if (uploadFileInfo.getChunks() <= 1) {
            calcMd5 = CalcMD5.None;
        }
        if (calcMd5 == CalcMD5.Before) {
            // The stream returned by getMD5 is used for the rest of the upload in place of the
            // caller's stream.
            Md5ResultEntity md5Entity = FileUtils.getMD5(stream, HeadMd5Size, uploadFileInfo.getName());
            String headMd5 = md5Entity.getMd5();
            stream = md5Entity.getInputStream();
            // The query goes to the branch region URL when the check set one, and otherwise to
            // baseUrl.
            if (isExistsHeadMd5Async(token, headMd5, uploadFileInfo.getRegionId() == null ? 1 : uploadFileInfo.getRegionId().intValue(), StringUtils.defaultIfBlank(uploadFileInfo.getRegionUrl(), SdkBaseInfo.baseUrl))) {
                // The full-file MD5 is computed only when the server already knows this head MD5.
                // Otherwise fileMd5 stays empty and is not sent. Hashing reads the stream to its
                // end, so the upload goes on from the copy that getMD5Three hands back.
                Md5ResultEntity fileMd5Entity = FileUtils.getMD5Three(stream);
                fileMd5 = fileMd5Entity.getMd5();
                stream = fileMd5Entity.getInputStream();
            }
        }else if(calcMd5 == CalcMD5.Uploading){
            stream.mark(0);
            stream.reset();
        }

        // Marks the start of the upload so a name-conflict retry can reset the stream back to it.
        // The mark holds one chunk: a conflict reported after a later chunk fails on the reset
        // instead of sending the wrong bytes.
        stream.mark(uploadFileInfo.getChunkSize() + 1);
        stream.reset();

        // Each pass posts one chunk, starting from the info's current chunk counter.
        while (uploadFileInfo.getChunk() < uploadFileInfo.getChunks()) {
            // For updates the strategy is applied before every post until the first restart,
            // setting FILE_MODE and FILE_INFO; new uploads keep UploadFileInfo's initial FILE_MODE
            // until a restart.
            if (isUpdate && updateCount <= 0) {
                uploadFileInfo = updateUploadFileInfoByUpgradeStrategy(uploadFileInfo, upgradeStrategy, renameFileName);
            }
            uploadResult = postFileAsync(token, uploadFileInfo,stream,fileMd5,code,key,renameFileName);
            // A restart happens only for an error reply whose message reports an existing file of
            // the same name, and never under Skip.
            if (uploadResult != null && uploadResult.getStatus().equalsIgnoreCase("error") && uploadResult.getMessage().equalsIgnoreCase("存在同名文件") && upgradeStrategy != UpgradeStrategy.Skip) {
                // Rewinds to the mark set before the loop, so the upload starts again from the
                // first chunk.
                stream.reset();
                uploadFileInfo.setChunk(0);
                // Each restart gets a fresh random uploadId, while hash keeps the id it was given
                // when the info was built.
                uploadFileInfo.setUploadId(UUID.randomUUID().toString());
                uploadFileInfo = updateUploadFileInfoByUpgradeStrategy(uploadFileInfo, upgradeStrategy, renameFileName);
                updateCount++;
                // Example: conflicts on four posts in a row raise updateCount to 4, which throws,
                // so at most three restarts happen; uploadFileInternalAsync catches the exception
                // and returns null.
                if (updateCount > 3) {
                    throw new RuntimeException("文件名重复：" + renameFileName);
                }
            } else {
                // Any other reply advances to the next chunk, including other errors and conflicts
                // under Skip; only the last reply is returned.
                uploadFileInfo.setChunk(uploadFileInfo.getChunk() + 1);
            }
        }
        return uploadResult;
    }

    /**
     * 调用WEB接口上传文件
     *
     * @desc postFileAsync
     * @param token  加密token
     * @param uploadFileInfo 上传文件信息
     * @param fileMd5 文件MD5
     * @param renameFileName 文件名（重命名策略时，有值）
     * @param stream 文件流
     * @param code  外链code
     * @param key  外链key
     * @return 本次上传返回的UploadFileResult
     * @throws Exception
     */
    private static UploadFileResult postFileAsync(String token, UploadFileInfo uploadFileInfo,BufferedInputStream stream,String fileMd5,String code,String key,String renameFileName) throws Exception {
        // Works on a local copy so the shared static template stays unchanged for later calls.
        String uploadUrl = UploadUrl;
        // Building the form reads this chunk's bytes from the stream, so each call moves the
        // stream forward by one chunk in multi-chunk mode.
        HttpEntity form = getMultipartFormContentAsync(uploadFileInfo, stream, fileMd5, renameFileName);

        String cookieStr = "";
        if(StringUtils.isNotBlank(code)){
            // An outward-link upload puts the code in the query, and the token is then appended as
            // its own parameter. The same code is also sent as a cookie whose name and value are
            // both the code.
            uploadUrl = uploadUrl.substring(0,uploadUrl.indexOf("?")) + "?code=" + code + "&token=";
            cookieStr = code+"="+code;
        }
        // The host is the branch region URL when the region check set one, and otherwise baseUrl;
        // the token is appended as raw text after "token=".
        String result = HttpUtils.httpPost(StringUtils.defaultIfBlank(uploadFileInfo.getRegionUrl(), SdkBaseInfo.baseUrl) + uploadUrl + token, form, cookieStr);
        return JSONObject.parseObject(result, UploadFileResult.class);
    }

    /**
     * 获取formData
     *
     * @desc getMultipartFormContentAsync
     * @param uploadFileInfo
     * @param stream
     * @param fileMd5
     * @param renameFileName
     * @return HttpEntity
     * @throws Exception
     */
    private static HttpEntity getMultipartFormContentAsync(UploadFileInfo uploadFileInfo, BufferedInputStream stream, String fileMd5, String renameFileName) throws Exception {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Browser-compatible mode with a UTF-8 charset lets non-ASCII file names in the part
        // headers be written as UTF-8.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));

        // Chunk count and the chunk index, counted from 0, are sent only for multi-chunk uploads;
        // a single-part post omits both.
        if (uploadFileInfo.getChunks() > 1) {
            builder.addPart("chunks", new StringBody(String.valueOf(uploadFileInfo.getChunks()), ContentType.TEXT_PLAIN));
            builder.addPart("chunk", new StringBody(String.valueOf(uploadFileInfo.getChunk()), ContentType.TEXT_PLAIN));
        }
        builder.addPart("id", new StringBody(uploadFileInfo.getId(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("name", new StringBody(uploadFileInfo.getName(), ContentType.create("text/plain", Consts.UTF_8)));
        // Without a rename name this repeats the name part.
        builder.addPart("fileName", new StringBody(renameFileName == null ? uploadFileInfo.getName() : renameFileName, ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("type", new StringBody(uploadFileInfo.getType(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("lastModifiedDate", new StringBody(DateUtils.getDateString(uploadFileInfo.getLastModifiedDate()), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("size", new StringBody(String.valueOf(uploadFileInfo.getSize()), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("FILE_MODE", new StringBody(uploadFileInfo.getFileMode(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("FILE_INFO", new StringBody(uploadFileInfo.getFileInfo(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("hash", new StringBody(uploadFileInfo.getHash(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("uploadId", new StringBody(uploadFileInfo.getUploadId(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("chunkSize", new StringBody(String.valueOf(uploadFileInfo.getChunkSize()), ContentType.create("text/plain", Consts.UTF_8)));
        // Blank fullPath, and null region id or hash, are sent as empty strings so these parts are
        // always present.
        builder.addPart("fullPath", StringUtils.isBlank(uploadFileInfo.getFullPath()) ? new StringBody("", ContentType.create("text/plain", Consts.UTF_8)) : new StringBody(uploadFileInfo.getFullPath(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("regionId", new StringBody(uploadFileInfo.getRegionId() == null ? "" : uploadFileInfo.getRegionId().toString(), ContentType.create("text/plain", Consts.UTF_8)));
        builder.addPart("regionHash", new StringBody(uploadFileInfo.getRegionHash() == null ? "" : uploadFileInfo.getRegionHash(), ContentType.create("text/plain", Consts.UTF_8)));
        // fileMd5 is present only when the Before mode found the head MD5 on the server and the
        // full-file MD5 was computed.
        if(StringUtils.isNotBlank(fileMd5)){
            builder.addPart("fileMd5", new StringBody(fileMd5, ContentType.create("text/plain", Consts.UTF_8)));
        }

        // Only one chunk is held in memory at a time. The bytes come from the stream's current
        // position, so the chunk index and the stream position must advance together.
        if (uploadFileInfo.getChunks() > 1) {
            byte[] buffer = new byte[uploadFileInfo.getChunkSize()];
            // The long cast keeps large offsets exact: chunk 500 times 5,242,880 bytes is
            // 2,621,440,000, which exceeds the int range.
            long uploadedSize = (long) uploadFileInfo.getChunk() * uploadFileInfo.getChunkSize();
            // The last chunk holds only the remainder. Example: a 12 MiB file in 5 MiB chunks
            // sends 5, 5 and then 2 MiB. One read may return fewer bytes than asked, so the chunk
            // is read in full.
            long bufferLength = Math.min(uploadFileInfo.getChunkSize(), uploadFileInfo.getSize() - uploadedSize);
            // readFully throws EOFException if the stream ends before the expected chunk length,
            // for example when the size from available() was larger than the real data.
            new DataInputStream(stream).readFully(buffer, 0, (int) bufferLength);
            builder.addPart("blockSize", new StringBody(String.valueOf(bufferLength), ContentType.create("text/plain", Consts.UTF_8)));
            // The exact-length copy makes the file part match blockSize on the shorter last chunk.
            byte[] destBuffer = new byte[(int) bufferLength];
            System.arraycopy(buffer, 0, destBuffer, 0, (int) bufferLength);
            builder.addPart("file", new ByteArrayBody(destBuffer, uploadFileInfo.getName()));
        } else {
            // A single-chunk upload sends the whole stream as the file part, so blockSize equals
            // the full size and the stream is read only when the request body is written.
            builder.addPart("blockSize", new StringBody(String.valueOf(uploadFileInfo.getSize()), ContentType.create("text/plain", Consts.UTF_8)));
            builder.addPart("file", new InputStreamBody(stream, uploadFileInfo.getName()));
        }
        return builder.build();
    }

    /**
     * 初始化文件上传信息
     *
     * @desc getUploadFileInfo
     * @param parentFolderId
     * @param fileInfo
     * @param fullPath
     * @param fileId
     * @return
     */
    public static UploadFileInfo getUploadFileInfo(int parentFolderId, File fileInfo, String fullPath, Long fileId) {
        // The info starts from the file on disk: name, size, last-modified date, and a content
        // type chosen by FileExtensionContentTypeProvider from the name.
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(fileInfo.getName());
        // A null fileId, as for new uploads and attachments, becomes 0, and the region check then
        // omits fileId.
        uploadFileInfo.setFileId(fileId == null ? 0 : fileId.intValue());
        uploadFileInfo.setChunkSize(Uploader.ChunkSize);
        uploadFileInfo.setParentFolderId(parentFolderId);
        uploadFileInfo.setType(FileExtensionContentTypeProvider.getContentType(fileInfo.getName()));
        Date lastModifiedDate = FileUtils.getFileLastModifiedDate(fileInfo);
        uploadFileInfo.setLastModifiedDate(lastModifiedDate);
        uploadFileInfo.setSize(fileInfo.length());
        ArrayList<String> strs = new ArrayList<String>();
        strs.add(String.valueOf(parentFolderId));
        strs.add(fileInfo.getName());
        strs.add("");
        strs.add("");
        strs.add("0");
        strs.add("");
        // FILE_INFO joins parent folder id, name, two empty fields, "0" and one more empty field;
        // updateUploadFileInfoByUpgradeStrategy rebuilds the same layout and must stay in step
        // with it.
        uploadFileInfo.setFileInfo(StringUtils.join(strs, Uploader.FileInfoSeparateChar));
        uploadFileInfo.setFullPath(fullPath);
        // hash and uploadId both start from the info's id; only uploadId is replaced on a
        // name-conflict restart.
        uploadFileInfo.setHash(uploadFileInfo.getId());
        uploadFileInfo.setUploadId(uploadFileInfo.getId());
        // Example: a file of exactly 5 MiB gives one chunk and a single-part post, while 5 MiB
        // plus one byte gives ceil(1.0000002) = 2 chunks.
        uploadFileInfo.setChunks((int) Math.ceil(fileInfo.length() / (uploadFileInfo.getChunkSize() * 1.0)));
        // An empty file gives 0 chunks; setting the counter to 1 keeps the chunk loop from
        // running, which leaves the empty case to the shortcut in uploadFileInternalAsync.
        if (uploadFileInfo.getChunks() <= 0) {
            uploadFileInfo.setChunk(1);
        }
        return uploadFileInfo;
    }

    /**
     * 初始化文件上传信息
     *
     * @desc getUploadFileInfo
     * @param parentFolderId
     * @param fileName
     * @param stream
     * @param fullPath
     * @param fileId
     * @return
     * @throws IOException
     */
    public static UploadFileInfo getUploadFileInfo(int parentFolderId, String fileName, BufferedInputStream stream, String fullPath, Long fileId) throws IOException {
        // Same layout as the File overload, but the date is the current time and the size comes
        // from the stream.
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(fileName);
        uploadFileInfo.setFileId(fileId == null ? 0 : fileId.intValue());
        uploadFileInfo.setChunkSize(Uploader.ChunkSize);
        uploadFileInfo.setParentFolderId(parentFolderId);
        uploadFileInfo.setType(FileExtensionContentTypeProvider.getContentType(fileName));
        uploadFileInfo.setLastModifiedDate(new Date());
        // available() counts only the bytes readable without blocking, so the size is right only
        // while the stream sits at its start.
        uploadFileInfo.setSize(stream.available());
        ArrayList<String> strs = new ArrayList<String>();
        strs.add(String.valueOf(parentFolderId));
        strs.add(fileName);
        strs.add("");
        strs.add("");
        strs.add("0");
        strs.add("");
        uploadFileInfo.setFileInfo(StringUtils.join(strs, Uploader.FileInfoSeparateChar));
        uploadFileInfo.setFullPath(fullPath);
        uploadFileInfo.setHash(uploadFileInfo.getId());
        uploadFileInfo.setUploadId(uploadFileInfo.getId());
        // A second available() call sets the chunk count, so nothing may read from the stream
        // between the two calls.
        uploadFileInfo.setChunks((int) Math.ceil(stream.available() / (uploadFileInfo.getChunkSize() * 1.0)));
        if (uploadFileInfo.getChunks() <= 0) {
            uploadFileInfo.setChunk(1);
        }
        return uploadFileInfo;
    }

    /**
     * 根据重名策略，更新上传文件信息
     *
     * @desc updateUploadFileInfoByUpgradeStrategy
     * @param uploadFileInfo
     * @param upgradeStrategy
     * @param renameFileName
     * @return
     */
    private static UploadFileInfo updateUploadFileInfoByUpgradeStrategy(UploadFileInfo uploadFileInfo, UpgradeStrategy upgradeStrategy, String renameFileName) {
        // Mutates the given info in place and returns the same object, so the reassignments at
        // call sites keep pointing at one info.
        switch (upgradeStrategy) {
            case MinorUpgrade:
            case MajorUpgrade:
            case OverlayLatestVersion:
                // The upgrade strategies mark the post as an update and rebuild FILE_INFO with the
                // current name.
                uploadFileInfo.setFileMode("UPDATE");
                ArrayList<String> strs = new ArrayList<String>();
                strs.add(String.valueOf(uploadFileInfo.getParentFolderId()));
                strs.add(uploadFileInfo.getName());
                strs.add("");
                strs.add("");
                strs.add("0");
                strs.add("");
                uploadFileInfo.setFileInfo(StringUtils.join(strs, Uploader.FileInfoSeparateChar));
                break;
            case Rename:
                // Rename fails without a name even when called during a restart, although
                // uploadFileInternalAsync already checked it.
                uploadFileInfo.setFileMode("UPLOAD");
                if (StringUtils.isBlank(renameFileName)) {
                    throw new RuntimeException("当重名策略设置为重命名时，renameFileName不能为空");
                }
                renameFileName = renameFileName.replace(FileUtils.getPathExtension(renameFileName), "") + FileUtils.getPathExtension(uploadFileInfo.getName());
                strs = new ArrayList<String>();
                strs.add(String.valueOf(uploadFileInfo.getParentFolderId()));
                // FILE_INFO keeps the info's current name.
                strs.add(uploadFileInfo.getName());
                strs.add("");
                strs.add("");
                strs.add("0");
                strs.add("");
                uploadFileInfo.setFileInfo(StringUtils.join(strs, Uploader.FileInfoSeparateChar));
                break;
            default:
                // Skip, and any strategy not listed above, posts as a plain upload.
                uploadFileInfo.setFileMode("UPLOAD");
                strs = new ArrayList<String>();
                strs.add(String.valueOf(uploadFileInfo.getParentFolderId()));
                strs.add(uploadFileInfo.getName());
                strs.add("");
                strs.add("");
                strs.add("0");
                strs.add("");
                uploadFileInfo.setFileInfo(StringUtils.join(strs, Uploader.FileInfoSeparateChar));
                break;
        }
        return uploadFileInfo;
    }
}
