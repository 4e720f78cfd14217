/*
 * Stub server (stubs/): the document server's upload routes. The three-step transfer
 * (/api/services/Transfer/StartUploadFile, UploadFileBlock, EndUploadFile) and the chunked upload
 * (/WebCore CheckAndCreateDocInfo and IsExistsHeadMd5, then /document/upload) both store the
 * received bytes as the latest version of a file under the storage directory. Uploads into a
 * branch-region folder must send their data through /branch.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

class UploadService {

    private static final String TRANSFER = "/api/services/Transfer/";
    private static final int HEAD_MD5_SIZE = 1024 * 1024;

    private final StubServer stub;

    private UploadService(StubServer stub) {
        this.stub = stub;
    }

    static void register(StubServer stub) {
        UploadService service = new UploadService(stub);
        stub.route(TRANSFER + "StartUploadFile", service::startUploadFile);
        stub.route(TRANSFER + "UploadFileBlock", service::uploadFileBlock);
        stub.route(TRANSFER + "EndUploadFile", service::endUploadFile);
        stub.route("/WebCore", service::webCore);
        stub.route("/document/upload", service::upload);
    }

    // ---- three-step transfer ----

    private Object startUploadFile(StubServer.Request r) {
        JSONObject folder = stub.folders.get(r.params.getIntValue("parentId"));
        String name = r.params.getString("name");
        if (stub.userByToken(r.params.getString("token")) == null) {
            return transferResult(2, "unknown token");
        } else if (folder == null) {
            return transferResult(3, "no folder " + r.params.getIntValue("parentId"));
        } else if (StringUtils.isBlank(name) || StringUtils.isBlank(r.params.getString("uploadId"))) {
            return transferResult(5, "name and uploadId are needed");
        }
        String dir = folder.getString("id");
        JSONObject file = stub.newVersion(stub.fileByName(dir, name), folder.getIntValue("id"), dir, name);
        if (StringUtils.isNotBlank(r.params.getString("remark"))) {
            file.put("remark", r.params.getString("remark"));
        }
        boolean branch = folder.getIntValue("regionType") == 2;
        JSONObject upload = stub.openUpload(file, r.params.getLongValue("fileSize"), branch);
        upload.put("uploadId", r.params.getString("uploadId"));
        JSONObject result = transferResult(0, "");
        result.put("UploadId", upload.get("uploadId"));
        result.put("FileId", upload.get("fileId"));
        result.put("FileVerId", upload.get("fileVerId"));
        result.put("RegionHash", upload.get("regionHash"));
        result.put("RegionId", folder.getIntValue("regionType"));
        result.put("RegionType", folder.getIntValue("regionType"));
        result.put("RegionUrl", branch ? stub.branchUrl() + TRANSFER + "UploadFileBlock" : "");
        return result;
    }

    private Object uploadFileBlock(StubServer.Request r) throws IOException {
        JSONObject upload = stub.uploads.get(r.params.getString("RegionHash"));
        String refusal = transferRefusal(r, upload);
        byte[] block = r.params.getBytes("blockData");
        if (refusal != null) {
            return transferResult(6, refusal);
        } else if (upload.getBooleanValue("branch") != r.branch) {
            return transferResult(7, "block sent to the wrong region");
        } else if (block.length != r.params.getLongValue("dataSize")) {
            return transferResult(8, "dataSize " + r.params.getLongValue("dataSize") + " but " + block.length + " bytes");
        }
        stub.writeAt(upload, r.params.getLongValue("FilePos"), block);
        return transferResult(0, "");
    }

    private Object endUploadFile(StubServer.Request r) throws IOException {
        JSONObject upload = stub.uploads.get(r.params.getString("RegionHash"));
        String refusal = transferRefusal(r, upload);
        if (refusal == null) {
            refusal = stub.finishUpload(upload);
        }
        if (refusal != null) {
            return transferResult(9, refusal);
        }
        JSONObject result = transferResult(0, "");
        result.put("FileId", upload.get("fileId"));
        result.put("FileVerId", upload.get("fileVerId"));
        return result;
    }

    private String transferRefusal(StubServer.Request r, JSONObject upload) {
        if (stub.userByToken(r.params.getString("token")) == null) {
            return "unknown token";
        } else if (upload == null || !Objects.equals(upload.getString("uploadId"), r.params.getString("uploadId"))) {
            return "no upload " + r.params.getString("uploadId");
        }
        return null;
    }

    private static JSONObject transferResult(int result, String message) {
        JSONObject answer = new JSONObject();
        answer.put("Result", result);
        answer.put("Message", message);
        return answer;
    }

    // ---- chunked upload ----

    private Object webCore(StubServer.Request r) throws IOException {
        String fun = r.params.getString("module") + "." + r.params.getString("fun");
        if ("RegionDocOperationApi.CheckAndCreateDocInfo".equals(fun)) {
            return checkAndCreateDocInfo(r);
        } else if ("UploadFileManager.IsExistsHeadMd5".equals(fun)) {
            JSONObject answer = new JSONObject();
            answer.put("exists", stub.userByToken(r.params.getString("token")) != null && headMd5Exists(r.params.getString("headMd5")));
            return answer;
        }
        return null;
    }

    /**
     * Checks the caller and the folder (or master file of an attachment), then creates the file,
     * or a new version of it for fileModel UPDATE, and opens its upload.
     */
    private Object checkAndCreateDocInfo(StubServer.Request r) throws IOException {
        int folderId = r.params.getIntValue("folderId");
        String masterFileId = r.params.getString("masterFileId");
        String name = r.params.getString("fileName");
        boolean update = "UPDATE".equals(r.params.getString("fileModel"));
        JSONObject folder = stub.folders.get(folderId);
        if (!isAllowed(r, folderId)) {
            return checkResult(4, "invalid token or outward-link code", null);
        } else if (StringUtils.isNotBlank(masterFileId) ? stub.files.get(Integer.valueOf(masterFileId)) == null : folder == null) {
            return checkResult(3, StringUtils.isNotBlank(masterFileId) ? "no master file " + masterFileId : "no folder " + folderId, null);
        }
        String dir = StringUtils.isNotBlank(masterFileId) ? "attachments/" + masterFileId : String.valueOf(folderId);
        boolean branch = StringUtils.isBlank(masterFileId) && folder.getIntValue("regionType") == 2;
        JSONObject existing = stub.fileByName(dir, name);
        if (update && r.params.getIntValue("fileId") > 0) {
            existing = stub.files.get(r.params.getIntValue("fileId"));
            if (existing == null) {
                return checkResult(3, "no file " + r.params.getIntValue("fileId"), null);
            }
        } else if (existing != null && !update) {
            return checkResult(2, "a file named " + name + " already exists", null);
        }
        JSONObject file = stub.newVersion(existing, folderId, dir, name);
        if (StringUtils.isNotBlank(masterFileId)) {
            file.put("masterFileId", Integer.valueOf(masterFileId));
        }
        if (StringUtils.isNotBlank(r.params.getString("fileRemark"))) {
            file.put("remark", r.params.getString("fileRemark"));
        }
        JSONObject upload = stub.openUpload(file, r.params.getLongValue("size"), branch);
        if (r.params.getLongValue("size") == 0) {
            stub.finishUpload(upload);
        }
        JSONObject data = new JSONObject();
        data.put("fileId", file.get("id"));
        data.put("fileVerId", file.get("fileVerId"));
        data.put("parentFolderId", folderId);
        data.put("regionHash", upload.get("regionHash"));
        data.put("regionId", branch ? 2 : 1);
        data.put("regionType", branch ? 2 : 1);
        data.put("regionUrl", branch ? stub.branchUrl() : stub.baseUrl());
        return checkResult(0, "", data);
    }

    /** A valid token, or an outward-link code of this folder when a code is given. */
    private boolean isAllowed(StubServer.Request r, int folderId) {
        String code = r.params.getString("code");
        if (StringUtils.isBlank(code)) {
            return stub.userByToken(r.params.getString("token")) != null;
        }
        for (Object link : stub.data.getJSONArray("outwardLinks")) {
            if (code.equals(((JSONObject) link).getString("code")) && (folderId == -1 || ((JSONObject) link).getIntValue("folderId") == folderId)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject checkResult(int result, String reason, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        answer.put("reason", reason);
        answer.put("data", data);
        return answer;
    }

    private boolean headMd5Exists(String headMd5) throws IOException {
        for (JSONObject file : stub.files.values()) {
            if (file.containsKey("path")) {
                byte[] head = new byte[HEAD_MD5_SIZE];
                InputStream in = new FileInputStream(file.getString("path"));
                try {
                    in.read(head);
                } finally {
                    in.close();
                }
                if (DigestUtils.md5Hex(head).equals(headMd5)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One chunk of a file the check opened; the last one stores the file. */
    private Object upload(StubServer.Request r) throws IOException {
        JSONObject upload = stub.uploads.get(r.params.getString("regionHash"));
        if (!isAllowed(r, -1)) {
            return uploadResult(r, "error", 0, "4");
        } else if (upload == null) {
            return uploadResult(r, "error", 0, "no upload " + r.params.getString("regionHash"));
        } else if (upload.getBooleanValue("branch") != r.branch) {
            return uploadResult(r, "error", 0, "chunk sent to the wrong region");
        }
        int chunk = r.params.getIntValue("chunk");
        int chunks = r.params.containsKey("chunks") ? r.params.getIntValue("chunks") : 1;
        stub.writeAt(upload, (long) chunk * r.params.getLongValue("chunkSize"), r.files.get("file"));
        JSONArray received = upload.getJSONArray("chunksReceived");
        if (!received.contains(chunk)) {
            received.add(chunk);
        }
        if (received.size() < chunks) {
            return uploadResult(r, "Uploading", received.size() * 100 / chunks, "");
        }
        String fileMd5 = r.params.getString("fileMd5");
        File part = stub.partFile(upload);
        if (StringUtils.isNotBlank(fileMd5) && !fileMd5.equals(DigestUtils.md5Hex(Files.readAllBytes(part.toPath())))) {
            return uploadResult(r, "error", 0, "fileMd5 does not match the content");
        }
        String error = stub.finishUpload(upload);
        if (error != null) {
            return uploadResult(r, "error", 0, error);
        }
        stub.files.get(upload.getInteger("fileId")).put("fileMd5", fileMd5);
        return uploadResult(r, "End", 100, "");
    }

    private static JSONObject uploadResult(StubServer.Request r, String status, int percent, String message) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("percent", percent);
        answer.put("message", message);
        answer.put("uploadId", r.params.getString("uploadId"));
        answer.put("fileName", r.params.getString("name"));
        return answer;
    }
}
