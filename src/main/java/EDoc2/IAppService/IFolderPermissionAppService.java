/*
 * Declares folder permission calls that mirror the file ones: computing a user's value and setting
 * a group's permission.
 */
package EDoc2.IAppService;

import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFolderGroupPerm;

/**
 * 文件夹权限服务
 */
public interface IFolderPermissionAppService {

    /**
     * 计算用户（账号）在文件夹上的权限值，含用户所在用户组的权限
     */
    ReturnValueResult<Integer> CalculateFolderPerm(String token, int folderId, String account);

    ReturnValueResult<Boolean> SetGroupPermission(SetFolderGroupPerm params);
}
