/*
 * Exercises three ways to assign file permissions: a group grant by group identity id, a
 * member-list grant through SetFilePermDto, and a single-user grant through SetFileUserPermDto. It
 * also looks up the file permission categories. A login before each test stores the token in a
 * static field, and each DTO carries that token itself. No call's result is read, so the tests
 * pass unless a call throws.
 */
package com.melrenex.demo;

import EDoc2.IAppService.BusinessModel.Permission.MemberPermission;
import EDoc2.IAppService.IDocAppService;
import EDoc2.IAppService.IFilePermissionAppService;
import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFileGroupPerm;
import EDoc2.IAppService.Model.SetFilePermDto;
import EDoc2.IAppService.Model.SetFileUserPermDto;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class NewFilePermissionTest {
    private static String token = "";

    @Before
    public void init() {
        SdkBaseInfo.baseUrl = "http://192.168.0.71";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setClientType("4");
        userLoginDto.setPassword("your-password");
        ReturnValueResult<String> stringReturnValueResult = iOrgAppService.UserLogin(userLoginDto);
        token = stringReturnValueResult.getData();
    }

    @Test
    public void SetGroupPermission(){
       IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
       SetFileGroupPerm setFileGroupPerm = new SetFileGroupPerm();
       setFileGroupPerm.setFileId(220);
       setFileGroupPerm.setPermCateId(4);
       setFileGroupPerm.setGroupIdentityId(10);
       setFileGroupPerm.setToken(token);

        iFilePermissionAppService.SetGroupPermission(setFileGroupPerm);
        System.out.println();
    }

    @Test
    public void GetFilePermCates(){
        IDocAppService iDocAppService = FacadeProxy.newProxyInstance(IDocAppService.class);
        // Passes the language code "zh-cn" and a boolean flag; the category list is not inspected.
        iDocAppService.GetFilePermCates(token,"zh-cn",true);
        System.out.println();
    }

    @Test
    public void SetPermission(){
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        int fileId = 27;
        SetFilePermDto setFilePermDto = new SetFilePermDto();
        setFilePermDto.setFileId(fileId);
        setFilePermDto.setToken(token);

        // The permissions field takes a list, so one request could cover several members; here it
        // holds one.
        ArrayList<MemberPermission> memberPermissions = new ArrayList<>();
        MemberPermission memberPermission = new MemberPermission();
        memberPermission.setPermType(0);
        memberPermission.setPermCateId(2);
        memberPermission.setMemberId(23);
        memberPermission.setMemberType(1);
        memberPermissions.add(memberPermission);
        setFilePermDto.setPermissions(memberPermissions);

        iFilePermissionAppService.SetPermission(setFilePermDto);
        System.out.println();
    }

    @Test
    public void SetUserPermission(){

        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        SetFileUserPermDto setFileUserPermDto = new SetFileUserPermDto();

        int fileId = 27 ;

        setFileUserPermDto.setFileId(fileId);
        setFileUserPermDto.setToken(token);

        int permCateId =1 ;
        setFileUserPermDto.setPermCateId(permCateId);
        // The user is named by an identity id, not by the member id and member type pair that
        // SetPermission uses.
        int identityId = 56 ;
        setFileUserPermDto.setIdentityId(identityId);

        iFilePermissionAppService.SetUserPermission(setFileUserPermDto);

    }

}
