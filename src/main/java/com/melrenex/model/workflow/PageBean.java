/*
 * Holds one page of a workflow list result. The rows are untyped maps whose keys come straight
 * from the server's JSON. total is kept separately from the number of rows on this page.
 */
package com.melrenex.model.workflow;

import java.util.List;
import java.util.Map;

/**
 * 工作流接口的分页结果
 */
public class PageBean {
    /**
     * This is a long, so counts beyond the int range fit.
     */
    private long total;
    private List<Map<String, Object>> rows;
    private int pageIndex;
    private int pageSize;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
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
