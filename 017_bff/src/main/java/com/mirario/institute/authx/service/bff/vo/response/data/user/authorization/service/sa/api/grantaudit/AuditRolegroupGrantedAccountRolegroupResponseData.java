/*
 * Holds one page of AuditRolegroupGrantedAccountRolegroup records for an API response, together
 * with the query settings of the request. An instance is made with the query settings, and build
 * then maps a Spring Data Page onto a separate new object. That object holds the counts and
 * records only, and its query fields stay false, 0 and null until assigned through setters.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRolegroupGrantedAccountRolegroup;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRolegroupGrantedAccountRolegroupResponseData implements IApiResponseData {
    private static final long serialVersionUID = 7382751748005466039L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * Records on the page; null for an instance created by the public constructor until setItems
     * runs.
     */
    private List<AuditRolegroupGrantedAccountRolegroup> items;

    /**
     * Used by build only; it leaves every field at its default.
     */
    private AuditRolegroupGrantedAccountRolegroupResponseData() {
    }

    /**
     * Assigns the arguments directly with no validation, and this is the only place orderBy can be
     * set.
     */
    public AuditRolegroupGrantedAccountRolegroupResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Returns a fresh object holding the page data while this instance is left unchanged; a null
     * springPage throws NullPointerException.
     */
    public AuditRolegroupGrantedAccountRolegroupResponseData build(Page<AuditRolegroupGrantedAccountRolegroup> springPage) {
        AuditRolegroupGrantedAccountRolegroupResponseData apiDto = new AuditRolegroupGrantedAccountRolegroupResponseData();
        // For instance, 18 records at 6 per page give each page currentItemCount 6, with pageCount
        // 3 and recordCount 18.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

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

    /**
     * Without a setOrderBy here, an object returned by build always reports null from this getter.
     */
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

    public List<AuditRolegroupGrantedAccountRolegroup> getItems() {
        return items;
    }

    /**
     * Accepts any list reference, null included.
     */
    public void setItems(final List<AuditRolegroupGrantedAccountRolegroup> items) {
        this.items = items;
    }
}
