/*
 * Drives FileThreeUpload and FileUpload against the stub server from StubServerSupport and checks
 * the result on the stub's side. Each test gets a token from login() or uses a bad one, builds
 * StartUploadParams with a fresh upload id, uploads a file from randomFile, then compares the
 * bytes under storage/<folder>/<name> and counts matching entries in the stub's request log. The
 * log is cleared before each test, so counts cover one test only. The tests cover routing of block
 * requests, empty files, refused tokens, missing files and whether the source file is left open.
 */
package com.melrenex.file;

import com.melrenex.StubServerSupport;
import com.melrenex.model.upload.StartUploadParams;
import com.melrenex.utils.FileUpload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class ThreeStepUploadTest extends StubServerSupport {

    /**
     * count compares whole log entries for equality, so a block sent under another path prefix
     * such as /branch does not count here.
     */
    private static final String BLOCK = "POST /api/services/Transfer/UploadFileBlock";

    @Test
    public void fileThreeUploadStoresOneBlockAndThreeBlockFiles() throws Exception {
        String token = login();
        // 100 KiB and 7 MiB; the final count of 4 is one block for the small file plus three for
        // the large one.
        for (int size : new int[]{100 * 1024, 7 * 1024 * 1024}) {
            File file = randomFile("three-" + size + ".bin", size);
            // Folder 35 here, so the stored copy is expected at 35/<name>.
            FileThreeUpload.uploadFile(file.getPath(), 35, params(token));
            assertArrayEquals(Files.readAllBytes(file.toPath()), stored("35/" + file.getName()));
        }
        // The log is not cleared inside the loop, so this count covers both uploads.
        assertEquals(4, count(BLOCK));
    }

    @Test
    public void fileUploadStoresWhatItsCallerDescribes() throws Exception {
        String token = login();
        for (int size : new int[]{1024, 7 * 1024 * 1024}) {
            File file = randomFile("file-upload-" + size + ".bin", size);
            // FileUpload gets its folder, name and size from the params rather than the file;
            // fileUploadParams sets folder 1, hence the 1/ path below.
            FileUpload.uploadFile(token, file, fileUploadParams(token, file));
            assertArrayEquals(Files.readAllBytes(file.toPath()), stored("1/" + file.getName()));
            // After uploadFile returns, no descriptor of this process may still point at the
            // source file.
            assertFalse(isOpen(file));
        }
        // 1 KiB and 7 MiB give 1 + 3 blocks, the same total as the first test.
        assertEquals(4, count(BLOCK));
    }

    @Test
    public void blocksOfABranchFolderGoToTheRegionUrl() throws Exception {
        File file = randomFile("branch.bin", 4 * 1024 * 1024);
        // Folder 40 is a branch folder: a 4 MiB file is expected to send its two blocks under
        // /branch and none to the base path.
        FileThreeUpload.uploadFile(file.getPath(), 40, params(login()));
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored("40/branch.bin"));
        assertEquals(2, count("POST /branch/api/services/Transfer/UploadFileBlock"));
        assertEquals(0, count(BLOCK));
    }

    @Test
    public void anEmptyFileEndsWithoutABlock() throws Exception {
        File file = randomFile("empty.bin", 0);
        // randomFile with size 0 writes an empty file.
        FileThreeUpload.uploadFile(file.getPath(), 1, params(login()));
        assertEquals(0, stored("1/empty.bin").length);
        assertEquals(0, count(BLOCK));
        // The upload is still closed with exactly one EndUploadFile request.
        assertEquals(1, count("POST /api/services/Transfer/EndUploadFile"));
    }

    @Test
    public void aBadTokenIsRefusedBeforeAnyBlock() throws Exception {
        File file = randomFile("refused.bin", 1024);
        try {
            // Both calls here use "bad-token" and no login, so the log holds only the requests
            // these refused uploads make.
            FileThreeUpload.uploadFile(file.getPath(), 1, params("bad-token"));
            // fail() throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail();
        } catch (RuntimeException e) {
            assertEquals("开始上传失败。。unknown token", e.getMessage());
        }
        // No try here: FileUpload is expected to return without throwing when the token is
        // refused.
        FileUpload.uploadFile("bad-token", file, fileUploadParams("bad-token", file));
        // Two entries in all for both refused uploads together, and nothing is stored.
        assertEquals(2, stub.requestLog.size());
        assertFalse(new File(storage, "1/refused.bin").exists());
    }

    @Test
    public void fileUploadOfAMissingFileSendsNothing() {
        String token = login();
        File missing = new File(temp, "missing.bin");
        // Clearing after login keeps the login request out of the count.
        stub.requestLog.clear();
        // The file does not exist, so its length is 0 and nothing may be sent.
        FileUpload.uploadFile(token, missing, fileUploadParams(token, missing));
        assertEquals(0, stub.requestLog.size());
        assertFalse(new File(storage, "1/missing.bin").exists());
    }

    /** Whether a descriptor of this process still refers to file (Linux). */
    private static boolean isOpen(File file) throws IOException {
        // toRealPath resolves symbolic links so the path compares equal to what readSymbolicLink
        // returns; it throws if the file is gone.
        Path target = file.toPath().toRealPath();
        // Each entry of /proc/self/fd is a link to what that descriptor has open;
        // try-with-resources closes the listing's own descriptor afterwards.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            return descriptors.anyMatch(descriptor -> {
                try {
                    return Files.readSymbolicLink(descriptor).equals(target);
                } catch (IOException closedMeanwhile) {
                    return false;
                }
            });
        }
    }

    /** FileUpload sends what its caller describes: folder 1 and the file's name and size. */
    private static StartUploadParams fileUploadParams(String token, File file) {
        StartUploadParams params = params(token);
        params.setParentId(1);
        params.setName(file.getName());
        // For a missing file length() is 0, so that case sends size 0.
        params.setFileSize(file.length());
        return params;
    }

    private static StartUploadParams params(String token) {
        StartUploadParams params = new StartUploadParams();
        params.setToken(token);
        // A new random id for each call keeps uploads within one test from sharing an id.
        params.setUploadId(UUID.randomUUID().toString());
        return params;
    }
}
