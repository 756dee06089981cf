/*
 * Delivers one page of AuditRoleOrRolegroupGrantOperateLog entries as API response data, combining
 * the request's query settings with the page totals and entries. A caller creates an instance from
 * the query settings and then hands a Spring Data Page to build. build fills a newly created
 * object with the counts and entries only, so on that object loadAll is false, the page values are
 * 0 and both maps are null unless the setters assign them.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.grantaudit;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit.AuditRoleOrRolegroupGrantOperateLog;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

//VO对象
public class AuditRoleOrRolegroupGrantOperateLogResponseData implements IApiResponseData {
    private static final long serialVersionUID = -2752501108118562984L;

    private boolean loadAll; //是否加载所有
    private int pageIndex; //分页查询当前页码
    private int pageSize; //分页查询每页记录数
    private Map<String, Object> mapBean; //查询条件：参数列表
    private Map<String, String> orderBy; //排序条件

    private int pageCount; //总页数
    private long recordCount; //记录总数
    private int currentItemCount; //当前页记录数

    /**
     * Log entries of this page; null on a constructor-made instance until setItems is called.
     */
    private List<AuditRoleOrRolegroupGrantOperateLog> items;

    /**
     * Only build calls this constructor, and all fields stay at their defaults.
     */
    private AuditRoleOrRolegroupGrantOperateLogResponseData() {
    }

    /**
     * Keeps all five arguments exactly as passed, performing no checks on page values or on null
     * maps.
     */
    public AuditRoleOrRolegroupGrantOperateLogResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * The query fields of this instance are not carried over; the new object returned has only the
     * page data, and a null springPage triggers NullPointerException.
     */
    public AuditRoleOrRolegroupGrantOperateLogResponseData build(Page<AuditRoleOrRolegroupGrantOperateLog> springPage) {
        AuditRoleOrRolegroupGrantOperateLogResponseData apiDto = new AuditRoleOrRolegroupGrantOperateLogResponseData();
        // If 101 entries match at 50 per page, the third page reports currentItemCount 1,
        // pageCount 3 and recordCount 101.
        apiDto.setCurrentItemCount(springPage.getNumberOfElements());
        apiDto.setPageCount(springPage.getTotalPages());
        apiDto.setRecordCount(springPage.getTotalElements());

        // Since getContent holds just this page's entries, the list size equals currentItemCount.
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

    public List<AuditRoleOrRolegroupGrantOperateLog> getItems() {
        return items;
    }

    /**
     * Stores the reference unchanged and accepts null.
     */
    public void setItems(final List<AuditRoleOrRolegroupGrantOperateLog> items) {
        this.items = items;
    }
}
