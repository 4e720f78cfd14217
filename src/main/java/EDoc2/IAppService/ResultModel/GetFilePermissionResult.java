/*
 * Holds the payload of GetFilePermission and GetFilePermissionByUserId. The entries stay untyped
 * maps, so their keys and value types come straight from the server's JSON.
 */
package EDoc2.IAppService.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文档权限：每个条目含memberId、memberType、permCateId
 */
public class GetFilePermissionResult {
    private ArrayList<HashMap<String, Object>> filePermissionList;

    public ArrayList<HashMap<String, Object>> getFilePermissionList() {
        return filePermissionList;
    }

    public void setFilePermissionList(ArrayList<HashMap<String, Object>> filePermissionList) {
        this.filePermissionList = filePermissionList;
    }
}
