/*
 * Represents one page of AuditRoleGrantedGroupRole records in an API response, keeping the
 * request's query settings beside the page totals and rows. An instance is constructed with the
 * query settings, and build is then called with a Spring Data Page. build produces another object
 * carrying only counts and rows, so that object's query fields hold false, 0 and null until the
 * setters change them.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedGroupRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRoleGrantedGroupRoleResponseData implements IApiResponseData {
    private static final long serialVersionUID = 575989770700719183L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * This page's records; null on an instance from the public constructor until setItems is
     * called.
     */
    private List<AuditRoleGrantedGroupRole> items;

    /**
     * Private, with build as its only user; every field keeps its Java default.
     */
    private AuditRoleGrantedGroupRoleResponseData() {
    }

    /**
     * Stores the query settings unchecked, so page values of 0 or below and null maps are kept as
     * they are.
     */
    public AuditRoleGrantedGroupRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Builds a new object from the page and returns it without touching this instance, so the
     * return value must be used; a null springPage fails with NullPointerException.
     */
    public AuditRoleGrantedGroupRoleResponseData build(Page<AuditRoleGrantedGroupRole> springPage) {
        AuditRoleGrantedGroupRoleResponseData apiDto = new AuditRoleGrantedGroupRoleResponseData();
        // With 3 records at a page size of 10, the single page gives currentItemCount 3, pageCount
        // 1 and recordCount 3.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // The content list holds exactly currentItemCount records.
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

    public List<AuditRoleGrantedGroupRole> getItems() {
        return items;
    }

    /**
     * Assigns whatever list is passed, null included.
     */
    public void setItems(final List<AuditRoleGrantedGroupRole> items) {
        this.items = items;
    }
}
