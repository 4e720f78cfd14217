/*
 * Holds one permission entry for a file together with the PermissionAction to apply to it.
 * SetFilePermissionDto carries a list of these entries to SetFilePermission.
 */
package EDoc2.IAppService.BusinessModel.Permission;

/**
 * 文档权限条目，memberType：0用户 1用户组 2角色
 */
public class FilePermissionModel {
    private int memberId;
    private int memberType;
    private int permCateId;
    /**
     * This is null until set, because enum fields default to null; the int fields default to 0.
     */
    private PermissionAction permissionAction;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getPermCateId() {
        return permCateId;
    }

    public void setPermCateId(int permCateId) {
        this.permCateId = permCateId;
    }

    public PermissionAction getPermissionAction() {
        return permissionAction;
    }

    public void setPermissionAction(PermissionAction permissionAction) {
        this.permissionAction = permissionAction;
    }
}
