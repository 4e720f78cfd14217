/*
 * Logs in through the integration-key route using a login name and no password. The class has no
 * setup method, so the base URL is set inside the test, and the returned result is discarded.
 */
package com.melrenex.demo;

import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.UserLoginIntegrationByUserLoginNameDto;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import org.junit.Test;

public class LoginTest {

    @Test
    public void UserLoginIntegrationByUserLoginName(){
        SdkBaseInfo.baseUrl = "http://localhost:8101";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginIntegrationByUserLoginNameDto params = new UserLoginIntegrationByUserLoginNameDto();
        params.setLoginName("admin");
        params.setIntegrationKey("YOUR_INTEGRATION_KEY");
        params.setIPAddress("192.168.2.23");

        iOrgAppService.UserLoginIntegrationByUserLoginName(params);

        System.out.println();
    }
}
