/*
 * Carries all arguments of SetFilePermission: the token, one file, and entries that each bring
 * their own action.
 */
package EDoc2.IAppService.Model;

import EDoc2.IAppService.BusinessModel.Permission.FilePermissionModel;

import java.util.List;

/**
 * 设置文档权限参数，每个权限条目带PermissionAction
 */
public class SetFilePermissionDto {
    private int fileId;
    private String token;
    /**
     * Each FilePermissionModel holds its own PermissionAction, so one list can mix adds, edits and
     * deletes.
     */
    private List<FilePermissionModel> permissions;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<FilePermissionModel> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<FilePermissionModel> permissions) {
        this.permissions = permissions;
    }
}
