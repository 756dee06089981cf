/*
 * Builds a paged result of GroupRole entities: of reads paging, filter and sort settings from an
 * IApiQueryRequest, and build then fills the counts and items from a Spring Data Page on the same
 * object. The calls must follow that order. Until build runs, the three counts are 0 and items is
 * null. Request settings are read-only after construction, while the page figures also have
 * setters.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.GroupRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GroupRelatedRolesResponseData implements IApiQueryResponseData<GroupRole> {

    private static final long serialVersionUID = 1574248919628509262L;

    /**
     * Echoed request settings, assigned only by the constructor.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<GroupRole> items;

    /**
     * Private, so of is the only creation path from outside the class.
     */
    private GroupRelatedRolesResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Takes the five request values without validation; the maps are kept as the same references
     * the request returns.
     */
    public static GroupRelatedRolesResponseData of(IApiQueryRequest queryRequest) {
        GroupRelatedRolesResponseData configQueryResponse = new GroupRelatedRolesResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Mutates and returns this so of(request).build(page) works in one expression; 12 records,
     * page size 5 and page index 2 give currentItemCount 2, pageCount 3 and recordCount 12.
     */
    public GroupRelatedRolesResponseData build(Page<GroupRole> page) {
        this.currentItemCount = page.getNumberOfElements();
        this.pageCount = page.getTotalPages();
        this.recordCount = page.getTotalElements();
        // The page's content list is stored as returned, with no copy.
        this.items = page.getContent();
        return this;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Map<String, Object> getMapBean() {
        return mapBean;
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

    public List<GroupRole> getItems() {
        return items;
    }

    public void setItems(final List<GroupRole> items) {
        this.items = items;
    }
}
