/*
 * Runs one pass through the client against the server whose base URL is the first argument. The
 * token returned by the login call is threaded into every later call: into the permission DTO, as
 * the first argument of the permission read, and as the first argument of the upload. Login must
 * therefore come first, and SdkBaseInfo.baseUrl is set ahead of any service call.
 */
package example;

import EDoc2.IAppService.IFilePermissionAppService;
import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.SetFileUserPermDto;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.model.UploadFileResult;
import com.melrenex.model.upload.uploadenum.CalcMD5;
import com.melrenex.model.upload.uploadenum.UpgradeStrategy;
import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.upload.Uploader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Logs in to the server at the address given (the stub server of stubs/ in the README), sets and
 * reads a file permission, and uploads a file.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any request is
        // made.
        SdkBaseInfo.baseUrl = args[0];

        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setPassword("admin-password");
        userLoginDto.setClientType("4");
        // getData() of the login result is the token string used by every call below.
        String token = FacadeProxy.newProxyInstance(IOrgAppService.class).UserLogin(userLoginDto).getData();
        System.out.println("token: " + token);

        IFilePermissionAppService filePermission = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        SetFileUserPermDto permission = new SetFileUserPermDto();
        permission.setToken(token);
        permission.setFileId(34);
        permission.setIdentityId(13);
        permission.setPermCateId(2);
        // The set comes before the read on the next line, so the read shows the permission list
        // after the change.
        filePermission.SetUserPermission(permission);
        System.out.println("permissions of file 34: " + filePermission.GetFilePermission(token, 34).getData().getFilePermissionList());

        File file = File.createTempFile("example-", ".txt");
        // The temporary file is removed when the JVM exits, which is after the upload below has
        // read it.
        file.deleteOnExit();
        Files.write(file.toPath(), "Hello from the example".getBytes(StandardCharsets.UTF_8));
        // The two trailing nulls leave those uploader arguments unset.
        UploadFileResult result = Uploader.uploadFileAsync(token, file.getPath(), 1, UpgradeStrategy.Skip, CalcMD5.None, null, null);
        System.out.println("uploaded " + result.getFileName() + ": " + result.getStatus() + ", file id " + result.getFile().getFileId());
    }
}
