/*
 * Checks FacadeWorkFlowProxy over the eight workflow service interfaces against the stub. One test
 * calls every interface method by reflection with made-up arguments and checks the return type and
 * that string and primitive arguments come back in the answer. The others follow stateful routes:
 * groups are added, updated and deleted, BPMN is deployed or imported and exported again, and bean
 * arguments are merged with plain ones or placed in the URL path. The stub's request log, cleared
 * before each test, is read to count requests and to check a path.
 */
package com.melrenex.proxy;

import com.alibaba.fastjson.JSON;
import com.melrenex.StubServerSupport;
import com.melrenex.model.workflow.BpmNodeBean;
import com.melrenex.model.workflow.BpmnDesignEntity;
import com.melrenex.model.workflow.GroupProcessEntity;
import com.melrenex.model.workflow.PageBean;
import com.melrenex.model.workflow.ParamEntity;
import com.melrenex.model.workflow.ResultBean;
import com.melrenex.workflow.service.EdocLoginService;
import com.melrenex.workflow.service.EdocProcessDefinitionService;
import com.melrenex.workflow.service.EdocProcessGroupManagerService;
import com.melrenex.workflow.service.EdocProcessInstanceService;
import com.melrenex.workflow.service.EdocProcessManageService;
import com.melrenex.workflow.service.EdocShowTypeService;
import com.melrenex.workflow.service.EdocTaskManagerService;
import com.melrenex.workflow.service.EdocTaskService;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FacadeWorkFlowProxyTest extends StubServerSupport {

    /**
     * Each interface here is proxied and every one of its public methods is called in the first
     * test.
     */
    private static final Class<?>[] SERVICES = {EdocLoginService.class, EdocProcessDefinitionService.class, EdocProcessGroupManagerService.class,
            EdocProcessInstanceService.class, EdocProcessManageService.class, EdocShowTypeService.class, EdocTaskManagerService.class, EdocTaskService.class};

    /** Routes whose answer comes from the engine's groups and process definitions rather than the arguments. */
    private static final List<String> KEPT_IN_MEMORY = Arrays.asList("getGroupCount", "getProcessGroupList", "getProcessGroupById",
            "deleteProcessGroupById", "addoOrUpdateGroupEntity", "deploy", "importNewBpmnDesign", "getProcessDefinitions",
            "getLastVersionProcessDefinitionsV5", "getProcessByGroupId", "getLastVersionProcessDefinitionByKey", "exportBpmnDesign");

    /**
     * %s is the process id filled by String.format, so deployed and imported definitions differ
     * only in that id.
     */
    private static final String BPMN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\">"
            + "<process id=\"%s\" name=\"请假\"><startEvent id=\"start\"/></process></definitions>";

    @Test
    public void everyMethodReachesItsRouteWithItsArgumentsAndReturnsItsDeclaredType() throws Exception {
        // One 10-byte file is passed to every File parameter.
        File bpmnFile = randomFile("any.bpmn", 10);
        for (Class<?> service : SERVICES) {
            Object proxy = FacadeWorkFlowProxy.newProxyInstance(service);
            for (Method method : service.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // String parameters get "<method>-<i>", int gets 100 + i, boolean true, File
                    // the shared file; any other type is built with newInstance, which needs a
                    // public no-argument constructor. For foo(String, int) the arguments are
                    // "foo-0" and 101.
                    args[i] = types[i] == String.class ? method.getName() + "-" + i : types[i] == int.class ? (Object) (100 + i)
                            : types[i] == boolean.class ? (Object) true : types[i] == File.class ? bpmnFile : types[i].newInstance();
                }
                Object answer = method.invoke(proxy, args);
                String name = service.getSimpleName() + "." + method.getName();
                // isInstance on int.class is never true, so an int return is checked against its
                // boxed Integer.
                Class<?> type = method.getReturnType() == int.class ? Integer.class : method.getReturnType();
                // The answer must have the declared type and must not be the stub's "no route"
                // text.
                assertTrue(name, type.isInstance(answer) && !String.valueOf(answer).startsWith("no route"));
                // Routes in KEPT_IN_MEMORY answer from stored state, so their arguments are not
                // looked for in the answer.
                for (int i = 0; i < args.length && !KEPT_IN_MEMORY.contains(method.getName()); i++) {
                    // Only strings and primitives carry recognisable values; default-built objects
                    // have nothing to look for.
                    boolean byName = types[i] == String.class || types[i].isPrimitive();
                    assertTrue(name + " " + i, !byName || JSON.toJSONString(answer).contains(args[i].toString()));
                }
            }
        }
        // The total of all requests across every call above; it changes if methods are added or if
        // a call sends more or fewer requests.
        assertEquals(56, stub.requestLog.size());
    }

    @Test
    public void groupsAreAddedCountedListedReadAndDeleted() {
        EdocProcessGroupManagerService groups = FacadeWorkFlowProxy.newProxyInstance(EdocProcessGroupManagerService.class);
        GroupProcessEntity group = new GroupProcessEntity();
        group.setName("人事");
        // The group has no id yet, so this adds it; the answer's data is a map holding the new id.
        String id = ((Map<?, ?>) groups.addoOrUpdateGroupEntity(group, "u1").getData()).get("id").toString();
        group.setName("Finance");
        // The same object, still without an id, adds a second group for u1 and one for u2.
        groups.addoOrUpdateGroupEntity(group, "u1");
        groups.addoOrUpdateGroupEntity(group, "u2");
        // u1 has two groups while u2's is not counted, so groups are kept per user; index 1 below
        // shows they are listed in the order they were added.
        assertEquals(2, groups.getGroupCount("u1"));
        assertEquals("Finance", groups.getProcessGroupList("u1").get(1).getName());

        // With the first group's id set, the call updates that group instead of adding one.
        group.setId(id);
        group.setName("HR");
        groups.addoOrUpdateGroupEntity(group, "u1");
        assertEquals("HR", ((Map<?, ?>) groups.getProcessGroupById("u1", id).getData()).get("name"));
        assertTrue(groups.deleteProcessGroupById("u1", id).isSuccess());
        assertFalse(groups.getProcessGroupById("u1", id).isSuccess());
        // Deleting leaves one of u1's two groups.
        assertEquals(1, groups.getGroupCount("u1"));
    }

    @Test
    public void deployedAndImportedBpmnAreListedAndExportedUnchanged() throws Exception {
        EdocProcessDefinitionService definitions = FacadeWorkFlowProxy.newProxyInstance(EdocProcessDefinitionService.class);
        EdocProcessManageService manage = FacadeWorkFlowProxy.newProxyInstance(EdocProcessManageService.class);
        String bpmn = String.format(BPMN, "leave");
        definitions.deploy("u1", "t", bpmn, "Leave request");
        // Deploying the same XML again adds a second version; latest holds the id from that second
        // deploy.
        String latest = definitions.deploy("u1", "t", bpmn, "Leave request").getData().toString();
        // The search text "Leave" matches both versions, so the total is 2.
        assertEquals(2, definitions.getProcessDefinitions("u1", "t", 1, 10, "Leave").getTotal());
        PageBean latestVersions = definitions.getLastVersionProcessDefinitionsV5(10, 1, "u1", "Leave");
        // Listing latest versions puts the second deploy first.
        assertEquals(latest, latestVersions.getRows().get(0).get("id"));
        assertEquals(latest, definitions.getLastVersionProcessDefinitionByKey("leave", "u1"));
        // Export gives back the deployed XML exactly.
        assertEquals(bpmn, manage.exportBpmnDesign("u1", latest, "t"));

        // Size 0 only creates an empty file in a new folder; the XML is written into it next.
        File file = randomFile("expense.bpmn", 0);
        Files.write(file.toPath(), String.format(BPMN, "expense").getBytes(StandardCharsets.UTF_8));
        // The import puts the expense process into group g7.
        String imported = manage.importNewBpmnDesign(file, "u1", "expense.bpmn", "g7").getData().toString();
        ParamEntity params = new ParamEntity();
        params.setGroupId("g7");
        params.setPageIndex(1);
        params.setPageSize(5);
        PageBean page = manage.getProcessByGroupId(params, "u1");
        // Only the imported process is in g7; the page size of 5 requested is echoed back.
        assertEquals(1, page.getTotal());
        assertEquals(5, page.getPageSize());
        assertEquals(String.format(BPMN, "expense"), manage.exportBpmnDesign("u1", imported, "t"));
    }

    @Test
    public void objectArgumentsAreMergedByFieldAndRestfulArgumentsFillThePath() {
        // From the expected map below, these fill id, processDefinitionXml, extPropJson and
        // formKey.
        BpmnDesignEntity design = new BpmnDesignEntity("d1", "<xml/>", "{}", "form-1");
        ResultBean saved = FacadeWorkFlowProxy.newProxyInstance(EdocProcessManageService.class).saveProcessManage(design, "u1", "t", "p1");
        // The entity's fields and the three string arguments form one flat map; TreeMap sorts its
        // keys so the string does not depend on map order.
        assertEquals("{extPropJson={}, formKey=form-1, id=d1, processDefinitionXml=<xml/>, processId=p1, token=t, userId=u1}",
                new TreeMap<Object, Object>((Map<?, ?>) saved.getData()).toString());

        // The first argument comes back as an extra property, the second fills the last path
        // segment.
        BpmNodeBean node = FacadeWorkFlowProxy.newProxyInstance(EdocTaskService.class).getActivityInfo("leave:1:3", "approve 2");
        assertEquals("approve 2", node.getActivityId());
        assertEquals("{processDefinitionId=leave:1:3}", node.getExtProps().get(0).toString());
        // The log was cleared before the test, so entry 0 is the save request and entry 1 is this
        // call; the space stays as it is in the logged path.
        assertTrue(stub.requestLog.get(1).endsWith("/task/getActivityInfo/approve 2"));
    }
}
