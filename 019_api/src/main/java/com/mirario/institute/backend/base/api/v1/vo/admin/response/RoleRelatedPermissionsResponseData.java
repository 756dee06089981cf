/*
 * Pairs one page of role-permission query results with the request settings that selected it. The
 * sequence is of, which copies loadAll, page index, page size, the filter map and the ordering map
 * from the request, followed by build, which fills counts and items from a Spring Data Page.
 * Without build the counts stay zero and items stays null.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.management.domain.entity.RolePermission;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.backend.common.framework.vo.response.data.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RoleRelatedPermissionsResponseData implements IApiQueryResponseData<RolePermission> {

    private static final long serialVersionUID = -7556328257191962088L;

    /**
     * Request settings returned unchanged by the getters below; there are no setters, so they are
     * fixed after construction.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;
    
    /**
     * Filled by build, or later by the setters, which can leave them out of step with items.
     */
    private int pageCount = 0;
    private long recordCount = 0;
    private int currentItemCount = 0;
    private List<RolePermission> items;

    private RoleRelatedPermissionsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * The only way to create an instance; the two maps are stored as the same references the
     * request's getters returned.
     */
    public static RoleRelatedPermissionsResponseData of(IApiQueryRequest queryRequest) {
        final RoleRelatedPermissionsResponseData configQueryResponse = new RoleRelatedPermissionsResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Overwrites all four result fields from the page. For example, 5 rows at size 10 on index 0
     * give 5 current items, 1 page and 5 records. It returns this, so it can follow of directly
     * and a repeat call replaces the earlier result.
     */
    public RoleRelatedPermissionsResponseData build(Page<RolePermission> page) {
        currentItemCount = page.getNumberOfElements();
        pageCount = page.getTotalPages();
        recordCount = page.getTotalElements();
        items = page.getContent();

        return this;
    }

    @Override
    public boolean isLoadAll() { return loadAll; }

    @Override
    public int getPageIndex() { return pageIndex; }

    @Override
    public int getPageSize() { return pageSize; }

    @Override
    public Map<String, Object> getMapBean() { return mapBean; }

    @Override
    public Map<String, String> getOrderBy() { return orderBy; }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(final long recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(final int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    @Override
    public List<RolePermission> getItems() {
        return items;
    }

    public void setItems(final List<RolePermission> items) {
        this.items = items;
    }

}
