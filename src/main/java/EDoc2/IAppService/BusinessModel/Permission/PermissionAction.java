/*
 * Each entry sent to SetFilePermission carries one of these three.
 */
package EDoc2.IAppService.BusinessModel.Permission;

/**
 * 权限条目的操作
 */
public enum PermissionAction {
    Add,
    Edit,
    Delete
}
