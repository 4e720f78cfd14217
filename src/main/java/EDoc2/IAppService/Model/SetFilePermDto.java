/*
 * Carries all arguments of SetPermission: the token, one file, and the entries to write to it.
 */
package EDoc2.IAppService.Model;

import EDoc2.IAppService.BusinessModel.Permission.MemberPermission;

import java.util.List;

/**
 * 设置文档权限参数
 */
public class SetFilePermDto {
    private int fileId;
    private String token;
    /**
     * Each entry names its own member and category, so one call can cover several members.
     */
    private List<MemberPermission> permissions;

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

    public List<MemberPermission> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<MemberPermission> permissions) {
        this.permissions = permissions;
    }
}
