/*
 * Packages a single page of AuditRoleBelongRolegroup rows as API response data, holding both the
 * request's query settings and the page's totals and rows. Callers construct an instance with the
 * query settings and then call build with a Spring Data Page. The object build returns is new and
 * carries only the counts and rows; its query fields default to false, 0 and null.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRoleBelongRolegroup;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRoleBelongRolegroupResponseData implements IApiResponseData {
    private static final long serialVersionUID = 983860000727093904L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * The rows of the page; stays null on an instance from the public constructor until setItems
     * runs.
     */
    private List<AuditRoleBelongRolegroup> items;

    /**
     * Only build reaches this constructor; all fields start at their Java defaults.
     */
    private AuditRoleBelongRolegroupResponseData() {
    }

    /**
     * Keeps each argument as passed, with no range or null checks on the page values or maps.
     */
    public AuditRoleBelongRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Returns a new object and leaves this one unchanged, so the caller must use the return value;
     * a null springPage throws NullPointerException right away.
     */
    public AuditRoleBelongRolegroupResponseData build(Page<AuditRoleBelongRolegroup> springPage) {
        AuditRoleBelongRolegroupResponseData apiDto = new AuditRoleBelongRolegroupResponseData();
        // For example, 12 records at 10 per page: the second page yields currentItemCount 2,
        // pageCount 2 and recordCount 12, and an empty result yields 0, 0 and 0.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // These rows number exactly getNumberOfElements, so they agree with currentItemCount.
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

    public List<AuditRoleBelongRolegroup> getItems() {
        return items;
    }

    /**
     * Takes the reference as given, including null.
     */
    public void setItems(final List<AuditRoleBelongRolegroup> items) {
        this.items = items;
    }
}
