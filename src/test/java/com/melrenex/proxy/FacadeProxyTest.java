/*
 * Checks how FacadeProxy turns Java arguments into a request by reading what the stub echoes back
 * in the result's message or data. Each test creates a proxy for one local interface and calls its
 * single method. Argument merging, named arguments, date formatting and a method with no
 * configured entry are covered.
 */
package com.melrenex.proxy;

import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.UserLoginDto;
import EDoc2.IAppService.ResultModel.GetFilePermissionResult;

import com.melrenex.StubServerSupport;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The proxy looks methods up by the interface's simple name, so these local interfaces reach the
 * configured entries with other arguments.
 */
public class FacadeProxyTest extends StubServerSupport {

    interface IOrgAppService {
        /**
         * Two beans of the same type; the proxy is expected to merge their properties into one
         * request.
         */
        ReturnValueResult<String> UserLogin(UserLoginDto first, UserLoginDto second);
    }

    interface IOrgPositionAppService {
        ReturnValueResult<Object> GetTopPositionInfo(Date token);
    }

    interface IFilePermissionAppService {
        ReturnValueResult<GetFilePermissionResult> GetFilePermission(String token);
    }

    interface IDocAppService {
        Object GetNothing(String token);
    }

    @Test
    public void mergesArgumentPropertiesWithTheLaterArgumentWinning() {
        UserLoginDto first = new UserLoginDto();
        first.setUserName("admin");
        first.setPassword("wrong");
        UserLoginDto second = new UserLoginDto();
        second.setPassword("admin-password");
        // first sets the user name and a wrong password, second only the right password; login
        // succeeds only if the second's password replaces the first's while the name is kept.
        ReturnValueResult<String> result = FacadeProxy.newProxyInstance(IOrgAppService.class).UserLogin(first, second);
        assertEquals(0, result.getResult());
        assertTrue(result.getData().length() > 0);
    }

    @Test
    public void sendsArgumentsByNameOnlyWhenTheNamesMatchTheirCount() {
        String token = login();
        ReturnValueResult<GetFilePermissionResult> result = FacadeProxy.newProxyInstance(IFilePermissionAppService.class).GetFilePermission(token);
        // The token arrives as null: the argument was not sent under the name the stub reads.
        assertEquals("unknown token null", result.getMessage());
    }

    @Test
    public void sendsDatesAsText() {
        // Calendar months start at zero, so MARCH is the constant to use; the time is 05:06:07.
        GregorianCalendar date = new GregorianCalendar(2021, Calendar.MARCH, 4, 5, 6, 7);
        ReturnValueResult<Object> result = FacadeProxy.newProxyInstance(IOrgPositionAppService.class).GetTopPositionInfo(date.getTime());
        // The stub echoes the token it received, so the date must arrive as yyyy-MM-dd HH:mm:ss
        // text.
        assertEquals("unknown token 2021-03-04 05:06:07", result.getMessage());
    }

    @Test
    public void aMethodWithoutAnEntryReturnsNullWithoutARequest() {
        assertNull(FacadeProxy.newProxyInstance(IDocAppService.class).GetNothing(login()));
        // The single logged request is the login; GetNothing added none.
        assertEquals(1, stub.requestLog.size());
    }
}
