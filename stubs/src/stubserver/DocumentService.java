/*
 * Stub server (stubs/): the document server's log-in, file and folder permission, permission
 * category and position routes under /api/services/, answered as ReturnValueResult
 * ({result: 0 or a refusal code, message, data}) from stub-data.json and what earlier calls set.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class DocumentService {

    private static final String SERVICES = "/api/services/";

    private final StubServer stub;

    private DocumentService(StubServer stub) {
        this.stub = stub;
    }

    static void register(final StubServer stub) {
        final DocumentService service = new DocumentService(stub);
        stub.route(SERVICES + "Org/UserLogin", r -> {
            JSONObject user = stub.user("account", r.params.getString("userName"));
            if (user == null || !user.getString("password").equals(r.params.getString("password"))) {
                return refuse(1, "wrong user name or password");
            }
            return ok(stub.login(user));
        });
        stub.route(SERVICES + "Org/UserLoginIntegrationByUserLoginName", r -> {
            JSONObject user = stub.user("account", r.params.getString("loginName"));
            if (user == null || !stub.data.getString("integrationKey").equals(r.params.getString("integrationKey"))) {
                return refuse(1, "wrong login name or integration key");
            }
            return ok(stub.login(user));
        });
        for (final String type : new String[]{"File", "Folder"}) {
            final Map<Integer, JSONObject> objects = type.equals("File") ? stub.files : stub.folders;
            final String idName = type.toLowerCase() + "Id";
            stub.route(SERVICES + type + "Permission/Calculate" + type + "Perm", r -> service.withObject(r, objects, idName, object -> {
                JSONObject user = stub.user("account", r.params.getString("account"));
                return user == null ? refuse(3, "no user " + r.params.getString("account")) : ok(service.permValue(object, user));
            }));
            stub.route(SERVICES + type + "Permission/SetGroupPermission", r -> service.withObject(r, objects, idName,
                    object -> service.put(object, 1, r.params.getIntValue("groupIdentityId"), r.params.getIntValue("permCateId"), 0)));
        }
        final Map<Integer, JSONObject> files = stub.files;
        stub.route(SERVICES + "FilePermission/GetFilePermission", r -> service.withObject(r, files, "fileId",
                file -> ok(permissionResult(file.getJSONArray("permissions"), -1))));
        stub.route(SERVICES + "FilePermission/GetFilePermissionByUserId", r -> service.withObject(r, files, "fileId",
                file -> ok(permissionResult(file.getJSONArray("permissions"), r.params.getIntValue("userId")))));
        stub.route(SERVICES + "FilePermission/IsFileHasPermission", r -> service.withObject(r, files, "fileId", file -> {
            JSONObject user = stub.user("id", r.params.getIntValue("userId"));
            int wanted = service.categoryValue(r.params.getIntValue("permValue"));
            return user == null ? refuse(3, "no user " + r.params.getIntValue("userId"))
                    : ok(wanted != 0 && (service.permValue(file, user) & wanted) == wanted);
        }));
        stub.route(SERVICES + "FilePermission/SetFilePermission", r -> service.withObject(r, files, "fileId", file -> {
            JSONArray entries = JSON.parseArray(file.getJSONArray("permissions").toJSONString());
            for (Object item : r.params.getJSONArray("permissions")) {
                JSONObject change = (JSONObject) item;
                JSONObject entry = find(entries, change.getIntValue("memberType"), change.getIntValue("memberId"));
                String action = change.getString("permissionAction");
                if ("Add".equals(action) == (entry != null)) {
                    return refuse(4, action + " of member " + change.getIntValue("memberId")
                            + (entry != null ? " that already has an entry" : " that has no entry"));
                }
                if ("Delete".equals(action)) {
                    entries.remove(entry);
                } else {
                    service.put(entries, change.getIntValue("memberType"), change.getIntValue("memberId"), change.getIntValue("permCateId"), 0);
                }
            }
            file.put("permissions", entries);
            return ok(true);
        }));
        stub.route(SERVICES + "FilePermission/SetPermission", r -> service.withObject(r, files, "fileId", file -> {
            for (Object item : r.params.getJSONArray("permissions")) {
                JSONObject entry = (JSONObject) item;
                service.put(file, entry.getIntValue("memberType"), entry.getIntValue("memberId"), entry.getIntValue("permCateId"), entry.getIntValue("permType"));
            }
            return ok(true);
        }));
        stub.route(SERVICES + "FilePermission/SetUserPermission", r -> service.withObject(r, files, "fileId",
                file -> service.put(file, 0, r.params.getIntValue("identityId"), r.params.getIntValue("permCateId"), 0)));
        stub.route(SERVICES + "Doc/GetPermCategoryList", r -> service.withUser(r, () -> ok(service.categories(r, 0, true))));
        stub.route(SERVICES + "Doc/GetFilePermCates", r -> service.withUser(r,
                () -> ok(service.categories(r, 1, r.params.getBooleanValue("includeSystem")))));
        stub.route(SERVICES + "OrgPosition/GetTopPositionInfo", r -> service.withUser(r, () -> {
            for (Object position : stub.data.getJSONArray("positions")) {
                if (((JSONObject) position).getIntValue("parentId") == 0) {
                    return ok(position);
                }
            }
            return refuse(3, "no top position");
        }));
    }

    interface Answer {
        JSONObject get();
    }

    interface ObjectAnswer {
        JSONObject get(JSONObject object);
    }

    private JSONObject withUser(StubServer.Request r, Answer answer) {
        return stub.userByToken(r.params.getString("token")) == null ? refuse(2, "unknown token " + r.params.getString("token")) : answer.get();
    }

    /** Answers for the file or folder whose id is in idName, after the token is checked. */
    private JSONObject withObject(StubServer.Request r, Map<Integer, JSONObject> objects, String idName, ObjectAnswer answer) {
        return withUser(r, () -> {
            JSONObject object = objects.get(r.params.getIntValue(idName));
            return object == null ? refuse(3, "no " + idName + " " + r.params.getIntValue(idName)) : answer.get(object);
        });
    }

    private JSONObject put(JSONObject object, int memberType, int memberId, int permCateId, int permType) {
        put(object.getJSONArray("permissions"), memberType, memberId, permCateId, permType);
        return ok(true);
    }

    /** Sets the entry of the member, adding it when there is none. */
    private void put(JSONArray entries, int memberType, int memberId, int permCateId, int permType) {
        JSONObject entry = find(entries, memberType, memberId);
        if (entry == null) {
            entry = new JSONObject();
            entry.put("memberType", memberType);
            entry.put("memberId", memberId);
            entries.add(entry);
        }
        entry.put("permCateId", permCateId);
        entry.put("permType", permType);
    }

    private static JSONObject find(JSONArray entries, int memberType, int memberId) {
        for (Object item : entries) {
            JSONObject entry = (JSONObject) item;
            if (entry.getIntValue("memberType") == memberType && entry.getIntValue("memberId") == memberId) {
                return entry;
            }
        }
        return null;
    }

    /** The entries of the user memberId, or all of them for -1, as GetFilePermissionResult. */
    private static JSONObject permissionResult(JSONArray entries, int memberId) {
        JSONArray list = new JSONArray();
        for (Object item : entries) {
            JSONObject entry = (JSONObject) item;
            if (memberId == -1 || entry.getIntValue("memberType") == 0 && entry.getIntValue("memberId") == memberId) {
                list.add(entry);
            }
        }
        JSONObject result = new JSONObject();
        result.put("filePermissionList", list);
        return result;
    }

    /** The permission bits the user has on the object, through entries for the user and the user's groups. */
    private int permValue(JSONObject object, JSONObject user) {
        int value = 0;
        for (Object item : object.getJSONArray("permissions")) {
            JSONObject entry = (JSONObject) item;
            int memberId = entry.getIntValue("memberId");
            boolean isUser = entry.getIntValue("memberType") == 0 && memberId == user.getIntValue("id");
            boolean isGroup = entry.getIntValue("memberType") == 1 && user.getJSONArray("groups").contains(memberId);
            if (isUser || isGroup) {
                value |= categoryValue(entry.getIntValue("permCateId"));
            }
        }
        return value;
    }

    private int categoryValue(int id) {
        for (Object category : stub.data.getJSONArray("permCategories")) {
            if (((JSONObject) category).getIntValue("id") == id) {
                return ((JSONObject) category).getIntValue("value");
            }
        }
        return 0;
    }

    /** Categories of objectType (0 for all), named in the request's language. */
    private JSONArray categories(StubServer.Request r, int objectType, boolean includeSystem) {
        JSONArray list = new JSONArray();
        for (Object item : stub.data.getJSONArray("permCategories")) {
            JSONObject category = (JSONObject) item;
            if ((objectType == 0 || category.getIntValue("objectType") == objectType) && (includeSystem || !category.getBooleanValue("system"))) {
                JSONObject names = category.getJSONObject("names");
                String name = names.getString(r.params.getString("language"));
                JSONObject answer = new JSONObject();
                answer.put("id", category.get("id"));
                answer.put("objectType", category.get("objectType"));
                answer.put("value", category.get("value"));
                answer.put("name", name != null ? name : names.getString("zh-cn"));
                list.add(answer);
            }
        }
        return list;
    }

    static JSONObject ok(Object data) {
        JSONObject result = new JSONObject();
        result.put("result", 0);
        result.put("message", "");
        result.put("data", data);
        return result;
    }

    static JSONObject refuse(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("result", code);
        result.put("message", message);
        return result;
    }
}
