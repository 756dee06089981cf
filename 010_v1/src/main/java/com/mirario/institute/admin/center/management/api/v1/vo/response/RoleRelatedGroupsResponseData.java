/*
 * Assembles the paged query response for GroupRole rows. The static of captures loadAll, page
 * index, page size, filter map and sort map from the query request. Then build copies the counts
 * and row list out of a Spring Data Page and returns this same instance for chaining. The
 * request-side fields are read-only after construction, and the result-side fields keep setters.
 * Before build is called, pageCount, recordCount and currentItemCount are zero and items is null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.GroupRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RoleRelatedGroupsResponseData implements IApiQueryResponseData<GroupRole> {

    private static final long serialVersionUID = -1327331843770679868L;

    private boolean loadAll;

    private int pageIndex;

    private int pageSize;

    /**
     * Holds the same map reference the request getter returned; nothing is copied here.
     */
    private Map<String, Object> mapBean;

    private Map<String, String> orderBy;

    private int pageCount;

    private long recordCount;

    /**
     * Rows on this page only, which can be fewer than pageSize on the last page.
     */
    private int currentItemCount;

    private List<GroupRole> items;
    
    /**
     * Private; instances come only from of.
     */
    private RoleRelatedGroupsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    public static RoleRelatedGroupsResponseData of(IApiQueryRequest queryRequest) {
        RoleRelatedGroupsResponseData configQueryResponse = new RoleRelatedGroupsResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }


    /**
     * Mutates this object rather than making a new one. For example, a page of size 5 over 12 rows
     * reports pageCount 3 and recordCount 12, and its third page gives currentItemCount 2.
     */
    public RoleRelatedGroupsResponseData build(Page<GroupRole> page) {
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

    public List<GroupRole> getItems() {
        return items;
    }

    public void setItems(List<GroupRole> items) {
        this.items = items;
    }


}
