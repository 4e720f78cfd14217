/*
 * Carries all arguments of IFolderPermissionAppService.SetGroupPermission. It mirrors
 * SetFileGroupPerm, with a folder id in place of the file id, and carries the token because the
 * method takes only this object.
 */
package EDoc2.IAppService.Model;

/**
 * 设置用户组的文件夹权限参数
 */
public class SetFolderGroupPerm {
    private int folderId;
    private int permCateId;
    private int groupIdentityId;
    private String token;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getPermCateId() {
        return permCateId;
    }

    public void setPermCateId(int permCateId) {
        this.permCateId = permCateId;
    }

    public int getGroupIdentityId() {
        return groupIdentityId;
    }

    public void setGroupIdentityId(int groupIdentityId) {
        this.groupIdentityId = groupIdentityId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
