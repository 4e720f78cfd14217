/*
 * Holds one member's permission entry with no action attached; SetFilePermDto sends a list of
 * these to SetPermission.
 */
package EDoc2.IAppService.BusinessModel.Permission;

/**
 * 成员权限条目，memberType：0用户 1用户组 2角色
 */
public class MemberPermission {
    /**
     * permType is sent as a plain int; no values for it are defined here.
     */
    private int permType;
    private int permCateId;
    private int memberId;
    private int memberType;

    public int getPermType() {
        return permType;
    }

    public void setPermType(int permType) {
        this.permType = permType;
    }

    public int getPermCateId() {
        return permCateId;
    }

    public void setPermCateId(int permCateId) {
        this.permCateId = permCateId;
    }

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
}
