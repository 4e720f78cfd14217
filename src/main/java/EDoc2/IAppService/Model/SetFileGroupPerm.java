/*
 * Carries all arguments of IFilePermissionAppService.SetGroupPermission. These are the file, the
 * permission category and the group's identity id, plus the token, because the method takes only
 * this object.
 */
package EDoc2.IAppService.Model;

/**
 * 设置用户组的文档权限参数
 */
public class SetFileGroupPerm {
    private int fileId;
    private int permCateId;
    private int groupIdentityId;
    private String token;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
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
