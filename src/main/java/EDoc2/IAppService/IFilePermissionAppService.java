/*
 * Declares file permission calls, which Example reaches through FacadeProxy.newProxyInstance. The
 * reads take the token as their first argument. The four write methods take one DTO that carries
 * the token itself, and they return ReturnValueResult<Boolean>.
 */
package EDoc2.IAppService;

import EDoc2.IAppService.Model.ReturnValueResult;
import EDoc2.IAppService.Model.SetFileGroupPerm;
import EDoc2.IAppService.Model.SetFilePermDto;
import EDoc2.IAppService.Model.SetFilePermissionDto;
import EDoc2.IAppService.Model.SetFileUserPermDto;
import EDoc2.IAppService.ResultModel.GetFilePermissionResult;

/**
 * 文档权限服务
 */
public interface IFilePermissionAppService {

    /**
     * 获取文档的权限条目
     */
    ReturnValueResult<GetFilePermissionResult> GetFilePermission(String token, int fileId);

    /**
     * 获取指定用户在文档上的权限条目
     */
    ReturnValueResult<GetFilePermissionResult> GetFilePermissionByUserId(String token, int fileId, int userId);

    /**
     * 计算用户（账号）在文档上的权限值，含用户所在用户组的权限
     */
    ReturnValueResult<Integer> CalculateFilePerm(String token, int fileId, String account);

    /**
     * 用户在文档上是否有权限类型permValue的权限
     */
    ReturnValueResult<Boolean> IsFileHasPermission(String token, int fileId, int userId, int permValue);

    /**
     * 按PermissionAction新增、修改或删除权限条目
     */
    ReturnValueResult<Boolean> SetFilePermission(SetFilePermissionDto params);

    /**
     * Writes a whole list of MemberPermission entries to one file, with no action attached to each
     * entry.
     */
    ReturnValueResult<Boolean> SetPermission(SetFilePermDto params);

    /**
     * Sets one permission category for one identity on one file.
     */
    ReturnValueResult<Boolean> SetUserPermission(SetFileUserPermDto params);

    /**
     * Same as SetUserPermission, but for a group identity.
     */
    ReturnValueResult<Boolean> SetGroupPermission(SetFileGroupPerm params);
}
