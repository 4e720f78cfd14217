/*
 * Drives FileThreeUpload.uploadFile with a StartUploadParams object, after a login before each
 * test that supplies the token. In both tests the params carry the token and a fresh random upload
 * id. The small-file test also fills in the parent id, size and name from the File object, and
 * both tests pass the path and the value 1 to uploadFile as separate arguments.
 */
package com.melrenex.demo;

import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.file.FileThreeUpload;
import com.melrenex.model.upload.StartUploadParams;
import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.io.File;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

/**
 * 文件上传测试
 */
public class FileThreeUploadTest {
    private String token;

    @Before
    public void getToken() {
        SdkBaseInfo.baseUrl = "http://127.0.0.1";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setPassword("your-password");
        userLoginDto.setClientType("4");
        ReturnValueResult<String> result = iOrgAppService.UserLogin(userLoginDto);
        token = result.getData();
    }
    /**
     * 小文件上传
     */
    @Test
    public void minFileUpload(){
        File file = new File("E:\\bing_xing_fen_cha_liu_cheng.xml");

        StartUploadParams startUploadParams = new StartUploadParams();
        startUploadParams.setToken(token);
        startUploadParams.setParentId(1);
        // File.length() returns 0 for a path that does not exist, so a bad path gives a zero size
        // here rather than an error.
        startUploadParams.setFileSize(file.length());
        // 文件名需加后缀
        startUploadParams.setName(file.getName());
        // A new random UUID on each run, so every run sends its own upload id.
        startUploadParams.setUploadId(UUID.randomUUID().toString());

        // The path is passed again next to the params, so it must stay the same as the one given
        // to the File above.
        FileThreeUpload.uploadFile("E:\\bing_xing_fen_cha_liu_cheng.xml",1,startUploadParams);
    }

    /**
     * 大文件上传
     */
    @Test
    public void maxFileUpload(){
        File file = new File("E:\\V5.12 功能列表汇总.xlsx");

        StartUploadParams startUploadParams = new StartUploadParams();
        startUploadParams.setToken(token);

        // Only the token and the upload id are set on these params; name, size and parent id are
        // left unset.
        String uuid = UUID.randomUUID().toString();
        startUploadParams.setUploadId(uuid);

        FileThreeUpload.uploadFile("E:\\V5.12 功能列表汇总.xlsx",1,startUploadParams);
    }
}
