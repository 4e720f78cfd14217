/*
 * Calls the EDoc2 application services through FacadeProxy against the stub: login by password and
 * by integration key, setting file permissions by several calls and reading them back, computing
 * file and folder permissions for users, and reading permission categories and the top position.
 * Most tests log in first and pass the token to each call. Permission lists are turned into
 * strings by entries and sorted so they can be compared as whole text; setFilePermission builds
 * the single-member request used to add or delete an entry.
 */
package com.melrenex.proxy;

import EDoc2.IAppService.BusinessModel.Permission.FilePermissionModel;
import EDoc2.IAppService.BusinessModel.Permission.MemberPermission;
import EDoc2.IAppService.BusinessModel.Permission.PermissionAction;
import EDoc2.IAppService.IDocAppService;
import EDoc2.IAppService.IFilePermissionAppService;
import EDoc2.IAppService.IFolderPermissionAppService;
import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.IOrgPositionAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFileGroupPerm;
import EDoc2.IAppService.Model.SetFilePermDto;
import EDoc2.IAppService.Model.SetFilePermissionDto;
import EDoc2.IAppService.Model.SetFileUserPermDto;
import EDoc2.IAppService.Model.SetFolderGroupPerm;
import EDoc2.IAppService.Model.UserLoginDto;
import EDoc2.IAppService.Model.UserLoginIntegrationByUserLoginNameDto;

import com.melrenex.StubServerSupport;
import com.melrenex.demo.FilePermissionTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ServiceCallsTest extends StubServerSupport {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own proxy.
     */
    private final IFilePermissionAppService filePermission = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);

    @Test
    public void logsInWithPasswordOrIntegrationKeyAndRefusesAWrongPassword() {
        IOrgAppService org = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto wrong = new UserLoginDto();
        wrong.setUserName("admin");
        wrong.setPassword("not-the-password");
        ReturnValueResult<String> refused = org.UserLogin(wrong);
        // A wrong password gives a non-zero result and a fixed message instead of a token.
        assertNotEquals(0, refused.getResult());
        assertEquals("wrong user name or password", refused.getMessage());

        UserLoginIntegrationByUserLoginNameDto integration = new UserLoginIntegrationByUserLoginNameDto();
        integration.setLoginName("test1");
        integration.setIntegrationKey("stub-integration-key");
        integration.setIPAddress("127.0.0.1");
        // The token from integration login is accepted by another service, which returns result 0.
        String token = org.UserLoginIntegrationByUserLoginName(integration).getData();
        assertEquals(0, FacadeProxy.newProxyInstance(IOrgPositionAppService.class).GetTopPositionInfo(token).getResult());
        assertTrue(login().length() > 0);
    }

    @Test
    public void demoSetPermissionAddsThenEditsAndDeleteRemoves() {
        String token = login();
        // The demo's arguments end up as file 427, member 25 of type 1 and category 2, as the
        // entry below shows.
        new FilePermissionTest().setPermission(427, 1, 25, 2, token);
        assertEquals("[{memberId=25, memberType=1, permCateId=2, permType=0}]", entries(427, token));
        // A second call for the same member replaces the entry: still one entry, now with category
        // 12.
        new FilePermissionTest().setPermission(427, 1, 25, 12, token);
        assertEquals("[{memberId=25, memberType=1, permCateId=12, permType=0}]", entries(427, token));

        assertEquals(0, setFilePermission(427, 25, PermissionAction.Delete, token).getResult());
        assertEquals("[]", entries(427, token));
        // Deleting an entry that no longer exists is reported in the message, naming the member.
        ReturnValueResult<Boolean> deleteAgain = setFilePermission(427, 25, PermissionAction.Delete, token);
        assertEquals("Delete of member 25 that has no entry", deleteAgain.getMessage());
        assertEquals(0, setFilePermission(427, 25, PermissionAction.Add, token).getResult());
        // Adding the same member a second time is refused with a non-zero result.
        assertNotEquals(0, setFilePermission(427, 25, PermissionAction.Add, token).getResult());
    }

    @Test
    public void otherSetCallsShowInGetFilePermission() {
        String token = login();
        SetFilePermDto setFilePermDto = new SetFilePermDto();
        setFilePermDto.setFileId(27);
        setFilePermDto.setToken(token);
        MemberPermission memberPermission = new MemberPermission();
        memberPermission.setPermType(1);
        memberPermission.setPermCateId(2);
        memberPermission.setMemberId(13);
        memberPermission.setMemberType(0);
        setFilePermDto.setPermissions(Collections.singletonList(memberPermission));
        assertEquals(0, filePermission.SetPermission(setFilePermDto).getResult());

        SetFileUserPermDto setFileUserPermDto = new SetFileUserPermDto();
        setFileUserPermDto.setFileId(27);
        setFileUserPermDto.setToken(token);
        setFileUserPermDto.setPermCateId(4);
        setFileUserPermDto.setIdentityId(20);
        // A user permission shows up as memberType 0 and a group permission below as memberType 1,
        // both with permType 0.
        filePermission.SetUserPermission(setFileUserPermDto);

        SetFileGroupPerm setFileGroupPerm = new SetFileGroupPerm();
        setFileGroupPerm.setFileId(27);
        setFileGroupPerm.setPermCateId(1);
        setFileGroupPerm.setGroupIdentityId(26);
        setFileGroupPerm.setToken(token);
        filePermission.SetGroupPermission(setFileGroupPerm);

        // sorted orders only the keys inside each entry, so the entries stay in the order the
        // service returns them.
        assertEquals("[{memberId=13, memberType=0, permCateId=2, permType=1}, {memberId=20, memberType=0, permCateId=4, permType=0},"
                + " {memberId=26, memberType=1, permCateId=1, permType=0}]", entries(27, token));
        // Asking for user 20 returns only that user's entry.
        assertEquals("[{memberId=20, memberType=0, permCateId=4, permType=0}]",
                sorted(filePermission.GetFilePermissionByUserId(token, 27, 20).getData().getFilePermissionList()));
    }

    @Test
    public void calculatesPermissionsOfAUserAndThroughTheUsersGroups() {
        String token = login();
        // Group 25 gets category 4 on file 220 and user 13 gets category 1 below.
        setFilePermission(220, 25, PermissionAction.Add, token);
        SetFileUserPermDto setFileUserPermDto = new SetFileUserPermDto();
        setFileUserPermDto.setFileId(220);
        setFileUserPermDto.setToken(token);
        setFileUserPermDto.setPermCateId(1);
        setFileUserPermDto.setIdentityId(13);
        filePermission.SetUserPermission(setFileUserPermDto);

        // test1 is expected to get 7 on file 220 and admin 0.
        assertEquals(Integer.valueOf(7), filePermission.CalculateFilePerm(token, 220, "test1").getData());
        assertEquals(Integer.valueOf(0), filePermission.CalculateFilePerm(token, 220, "admin").getData());
        assertTrue(filePermission.IsFileHasPermission(token, 220, 20, 4).getData());
        // getData returns a Boolean object here, so it is compared with false rather than passed
        // to assertFalse.
        assertEquals(false, filePermission.IsFileHasPermission(token, 220, 20, 12).getData());

        IFolderPermissionAppService folderPermission = FacadeProxy.newProxyInstance(IFolderPermissionAppService.class);
        SetFolderGroupPerm setFolderGroupPerm = new SetFolderGroupPerm();
        setFolderGroupPerm.setFolderId(35);
        setFolderGroupPerm.setPermCateId(22);
        setFolderGroupPerm.setGroupIdentityId(26);
        setFolderGroupPerm.setToken(token);
        // Group 26 gets category 22 on folder 35; test2 is expected to get 7 there and test1 0.
        assertEquals(0, folderPermission.SetGroupPermission(setFolderGroupPerm).getResult());
        assertEquals(Integer.valueOf(7), folderPermission.CalculateFolderPerm(token, 35, "test2").getData());
        assertEquals(Integer.valueOf(0), folderPermission.CalculateFolderPerm(token, 35, "test1").getData());
    }

    @Test
    public void readsPermissionCategoriesAndTheTopPosition() {
        String token = login();
        IDocAppService doc = FacadeProxy.newProxyInstance(IDocAppService.class);
        List<HashMap<String, Object>> all = doc.GetPermCategoryList(token, "en-us").getData();
        // In en-us there are six categories, Preview first.
        assertEquals(6, all.size());
        assertEquals("Preview", all.get(0).get("name"));
        List<HashMap<String, Object>> fileCategories = doc.GetFilePermCates(token, "zh-cn", false).getData();
        // With false, two file categories come back, named in zh-cn; with true, four.
        assertEquals("[编辑, 管理]", names(fileCategories));
        assertEquals(4, doc.GetFilePermCates(token, "zh-cn", true).getData().size());

        IOrgPositionAppService position = FacadeProxy.newProxyInstance(IOrgPositionAppService.class);
        assertEquals("General manager", position.GetTopPositionInfo(token).getData().get("name"));
        ReturnValueResult<HashMap<String, Object>> refused = position.GetTopPositionInfo("no-such-token");
        // An unknown token is refused with a message naming the token.
        assertEquals("unknown token no-such-token", refused.getMessage());
    }

    /**
     * Reads the file's whole permission list and renders it with sorted keys for string
     * comparison.
     */
    private String entries(int fileId, String token) {
        return sorted(filePermission.GetFilePermission(token, fileId).getData().getFilePermissionList());
    }

    /**
     * Each entry is copied into a TreeMap so its keys print in alphabetical order, for example
     * {memberId=25, memberType=1, permCateId=2, permType=0}.
     */
    private static String sorted(List<HashMap<String, Object>> entries) {
        List<Object> sorted = new ArrayList<Object>();
        for (HashMap<String, Object> entry : entries) {
            sorted.add(new TreeMap<String, Object>(entry));
        }
        return sorted.toString();
    }

    /**
     * The groupId parameter is sent as the member id with memberType 1 and category 4, one member
     * per call.
     */
    private ReturnValueResult<Boolean> setFilePermission(int fileId, int groupId, PermissionAction action, String token) {
        SetFilePermissionDto params = new SetFilePermissionDto();
        params.setFileId(fileId);
        params.setToken(token);
        FilePermissionModel model = new FilePermissionModel();
        model.setMemberId(groupId);
        model.setMemberType(1);
        model.setPermCateId(4);
        model.setPermissionAction(action);
        params.setPermissions(Collections.singletonList(model));
        return filePermission.SetFilePermission(params);
    }

    /**
     * Collects the name value of each category in list order.
     */
    private static String names(List<HashMap<String, Object>> categories) {
        List<Object> names = new ArrayList<Object>();
        for (HashMap<String, Object> category : categories) {
            names.add(category.get("name"));
        }
        return names.toString();
    }
}
