/*
 * Exercises a remote file-permission service: each test gets a service object from
 * FacadeProxy.newProxyInstance, calls one operation on fixed file and member ids, and does not
 * read the result. Before every test, init logs in and stores the returned token in a static field
 * that every later call passes along, so the base URL and token are set before any test body runs.
 * The setPermission helper reads the file's current permission list and then calls
 * setPermissionDetail with Edit when the member already has an entry, or with Add when it has
 * none. Deletion skips the read and calls setPermissionDetail with Delete directly.
 */
package com.melrenex.demo;

import EDoc2.IAppService.BusinessModel.Permission.FilePermissionModel;
import EDoc2.IAppService.BusinessModel.Permission.PermissionAction;
import EDoc2.IAppService.IDocAppService;
import EDoc2.IAppService.IFilePermissionAppService;
import EDoc2.IAppService.IOrgAppService;
import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFilePermissionDto;
import EDoc2.IAppService.Model.UserLoginDto;
import EDoc2.IAppService.ResultModel.GetFilePermissionResult;

import com.melrenex.proxy.FacadeProxy;
import com.melrenex.sdkconfig.SdkBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class FilePermissionTest {
    /**
     * Static, but init rewrites it before each test, so every test uses the token from its own
     * login.
     */
    private static String token = "";

    @Before
    public void init() {
        // Global setting, assigned before any service object in this class is created or called.
        SdkBaseInfo.baseUrl = "http://192.168.0.71";
        IOrgAppService iOrgAppService = FacadeProxy.newProxyInstance(IOrgAppService.class);
        UserLoginDto userLoginDto = new UserLoginDto();
        userLoginDto.setUserName("admin");
        userLoginDto.setClientType("4");
        userLoginDto.setPassword("your-password");
        ReturnValueResult<String> stringReturnValueResult = iOrgAppService.UserLogin(userLoginDto);
        // The token is taken from getData without checking the result code, so later calls send
        // whatever the login returned.
        token = stringReturnValueResult.getData();
    }


    @Test
    public void CalculateFilePerm() {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        // The return value is discarded, so the test passes whenever the call does not throw.
        iFilePermissionAppService.CalculateFilePerm(token,34,"test1");
        System.out.println();
    }






    /**
     * 获取文档权限信息
     */
    @Test
    public void getFilePermission() {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        int fileId = 34;
        System.out.println(token);
        // The permission list comes back in the result but is not read here; setPermission below
        // shows how its entries are read.
        iFilePermissionAppService.GetFilePermission(token, fileId);
        System.out.println();
    }

    /**
     * 获取指定用户在当前文档上的权限
     */
    @Test
    public void getFilePermissionByUserId() {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        int fileId = 34;
        int userId = 13;

        System.out.println(token);

        iFilePermissionAppService.GetFilePermissionByUserId(token, fileId, userId);
        System.out.println();
    }

    /**
     * 设置文档权限
     */
    @Test
    public void setFilePermission() {
        // 待操作的文档id
        int fileId = 427;
        // 贯穿_用户Id_用户组Id_角色Id  dgs.Identityid
        int memberId = 25;
        // 0用户 1用户组 2角色 dgs.type
        int memType = 1;
        // 文档的权限类型Id select id from sys_permcategory t where t.object_type = 1 and t.identity
        int permCateId = 12;
        // setPermission takes the member type before the member id, which is the reverse of the
        // order setPermissionDetail uses.
        setPermission(fileId, memType, memberId, permCateId, token);
    }

    /**
     * 删除权限
     */
    @Test
    public void deleteFilePermission() {
        // 待操作的文档id
        int fileId = 24;
        // 贯穿_用户Id_用户组Id_角色Id  dgs.Identityid
        int memberId = 24;
        // 0用户 1用户组 2角色 dgs.type
        int memType = 1;
        // 文档的权限类型Id select id from sys_permcategory t where t.object_type = 1 and t.identity
        int permCateId = 0;
        // Delete calls setPermissionDetail directly, with no lookup of existing entries, and
        // passes permCateId 0.
        setPermissionDetail(fileId, memberId, memType, permCateId, PermissionAction.Delete, token);
    }


    /**
     * 目标用户或角色上已存在权限则修改，否则新增
     * @param fileId 待分配权限的id
     * @param type 用户类型 0用户 1用户组 2角色
     * @param memberId 贯穿_用户Id_用户组Id_角色Id
     * @param permCateId 权限Id
     */
    public void setPermission(int fileId, int type, int memberId, int permCateId, String token) {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);

        //获取文件权限
        ReturnValueResult<GetFilePermissionResult> result = iFilePermissionAppService.GetFilePermission(token, fileId);

        // Starting value only; each branch below sets its own action before calling
        // setPermissionDetail.
        PermissionAction permissionAction = PermissionAction.Add;

        // When the lookup returns null or a non-zero result code, nothing is sent, so a failed
        // read leaves the file's permissions unchanged.
        if (result != null && result.getResult() == 0) {
            GetFilePermissionResult resultData = result.getData();
            // Each entry is a key/value map, so member fields are read by name and converted
            // below.
            ArrayList<HashMap<String, Object>> permissionList = resultData.getFilePermissionList();
            boolean isExist = false;
            for (HashMap<String, Object> permission : permissionList) {
                Object oldMemberType = permission.get("memberType");
                Object oldMemberId = permission.get("memberId");
                // Entries missing either key are skipped. Both values go through toString and
                // Integer.valueOf and are compared as ints, so 25 or "25" matches memberId 25,
                // while a value whose text is not a plain integer, such as "25.0", throws
                // NumberFormatException.
                if (oldMemberId != null && oldMemberType != null) {
                    //如果查询到的memberId和memberType 等于当前将要设置的id和type
                    if (Integer.valueOf(oldMemberId.toString()) == memberId && Integer.valueOf(oldMemberType.toString()) == type) {
                        System.out.println("存在");
                        permissionAction = PermissionAction.Edit;
                        // Only the first matching entry is edited, because the loop breaks right
                        // after this call.
                        setPermissionDetail(fileId,memberId,type,permCateId,permissionAction,token);
                        isExist = true;
                        break;
                    }

                }
            }
            // Reached only after a successful lookup with no match, which includes an empty list,
            // so the member is added.
            if (!isExist) {
                System.out.println("不存在");
                permissionAction = PermissionAction.Add;
                setPermissionDetail(fileId,memberId,type,permCateId,permissionAction,token);
            }
        }

        System.out.println();
    }

    /**
     * Sends one SetFilePermission request whose list holds a single member. The member id and
     * type, the permission category and the action (Add, Edit or Delete) together describe the
     * change on that file. The token goes inside the DTO rather than as its own argument, and the
     * result is not read.
     */
    private void setPermissionDetail(int fileId, int memberId, int memType, int permCateId, PermissionAction permissionAction, String token) {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);
        SetFilePermissionDto params = new SetFilePermissionDto();
        params.setFileId(fileId);
        params.setToken(token);
        ArrayList<FilePermissionModel> permissionTypeList = new ArrayList<>();
        //对指定的成员分配权限， memberType：0 用户 1用户组 2角色
        FilePermissionModel permissionModel = new FilePermissionModel();
        permissionModel.setMemberId(memberId);
        permissionModel.setMemberType(memType);
        permissionModel.setPermCateId(permCateId);
        permissionModel.setPermissionAction(permissionAction);
        permissionTypeList.add(permissionModel);

        params.setPermissions(permissionTypeList);
        iFilePermissionAppService.SetFilePermission(params);
        System.out.println();
    }

    @Test
    public void isFileHasPermission() {
        IFilePermissionAppService iFilePermissionAppService = FacadeProxy.newProxyInstance(IFilePermissionAppService.class);

        // 待操作的文档id
        int fileId = 24;
        // 用户Id User_Id
        int userId = 20;
        // 判断是否有此权限   文档的权限类型Id select id from sys_permcategory t where t.object_type = 1 and t.identity
        int permValue = 11;
        // permValue is the permission category id being tested; the answer is discarded.
        iFilePermissionAppService.IsFileHasPermission(token, fileId, userId, permValue);
        System.out.println();
    }

    /**
     * 文档权限类型获取
     */
    @Test
    public void getPermissionType() {
        IDocAppService iDocAppService = FacadeProxy.newProxyInstance(IDocAppService.class);

        // Requests the permission categories with the language code "zh-cn"; the returned list is
        // not inspected.
        iDocAppService.GetPermCategoryList(token, "zh-cn");
        System.out.println();
    }
}
