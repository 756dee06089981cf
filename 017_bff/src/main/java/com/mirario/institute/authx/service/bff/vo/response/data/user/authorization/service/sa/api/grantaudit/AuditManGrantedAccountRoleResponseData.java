/*
 * Carries one paged result of AuditManGrantedAccountRole records back to API callers, pairing the
 * request's query settings with the page totals and rows. A caller constructs an instance with the
 * query settings and then calls build with a Spring Data Page. build returns a second, separate
 * object that holds only the totals and rows. The query fields on that result stay at false, 0 and
 * null unless the setters fill them afterwards.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditManGrantedAccountRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditManGrantedAccountRoleResponseData implements IApiResponseData{
    private static final long serialVersionUID = 1631972215982417765L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * Rows of the current page; on an instance made by the public constructor this stays null
     * until setItems is called.
     */
    private List<AuditManGrantedAccountRole> items;

    /**
     * Only build uses this constructor, and it leaves every field at its Java default.
     */
    private AuditManGrantedAccountRoleResponseData() {
    }

    /**
     * Stores the query settings as given with no checks, so zero or negative page values and null
     * maps are kept unchanged.
     */
    public AuditManGrantedAccountRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Reads nothing from this instance: it copies the page's counts and content into a new object
     * and returns it, so callers must use the return value, and a null springPage throws
     * NullPointerException at the first getter call.
     */
    public AuditManGrantedAccountRoleResponseData build(Page<AuditManGrantedAccountRole> springPage) {
        AuditManGrantedAccountRoleResponseData apiDto = new AuditManGrantedAccountRoleResponseData();
        // For 25 matching records and a page size of 10, the last page gives currentItemCount 5,
        // pageCount 3 and recordCount 25.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // getContent holds only the current page's rows, so the size of items equals
        // currentItemCount.
        apiDto.setItems(springPage.getContent());

        return apiDto;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(final boolean loadAll) {
        this.loadAll = loadAll;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(final int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    public void setMapBean(final Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(final Map<String, String> orderBy) {
        this.orderBy = orderBy;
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

    public List<AuditManGrantedAccountRole> getItems() {
        return items;
    }

    /**
     * Stores the reference as passed, and null is accepted.
     */
    public void setItems(final List<AuditManGrantedAccountRole> items) {
        this.items = items;
    }
}
