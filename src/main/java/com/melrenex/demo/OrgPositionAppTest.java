/*
 * Logs in before each test and keeps the token in an instance field, then requests the top
 * position info from the organization position service through an object from
 * FacadeProxy.newProxyInstance. The response is discarded, so the test passes unless the call
 * throws.
 */
package com.melrenex.demo;

import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.IOrgPositionAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.UserLoginDto;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import org.junit.Before;
import org.junit.Test;

public class OrgPositionAppTest {
    /**
     * Instance field: JUnit 4 creates a new instance for each test, so getToken fills it again
     * each time.
     */
    private String token;

    @Before
    public void getToken() {
        SdkBaseInfo.baseUrl = "http://localhost:8101";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setPassword("your-password");
        userLoginDto.setClientType("4");
        ReturnValueResult<String> result = iOrgAppService.UserLogin(userLoginDto);
        token = result.getData();
    }

    @Test
    public void GetTopPositionInfo() {
        IOrgPositionAppService positionAppService = FacadeProxy.newProxyInstance(IOrgPositionAppService.class);
        positionAppService.GetTopPositionInfo(token);
        System.out.println();
    }

}
