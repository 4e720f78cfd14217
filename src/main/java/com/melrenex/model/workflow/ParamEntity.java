/*
 * Carries the query for the workflow definitions of one group, one page at a time.
 */
package com.melrenex.model.workflow;

/**
 * 按分组查询流程定义的参数
 */
public class ParamEntity {
    /**
     * This is a String, matching GroupProcessEntity.id.
     */
    private String groupId;
    private int pageIndex;
    private int pageSize;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
