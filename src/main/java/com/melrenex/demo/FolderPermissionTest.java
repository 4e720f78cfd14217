/*
 * Calls two folder-permission operations, each on a service object from
 * FacadeProxy.newProxyInstance. Before every test a login stores the token in a static field. One
 * test runs a permission calculation for a fixed folder id; the other grants a group a permission
 * category on a folder through a SetFolderGroupPerm object.
 */
package com.melrenex.demo;

import EDoc2.IAppService.IFolderPermissionAppService;
import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFolderGroupPerm;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import org.junit.Before;
import org.junit.Test;

public class FolderPermissionTest {
    /**
     * Static, but init rewrites it before every test.
     */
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
    public void CalculateFolderPerm() {
        IFolderPermissionAppService iFolderPermissionAppService = FacadeProxy.newProxyInstance(IFolderPermissionAppService.class);
        // The returned value is discarded, so the test passes unless the call throws.
        iFolderPermissionAppService.CalculateFolderPerm(token,75,"test1");
        System.out.println();
    }

    @Test
    public void SetGroupPermission(){
       IFolderPermissionAppService iFolderPermissionAppService = FacadeProxy.newProxyInstance(IFolderPermissionAppService.class);
       SetFolderGroupPerm setFolderGroupPerm = new SetFolderGroupPerm();
       setFolderGroupPerm.setFolderId(35);
        setFolderGroupPerm.setPermCateId(4);
        setFolderGroupPerm.setGroupIdentityId(1);
        // The token goes inside the DTO here, not as a separate argument.
        setFolderGroupPerm.setToken(token);

        iFolderPermissionAppService.SetGroupPermission(setFolderGroupPerm);
        System.out.println();
    }
}
