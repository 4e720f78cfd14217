/*
 * Calls the UploaderUtils upload helpers in three forms: from a path, from a plain
 * FileInputStream, and from a BufferedInputStream with an explicit length. Each call passes the
 * token from the login before the test first, then 1, an UpgradeStrategy and the CalcMD5.Before
 * value. In the stream forms, an UploadFileInfo supplies the name, MIME type and last-modified
 * date taken from the File, and sometimes an existing file id.
 */
package com.melrenex.demo;

import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.model.upload.UploadFileInfo;
import com.melrenex.model.upload.uploadenum.CalcMD5;
import com.melrenex.model.upload.uploadenum.UpgradeStrategy;
import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;
import com.melrenex.utils.FileUtils;
import com.melrenex.utils.UploaderUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class FileUploadTest {
    private String token;

    @Before
    public void getToken() {
        SdkBaseInfo.baseUrl = "http://192.168.2.103:30002";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setPassword("your-password");
        // No client type is set on this login, unlike the login setup in the other test classes.
        ReturnValueResult<String> result = iOrgAppService.UserLogin(userLoginDto);
        token = result.getData();
    }
    /**
     * 小文件上传
     */
    @Test
    public void minFileUpload(){
        // Skip strategy with two nulls and a trailing 0. Compare minFileUploadRename, which puts a
        // new name in the first of those slots and 35 in the last.
        UploaderUtils.uploadFile(token,"E:\\SDK说明文档.docx",1, UpgradeStrategy.Skip,CalcMD5.Before.getValue(),null,null,0);
        System.out.println();
    }

    /**
     * 大文件上传
     */
    @Test
    public void maxFileUpload(){
        // A ninth argument, a text string, picks an overload that takes one more parameter than
        // the call above.
        UploaderUtils.uploadFile(token,"E:\\inbiz.zip",1,UpgradeStrategy.MinorUpgrade,CalcMD5.Before.getValue(),null,null, 30, "这111是我上传的");
        System.out.println();
    }

    /**
     * 小文件 流式上传
     */
    @Test
    public void minFileUploadStream() throws Exception {
        File file = new File("E:\\流程优化设计.docx");
        FileInputStream fileInputStream = new FileInputStream(file);
        // The MIME type is looked up from the path, because the stream carries no name of its own.
        String mimeType = FileUtils.getMimeType(file.getPath());

        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(file.getName());
        uploadFileInfo.setType(mimeType);

        Date lastModifiedDate = FileUtils.getFileLastModifiedDate(file);
        uploadFileInfo.setLastModifiedDate(lastModifiedDate);

        // Sets an existing file id on the info; maxFileUploadStream does the same with 34 and the
        // Rename strategy.
        uploadFileInfo.setFileId(33);

        UploaderUtils.uploadFileByStream(token, 1, UpgradeStrategy.MinorUpgrade,CalcMD5.Before.getValue(), null
                , fileInputStream, uploadFileInfo);
    }

    /**
     * 小文件 流式上传 缓冲流
     */
    @Test
    public void minFileUploadStreamBuffer() throws Exception {
        File file = new File("E:\\P8810-5.10.0.0-示例客户V5升级项目-复制权限申请表单要求能够正常调用权限分配接口.docx");
        FileInputStream fileInputStream = new FileInputStream(file);
        //获取缓冲流
        BufferedInputStream bufferedInputStream=new BufferedInputStream(fileInputStream);

        String mimeType = FileUtils.getMimeType(file.getPath());

        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(file.getName());
        uploadFileInfo.setType(mimeType);

        Date lastModifiedDate = FileUtils.getFileLastModifiedDate(file);
        uploadFileInfo.setLastModifiedDate(lastModifiedDate);

        // A stream does not report its total size, so file.length() goes in as the last argument.
        // The name slot here gets an empty string instead of null.
        UploaderUtils.uploadFileByBufferedInputStream(token, 1, UpgradeStrategy.MinorUpgrade,CalcMD5.Before.getValue(), ""
                , bufferedInputStream, uploadFileInfo,file.length());
        System.out.println();

    }

    /**
     * 大文件 流式上传
     */
    @Test
    public void maxFileUploadStream() throws Exception {
        File file = new File("F:\\uploadTest\\FiddlerSetup.exe");
        FileInputStream fileInputStream = new FileInputStream(file);
        String mimeType = FileUtils.getMimeType(file.getPath());

        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setName(file.getName());
        uploadFileInfo.setType(mimeType);

        Date lastModifyDate = FileUtils.getFileLastModifiedDate(file);
        uploadFileInfo.setLastModifiedDate(lastModifyDate);

        uploadFileInfo.setFileId(34);

        // The Rename strategy is paired with a new name string, in the slot the other stream tests
        // leave null or empty.
        UploaderUtils.uploadFileByStream(token, 1, UpgradeStrategy.Rename,CalcMD5.Before.getValue(), "文件名更新.xlsx"
                , fileInputStream, uploadFileInfo);
        System.out.println();
    }

    @Test
    public void minFileUploadRename() throws Exception {
        UploaderUtils.uploadFile(token,"E:\\张三7月.txt",1, UpgradeStrategy.Rename,CalcMD5.Before.getValue(),"222ttt.txt",null,35);
        System.out.println();
    }

    @Test
    public void maxFileUploadMajorUpgrade() throws Exception {
        // MajorUpgrade, with the seventh argument set to the file name without its extension.
        UploaderUtils.uploadFile(token,"E:\\orm模块表统计.xlsx",1,UpgradeStrategy.MajorUpgrade,CalcMD5.Before.getValue(),null,"orm模块表统计", 0);
    }

}
