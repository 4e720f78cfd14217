/*
 * Holds a workflow process group. One object serves both to create a group and to name an existing
 * one, depending on id.
 */
package com.melrenex.model.workflow;

/**
 * 流程分组
 */
public class GroupProcessEntity {
    /**
     * 分组ID，为空时新增分组
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
