/*
 * Stub server (stubs/): a plain stand-in for the workflow engine, which this library drives and
 * which is not rebuilt here. Under the context path that FacadeWorkFlowProxy prepends, it answers
 * each route the library calls in the shape of the method's return type. Process groups and
 * process definitions (BPMN) are kept in memory so related calls agree; every other route answers
 * with the fields it received.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

class WorkflowEngine {

    static final String CONTEXT = "/edoc2Flow-web";

    private static final String ACTIVITY_INFO = "task/getActivityInfo/";

    private static final Pattern PROCESS = Pattern.compile("<(?:\\w+:)?process\\b[^>]*?\\bid=\"([^\"]+)\"");

    /** The answer shape of each route that only answers with what it received. */
    private static final Map<String, String> SHAPES = new HashMap<String, String>();

    static {
        shape("result", "login/refresh login/index processInstance/deleteProcessInstance processInstance/deleteProcessInstanceByProcInstancIds"
                + " processInstance/abortProcessInstance processInstance/startProcessInstance processInstance/updateProcessSummary"
                + " processManage/saveProcessManage processManage/deleteProcessManage processManage/newSaveOrUpdateBpmnVars processManage/deleteBpmnVar"
                + " showType/getShowTypeBySelected showType/getShowType showType/updateShowType taskManager/getRuntimeTaskByProcessInstanceId"
                + " taskManager/getVarByProcessInstanceId taskManager/saveDelegateInfo task/completeTask task/claimTask task/plusSign"
                + " task/rejectStarterActivity task/rejectPrevActivity task/delegateAllTask task/delegateTasks task/cancelDelegates task/cancelDelegateByAssignee");
        shape("page", "processInstance/getProcessInstanceTraceInfo processInstance/getProcessLogs processManage/getBpmnVars taskManager/getAssignedInfos"
                + " taskManager/getDelegateInfos taskManager/getTaskInfo taskManager/getProcessMonitor taskManager/getMyInitator taskManager/getMyArchive"
                + " taskManager/getMyComplete taskManager/getMyInbox taskManager/getMyApply task/getMyCandidateTasks");
        shape("string", "processDefinition/getStartFormKey processDefinition/getStartFormKeyInCludeFormVersion");
        shape("map", "processInstance/stopProcessInstance task/getCountByUserId");
    }

    private static void shape(String shape, String routes) {
        for (String route : routes.split(" ")) {
            SHAPES.put(route, shape);
        }
    }

    private final Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> definitions = new ArrayList<JSONObject>();
    private final Map<String, String> bpmnById = new HashMap<String, String>();
    private int nextId = 1;

    Object handle(StubServer.Request r) {
        String route = r.path.substring(CONTEXT.length() + 1);
        JSONObject p = r.params;
        if (route.startsWith(ACTIVITY_INFO)) {
            JSONObject node = new JSONObject();
            node.put("activityId", route.substring(ACTIVITY_INFO.length()));
            node.put("extProps", Collections.singletonList(p));
            return node;
        } else if (route.equals("processGroup/addoOrUpdateGroupEntity")) {
            if (StringUtils.isBlank(p.getString("name"))) {
                return result(false, "a group needs a name", null);
            }
            JSONObject group = new JSONObject();
            group.put("id", StringUtils.isBlank(p.getString("id")) ? "group-" + nextId++ : p.getString("id"));
            group.put("name", p.getString("name"));
            group.put("userId", p.getString("userId"));
            groups.put(group.getString("id"), group);
            return result(true, "", group);
        } else if (route.equals("processGroup/getProcessGroupList") || route.equals("processGroup/getGroupCount")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject group : groups.values()) {
                if (StringUtils.equals(group.getString("userId"), p.getString("userId"))) {
                    list.add(group);
                }
            }
            return route.endsWith("Count") ? (Object) list.size() : list;
        } else if (route.equals("processGroup/getProcessGroupById") || route.equals("processGroup/deleteProcessGroupById")) {
            JSONObject group = route.startsWith("processGroup/get") ? groups.get(p.getString("groupId")) : groups.remove(p.getString("groupId"));
            return group == null ? result(false, "no group " + p.getString("groupId"), null) : result(true, "", group);
        } else if (route.equals("processDefinition/deploy")) {
            return deploy(p.getString("bpmn"), p.getString("name"), null);
        } else if (route.equals("processManage/importNewBpmnDesign")) {
            byte[] bpmn = r.files.get("bpmnFile");
            return bpmn == null ? result(false, "no bpmnFile", null) : deploy(new String(bpmn, StandardCharsets.UTF_8), p.getString("fileName"), p.getString("groupId"));
        } else if (route.equals("processDefinition/getProcessDefinitions")) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject definition : definitions) {
                if (StringUtils.isBlank(p.getString("keyword")) || (definition.getString("name") + definition.getString("key")).contains(p.getString("keyword"))) {
                    rows.add(definition);
                }
            }
            return page(rows, p.getIntValue("index"), p.getIntValue("pageSize"));
        } else if (route.equals("processDefinition/getLastVersionProcessDefinitionsV5")) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject definition : latestVersions().values()) {
                if (StringUtils.isBlank(p.getString("processName")) || definition.getString("name").contains(p.getString("processName"))) {
                    rows.add(definition);
                }
            }
            return page(rows, p.getIntValue("curPage"), p.getIntValue("pageLen"));
        } else if (route.equals("processManage/getProcessByGroupId")) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject definition : definitions) {
                if (StringUtils.equals(p.getString("groupId"), definition.getString("groupId"))) {
                    rows.add(definition);
                }
            }
            return page(rows, p.getIntValue("pageIndex"), p.getIntValue("pageSize"));
        } else if (route.equals("processDefinition/getLastVersionProcessDefinitionByKey")) {
            JSONObject definition = latestVersions().get(p.getString("processKey"));
            return definition == null ? "" : definition.getString("id");
        } else if (route.equals("processManage/exportBpmnDesign")) {
            return StringUtils.defaultString(bpmnById.get(p.getString("processDefinitionId")));
        }
        String shape = SHAPES.get(route);
        if ("result".equals(shape)) {
            return result(true, route, p);
        } else if ("page".equals(shape)) {
            JSONObject page = page(Collections.singletonList(p), 1, 0);
            page.put("pageIndex", p.getIntValue(p.containsKey("index") ? "index" : "pageIndex"));
            page.put("pageSize", p.getIntValue("pageSize"));
            return page;
        } else if ("string".equals(shape)) {
            return p.toJSONString();
        }
        return "map".equals(shape) ? p : null;
    }

    /** Stores a new version of the process that the BPMN defines. */
    private JSONObject deploy(String bpmn, String name, String groupId) {
        Matcher matcher = PROCESS.matcher(StringUtils.defaultString(bpmn));
        if (!matcher.find()) {
            return result(false, "no process in the BPMN", null);
        }
        String key = matcher.group(1);
        JSONObject latest = latestVersions().get(key);
        JSONObject definition = new JSONObject();
        definition.put("key", key);
        definition.put("version", latest == null ? 1 : latest.getIntValue("version") + 1);
        definition.put("id", key + ":" + definition.get("version") + ":" + nextId++);
        definition.put("name", StringUtils.isBlank(name) ? key : name);
        definition.put("groupId", groupId);
        definitions.add(definition);
        bpmnById.put(definition.getString("id"), bpmn);
        return result(true, "", definition.getString("id"));
    }

    private Map<String, JSONObject> latestVersions() {
        Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
        for (JSONObject definition : definitions) {
            latest.put(definition.getString("key"), definition);
        }
        return latest;
    }

    private static JSONObject result(boolean success, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("success", success);
        result.put("code", success ? 0 : 1);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    /** Page pageIndex (from 1) of pageSize rows; a pageSize of 0 gives all. */
    private static JSONObject page(List<JSONObject> rows, int pageIndex, int pageSize) {
        int from = pageSize <= 0 ? 0 : Math.min(rows.size(), Math.max(pageIndex - 1, 0) * pageSize);
        int to = pageSize <= 0 ? rows.size() : Math.min(rows.size(), from + pageSize);
        JSONObject page = new JSONObject();
        page.put("total", rows.size());
        page.put("rows", rows.subList(from, to));
        page.put("pageIndex", pageIndex);
        page.put("pageSize", pageSize);
        return page;
    }
}
