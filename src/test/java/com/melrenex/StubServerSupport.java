package com.melrenex;

import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubserver.StubServer;

/**
 * Starts the stub server on a free loopback port for the test class and points the library at it.
 */
public abstract class StubServerSupport {
    protected static StubServer stub;
    /** Holds the stub's storage and the files the tests upload; removed after the class. */
    protected static File temp;
    protected static File storage;

    @BeforeClass
    public static void startStub() throws IOException {
        temp = Files.createTempDirectory("stub-test").toFile();
        storage = new File(temp, "storage");
        // Port 0 asks the system for a free port. The stub stores uploads under storage, which
        // stored() reads back.
        stub = StubServer.start(0, storage);
    }

    @AfterClass
    public static void stopStub() throws IOException {
        stub.stop();
        // Reverse order deletes children before their folder, because a folder must be empty
        // before it can be deleted.
        Files.walk(temp.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    }

    @Before
    public void pointAtStub() {
        // Reset before every test. Clearing the log makes count() and requestLog.size() see only
        // the current test's requests.
        SdkBaseInfo.baseUrl = stub.baseUrl();
        stub.requestLog.clear();
    }

    protected static String login() {
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setPassword("admin-password");
        userLoginDto.setClientType("4");
        return FacadeProxy.newProxyInstance(IOrgAppService.class).UserLogin(userLoginDto).getData();
    }

    /** A file of size random bytes in a new temporary folder. */
    protected static File randomFile(String name, int size) throws IOException {
        byte[] content = new byte[size];
        // Seeding with size makes the content the same on every run for a given size.
        new Random(size).nextBytes(content);
        // A new folder per file lets a test create several files with the same name without
        // overwriting one.
        File file = new File(Files.createTempDirectory(temp.toPath(), "upload").toFile(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    protected static byte[] stored(String path) throws IOException {
        return Files.readAllBytes(new File(storage, path).toPath());
    }

    protected static long count(String request) {
        // Matches whole log lines exactly, for example "POST /document/upload".
        return stub.requestLog.stream().filter(request::equals).count();
    }
}
