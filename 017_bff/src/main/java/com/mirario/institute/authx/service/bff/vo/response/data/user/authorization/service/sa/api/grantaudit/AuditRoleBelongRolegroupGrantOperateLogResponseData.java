/*
 * Wraps one page of AuditRoleBelongRolegroupGrantOperateLog entries for an API response, keeping
 * the request's query settings next to the page totals and rows. A caller first builds an instance
 * from the query settings, then passes a Spring Data Page to build. build fills a fresh object
 * with the counts and rows only, so its loadAll, pageIndex, pageSize, mapBean and orderBy remain
 * false, 0 and null until set through the setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroupGrantOperateLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRoleBelongRolegroupGrantOperateLogResponseData implements IApiResponseData {
    private static final long serialVersionUID = -1651012847762336141L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * Log entries of the returned page; null on a constructor-made instance until setItems assigns
     * a list.
     */
    private List<AuditRoleBelongRolegroupGrantOperateLog> items;

    /**
     * Private so that outside code must supply query settings, while build can still create an
     * empty shell.
     */
    private AuditRoleBelongRolegroupGrantOperateLogResponseData() {
    }

    /**
     * Assigns the five query values directly, without checking them, so null maps and any int page
     * values pass through.
     */
    public AuditRoleBelongRolegroupGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Does not modify or read this instance; the result is a new object built from the page alone,
     * and passing null fails with NullPointerException on getNumberOfElements.
     */
    public AuditRoleBelongRolegroupGrantOperateLogResponseData build(Page<AuditRoleBelongRolegroupGrantOperateLog> springPage) {
        AuditRoleBelongRolegroupGrantOperateLogResponseData apiDto = new AuditRoleBelongRolegroupGrantOperateLogResponseData();
        // With 7 records in total and a page size of 5, the second page reports 2 items, 2 pages
        // and a record count of 7.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // The content list matches the element count, so items.size() equals currentItemCount.
        apiDto.setItems(springPage.getContent());

        return apiDto;
    }

    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(final long recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(final int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public List<AuditRoleBelongRolegroupGrantOperateLog> getItems() {
        return items;
    }

    /**
     * Keeps the given list reference; null is allowed.
     */
    public void setItems(final List<AuditRoleBelongRolegroupGrantOperateLog> items) {
        this.items = items;
    }
}
