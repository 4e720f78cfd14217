/*
 * Bundles a process design's id, its definition XML, an extension-property JSON string and an
 * optional bound form key so they can be passed around together; all four are plain Strings stored
 * without parsing or validation.
 */
package com.melrenex.model.workflow;

/**
 * 流程设计实体对象
 *
 */
public class BpmnDesignEntity {

    /**  流程模块id */
    private String id;
    /**  流程模块xml */
    private String processDefinitionXml;
    /**  流程模块扩展属性json */
    private String extPropJson;

    /**  流程模块绑定表单key **/
    private String formKey;

    /**
     * Leaves all four fields null, to be filled through the setters.
     */
    public BpmnDesignEntity() {

    }

    /**
     * Three-argument form leaves formKey null, for a design that is not bound to a form.
     */
    public BpmnDesignEntity(String id, String processDefinitionXml, String extPropJson) {
        this.id = id;
        this.processDefinitionXml = processDefinitionXml;
        this.extPropJson = extPropJson;
    }

    public BpmnDesignEntity(String id, String processDefinitionXml, String extPropJson, String formKey) {
        this.id = id;
        this.processDefinitionXml = processDefinitionXml;
        this.extPropJson = extPropJson;
        this.formKey= formKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessDefinitionXml() {
        return processDefinitionXml;
    }

    public void setProcessDefinitionXml(String processDefinitionXml) {
        this.processDefinitionXml = processDefinitionXml;
    }

    public String getExtPropJson() {
        return extPropJson;
    }

    public void setExtPropJson(String extPropJson) {
        this.extPropJson = extPropJson;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    /**
     * Includes the full XML and JSON text, so the output grows with the size of the process
     * definition.
     */
    @Override
    public String toString() {
        return "BpmnDesignEntity{" +
                "id='" + id + '\'' +
                ", processDefinitionXml='" + processDefinitionXml + '\'' +
                ", extPropJson='" + extPropJson + '\'' +
                ", formKey='" + formKey + '\'' +
                '}';
    }
}
