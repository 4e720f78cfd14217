/*
 * Uploads files through Uploader and UploaderUtils against the stub server and checks what was
 * stored. Tests log in, make files with randomFile, upload them by path, by stream or by buffered
 * stream into folders, and pass the result to assertStored, which compares the stub's record path
 * and the stored bytes. Chunk requests are counted in the stub's request log, which is cleared
 * before each test. The tests also cover same-name strategies, new versions of a file,
 * attachments, uploads through an outward link, branch folders, empty files, rejected arguments
 * and streams that cannot report their length.
 */
package com.melrenex.upload;

import com.melrenex.StubServerSupport;
import com.melrenex.model.UploadFileResult;
import com.melrenex.model.menum.UpdateUpgradeStrategy;
import com.melrenex.model.upload.UploadFileInfo;
import com.melrenex.model.upload.uploadenum.CalcMD5;
import com.melrenex.model.upload.uploadenum.UpgradeStrategy;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.FileUtils;
import com.melrenex.utils.UploaderUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UploaderTest extends StubServerSupport {

    private static final int MB = 1024 * 1024;
    /**
     * One entry per chunk posted to the base address; branch uploads use another path and are not
     * counted.
     */
    private static final String UPLOAD = "POST /document/upload";

    @Test
    public void uploadsNewFilesByPathAndByStreamInOneOrThreeChunks() throws Exception {
        String token = login();
        File small = randomFile("small.bin", 100 * 1024);
        // The two trailing nulls are passed for the last two arguments in most calls here.
        UploadFileResult result = Uploader.uploadFileAsync(token, small.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null);
        assertEquals("End", result.getStatus());
        assertStored(small, "1/small.bin", result);

        File big = randomFile("big.bin", 12 * MB);
        assertStored(big, "1/big.bin", Uploader.uploadFileAsync(token, big.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null));
        // The stream overload takes the file name as its own argument.
        result = Uploader.uploadFileAsync(token, "streamed.bin", stream(big), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null);
        assertStored(big, "1/streamed.bin", result);
        // 100 KiB takes one chunk and each 12 MiB upload three: 1 + 3 + 3 = 7.
        assertEquals(7, count(UPLOAD));
    }

    @Test
    public void calcMd5BeforeSendsTheFileMd5WhenItsHeadIsStored() throws Exception {
        String token = login();
        // The md5 of this file's head begins with a zero digit.
        File first = randomFile("head-first.bin", 11 * MB + 10);
        // A file of the working directory with the upload's name is left as it is.
        File bystander = new File("head-first.bin");
        // A one-byte file in the working directory with the same name as the upload; it must still
        // hold that byte at the end.
        Files.write(bystander.toPath(), new byte[]{7});
        // deleteOnExit removes it only when the JVM exits.
        bystander.deleteOnExit();
        UploadFileResult result = Uploader.uploadFileAsync(token, first.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.Before, null, null);
        // The first upload of this content leaves fileMd5 unset in the stub's record.
        assertNull(stub.file(result.getFile().getFileId()).getString("fileMd5"));

        File second = new File(Files.createTempDirectory(temp.toPath(), "upload").toFile(), "head-second.bin");
        // A byte-for-byte copy under another name, so its head matches the one already stored.
        Files.copy(first.toPath(), second.toPath());
        result = Uploader.uploadFileAsync(token, second.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.Before, null, null);
        assertStored(second, "1/head-second.bin", result);
        // This time the record holds the md5 of the whole file.
        assertEquals(DigestUtils.md5Hex(Files.readAllBytes(second.toPath())), stub.file(result.getFile().getFileId()).getString("fileMd5"));
        // Four WebCore requests across both uploads.
        assertEquals(4, count("POST /WebCore"));
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(bystander.toPath()));
    }

    @Test
    public void sameNameIsRefusedRenamedOrUpgradedByStrategy() throws Exception {
        String token = login();
        File file = randomFile("same.txt", 2048);
        UploadFileResult first = Uploader.uploadFileAsync(token, file.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null);
        // Cleared so the count below covers only the second upload.
        stub.requestLog.clear();
        // With Skip an existing name gives null and no chunk is sent.
        assertNull(Uploader.uploadFileAsync(token, file.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null));
        assertEquals(0, count(UPLOAD));

        assertStored(file, "1/renamed.txt", Uploader.uploadFileAsync(token, file.getPath(), 1, UpgradeStrategy.Rename, CalcMD5.None, "renamed.txt", null));
        // randomFile seeds Random with the size, so equal sizes give equal bytes; 4096 differs
        // from 2048, and the new temporary folder keeps the first file as it was.
        File changed = randomFile("same.txt", 4096);
        UploadFileResult upgraded = Uploader.uploadFileAsync(token, changed.getPath(), 1, UpgradeStrategy.MinorUpgrade, CalcMD5.None, null, null);
        assertStored(changed, "1/same.txt", upgraded);
        assertEquals(first.getFile().getFileId(), upgraded.getFile().getFileId());
        // A minor upgrade keeps the file id and raises the version id.
        assertTrue(upgraded.getFile().getFileVerId() > first.getFile().getFileVerId());
    }

    @Test
    public void updateFileAsyncMakesANewVersionOfTheGivenFile() throws Exception {
        String token = login();
        long fileId = Uploader.uploadFileAsync(token, randomFile("report.txt", 1000).getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null).getFile().getFileId();
        File byPath = randomFile("local-name.txt", 3000);
        UploadFileResult result = Uploader.updateFileAsync(token, fileId, byPath.getPath(), 1, UpdateUpgradeStrategy.MinorUpgrade, CalcMD5.None, null);
        assertEquals(fileId, result.getFile().getFileId());
        // The new version is stored under the existing file's name, not the local name.
        assertStored(byPath, "1/report.txt", result);

        File byStream = randomFile("other.txt", 6 * MB);
        // An update from a 6 MiB stream that overlays the latest version.
        result = Uploader.updateFileAsync(token, fileId, "other.txt", stream(byStream), 1, UpdateUpgradeStrategy.OverlayLatestVersion, CalcMD5.None);
        assertEquals(fileId, result.getFile().getFileId());
        assertStored(byStream, "1/report.txt", result);
    }

    @Test
    public void attachmentAndOutwardLinkUploads() throws Exception {
        String token = login();
        File attachment = randomFile("attachment.pdf", 5000);
        // The master file id is passed as a string; the attachment is stored under attachments/34.
        UploadFileResult result = Uploader.uploadAttachFile(token, "34", attachment.getPath(), UpgradeStrategy.Skip, CalcMD5.None, null);
        assertStored(attachment, "attachments/34/attachment.pdf", result);
        assertEquals(34, stub.file(result.getFile().getFileId()).getIntValue("masterFileId"));

        File shared = randomFile("shared.bin", 6 * MB);
        // An upload made as "guest" through the link id and key into folder 35.
        result = Uploader.uploadFileOnOutPublishAsync("guest", shared.getPath(), 35, "out-link-7f3a", "key", UpgradeStrategy.Skip, CalcMD5.None, null, null);
        assertStored(shared, "35/shared.bin", result);
        // The same link into folder 1 with Rename gives null.
        assertNull(Uploader.uploadFileOnOutPublishAsync("guest", shared.getPath(), 1, "out-link-7f3a", "key", UpgradeStrategy.Rename, CalcMD5.None, "x.bin", null));
    }

    @Test
    public void aBranchFolderIsUploadedThroughItsRegionUrl() throws Exception {
        String token = login();
        File file = randomFile("branch.bin", 6 * MB);
        File other = randomFile("alongside.bin", 12 * MB);
        // An upload to folder 1 runs at the same time and keeps to the base address.
        ExecutorService alongside = Executors.newSingleThreadExecutor();
        // The upload to folder 1 runs on another thread while the branch upload runs on this one.
        Future<UploadFileResult> otherResult = alongside.submit(() -> Uploader.uploadFileAsync(token, other.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null));
        assertStored(file, "40/branch.bin", Uploader.uploadFileAsync(token, file.getPath(), 40, UpgradeStrategy.Skip, CalcMD5.None, null, null));
        assertStored(other, "1/alongside.bin", otherResult.get());
        alongside.shutdown();
        // The 6 MiB branch upload sends two chunks under /branch, and the base address is
        // unchanged afterwards.
        assertEquals(2, count("POST /branch/document/upload"));
        assertEquals(stub.baseUrl(), SdkBaseInfo.baseUrl);
    }

    @Test
    public void anEmptyFileEndsAtOnce() throws Exception {
        File file = randomFile("empty.txt", 0);
        UploadFileResult result = Uploader.uploadFileAsync(login(), file.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null);
        // An empty file is reported at 100 percent without any chunk.
        assertEquals(100, result.getPercent());
        assertStored(file, "1/empty.txt", result);
        assertEquals(0, count(UPLOAD));
    }

    @Test
    public void aBlankTokenOrARenameWithoutANameThrowsBeforeAnyRequest() throws Exception {
        File file = randomFile("never.txt", 10);
        // Case one: a blank token with Skip; case two: Rename with an empty new name.
        for (String[] call : new String[][]{{" ", "Skip", "x.txt"}, {"token", "Rename", ""}}) {
            try {
                Uploader.uploadFileAsync(call[0], file.getPath(), 1, UpgradeStrategy.valueOf(call[1]), CalcMD5.None, call[2], null);
                // fail() throws an AssertionError, which is not a RuntimeException, so the catch
                // does not hide it.
                fail();
            } catch (RuntimeException expected) {
                // No login here and the log is cleared before the test, so any request at all
                // would show.
                assertEquals(0, stub.requestLog.size());
            }
        }
    }

    @Test
    public void uploaderUtilsCallsAsTheDemoMakesThem() throws Exception {
        String token = login();
        File file = randomFile("utils.docx", 3000);
        // The md5 choice is passed as its numeric value; the last argument is 0 here and the
        // existing file's id in the next call.
        UploadFileResult result = UploaderUtils.uploadFile(token, file.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.Before.getValue(), null, null, 0);
        assertStored(file, "1/utils.docx", result);
        long fileId = result.getFile().getFileId();

        File big = randomFile("utils-update.zip", 7 * MB);
        // An upgrade of that file with a remark; the content is stored under its name utils.docx
        // and the stub keeps the remark.
        result = UploaderUtils.uploadFile(token, big.getPath(), 1, UpgradeStrategy.MinorUpgrade, CalcMD5.Before.getValue(), null, null, (int) fileId, "这是我上传的");
        assertStored(big, "1/utils.docx", result);
        assertEquals("这是我上传的", stub.file(fileId).getString("remark"));

        // The info carries the file id, so the stream upload becomes a new version of that file.
        result = UploaderUtils.uploadFileByStream(token, 1, UpgradeStrategy.MinorUpgrade, CalcMD5.Before.getValue(), null, new FileInputStream(file), info(file, (int) fileId));
        assertEquals(fileId, result.getFile().getFileId());
        assertStored(file, "1/utils.docx", result);

        // With Rename the content is stored under the new name given.
        result = UploaderUtils.uploadFileByStream(token, 1, UpgradeStrategy.Rename, CalcMD5.Before.getValue(), "文件名更新.xlsx", new FileInputStream(big), info(big, (int) fileId));
        assertStored(big, "1/文件名更新.xlsx", result);

        File buffered = randomFile("buffered.docx", 9000);
        // An empty name, file id 0 and an explicit length.
        result = UploaderUtils.uploadFileByBufferedInputStream(token, 1, UpgradeStrategy.MinorUpgrade, CalcMD5.Before.getValue(), "", stream(buffered), info(buffered, 0), buffered.length());
        assertStored(buffered, "1/buffered.docx", result);
    }

    @Test
    public void uploadFileByBufferedInputStreamTakesTheLengthOfAStreamThatCannotReportIt() throws Exception {
        String token = login();
        // 10000 bytes and 12 MiB.
        for (int size : new int[]{10000, 12 * MB}) {
            File file = randomFile("unsized-" + size + ".bin", size);
            // Like a pipe or a socket: available() answers 0 and a read gives at most 4 KiB.
            InputStream unsized = new FilterInputStream(new FileInputStream(file)) {
                @Override
                public int available() {
                    return 0;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // At most 4 KiB per read, so the uploader must loop until it has the full
                    // length.
                    return super.read(b, off, Math.min(len, 4096));
                }
            };
            // The length comes from the size argument, since available() reports 0.
            UploadFileResult result = UploaderUtils.uploadFileByBufferedInputStream(token, 1, UpgradeStrategy.Skip, CalcMD5.None.getValue(), null, new BufferedInputStream(unsized), info(file, 0), size);
            assertStored(file, "1/" + file.getName(), result);
        }
    }

    /**
     * Fills name, MIME type and last-modified date from the file; fileId names the file to update,
     * 0 where none is.
     */
    private static UploadFileInfo info(File file, int fileId) throws IOException {
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(file.getName());
        uploadFileInfo.setType(FileUtils.getMimeType(file.getPath()));
        uploadFileInfo.setLastModifiedDate(FileUtils.getFileLastModifiedDate(file));
        uploadFileInfo.setFileId(fileId);
        return uploadFileInfo;
    }

    private static BufferedInputStream stream(File file) throws IOException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    /**
     * The stub's record path for the returned file id must be the absolute path under storage, and
     * the stored bytes must equal the source.
     */
    private static void assertStored(File source, String path, UploadFileResult result) throws IOException {
        assertEquals(stub.file(result.getFile().getFileId()).getString("path"), new File(storage, path).getAbsolutePath());
        assertArrayEquals(Files.readAllBytes(source.toPath()), stored(path));
    }
}
