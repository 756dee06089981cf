/*
 * Produces the paged query response for RolePermission rows. It is created with of, which takes
 * the request's loadAll flag, page index, page size, filter map and sort map. It is completed with
 * build, which reads the totals and the current rows from a Spring Data Page and hands back the
 * same object. Only the result fields have setters. The counts default to zero and items to null
 * until build has run, so callers must chain the two calls in that order.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.RolePermission;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RoleRelatedPermissionsResponseData implements IApiQueryResponseData<RolePermission> {

    private static final long serialVersionUID = -7556328257191962088L;

    private boolean loadAll;

    private int pageIndex;

    private int pageSize;

    /**
     * Filter criteria echoed from the request by reference.
     */
    private Map<String, Object> mapBean;

    private Map<String, String> orderBy;

    private int pageCount;

    /**
     * Grand total over all pages; long, because Page.getTotalElements returns a long.
     */
    private long recordCount;

    private int currentItemCount;

    private List<RolePermission> items;
    
    /**
     * Private, forcing construction through of so the request settings are always captured.
     */
    private RoleRelatedPermissionsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    public static RoleRelatedPermissionsResponseData of(IApiQueryRequest queryRequest) {
        RoleRelatedPermissionsResponseData configQueryResponse = new RoleRelatedPermissionsResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }


    /**
     * For example, 40 rows at a page size of 20 yield pageCount 2 and recordCount 40, and each
     * full page has currentItemCount 20. An empty result yields zero counts and an empty list from
     * getContent.
     */
    public RoleRelatedPermissionsResponseData build(Page<RolePermission> page) {
        this.currentItemCount = page.getNumberOfElements();
        this.pageCount = page.getTotalPages();
        this.recordCount = page.getTotalElements();
        this.items = page.getContent();
        return this;
    }
    
    @Override
    public boolean isLoadAll() {
        return loadAll;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Map<String, Object> getMapBean() {
        return mapBean;
    }

    @Override
    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(long recordCount) {
        this.recordCount = recordCount;
    }

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public List<RolePermission> getItems() {
        return items;
    }

    public void setItems(List<RolePermission> items) {
        this.items = items;
    }


}
