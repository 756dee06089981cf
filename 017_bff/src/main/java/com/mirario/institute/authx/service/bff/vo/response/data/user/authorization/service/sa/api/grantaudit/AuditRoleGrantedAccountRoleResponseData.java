/*
 * Returns one page of AuditRoleGrantedAccountRole records to the API, holding the query settings
 * of the request and the totals and rows of the page. An instance is first made with the query
 * settings, and build then turns a Spring Data Page into a separate result object. That result
 * holds the page counts and the rows, while its query fields stay false, 0 and null unless
 * assigned later.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRoleGrantedAccountRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRoleGrantedAccountRoleResponseData implements IApiResponseData{
    private static final long serialVersionUID = -5866311528096768283L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * Records shown on this page; null for a constructor-made instance until setItems gives it a
     * list.
     */
    private List<AuditRoleGrantedAccountRole> items;

    /**
     * Reserved for build, which needs an object with no query settings filled in.
     */
    private AuditRoleGrantedAccountRoleResponseData() {
    }

    /**
     * Copies the arguments into fields with no validation, so a null mapBean or orderBy is stored
     * as null.
     */
    public AuditRoleGrantedAccountRoleResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Builds and returns a fresh object from the page; this instance's fields are neither read nor
     * changed, and a null springPage causes a NullPointerException.
     */
    public AuditRoleGrantedAccountRoleResponseData build(Page<AuditRoleGrantedAccountRole> springPage) {
        AuditRoleGrantedAccountRoleResponseData apiDto = new AuditRoleGrantedAccountRoleResponseData();
        // As an example, 40 records at 20 per page produce currentItemCount 20, pageCount 2 and
        // recordCount 40 for either page.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // getContent lists only this page's records, so its size matches currentItemCount.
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

    public List<AuditRoleGrantedAccountRole> getItems() {
        return items;
    }

    /**
     * Saves the given reference; null is accepted without a check.
     */
    public void setItems(final List<AuditRoleGrantedAccountRole> items) {
        this.items = items;
    }
}
