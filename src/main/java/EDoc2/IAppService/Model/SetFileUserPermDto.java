/*
 * Carries all arguments of SetUserPermission. Example fills all four fields, using the token from
 * UserLogin, file 34, identity 13 and category 2.
 */
package EDoc2.IAppService.Model;

/**
 * 设置用户的文档权限参数
 */
public class SetFileUserPermDto {
    private int fileId;
    private String token;
    private int permCateId;
    private int identityId;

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

    public int getPermCateId() {
        return permCateId;
    }

    public void setPermCateId(int permCateId) {
        this.permCateId = permCateId;
    }

    public int getIdentityId() {
        return identityId;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }
}
