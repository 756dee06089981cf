/*
 * Paged role query response. The of method captures the request's paging and filter parameters,
 * then build fills in the counts and items from a Spring Data Page. The two are meant to be
 * chained as of(request).build(page). Until build runs, the three counts stay zero and items stays
 * null. The setters let a caller override any result field afterwards.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.backend.common.framework.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.backend.management.domain.entity.Role;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * 分页查询响应
 */
public class RoleQueryResponseData implements IApiQueryResponseData<Role> {

    private static final long serialVersionUID = 4090029187199672807L;

    /**
     * The request's parameters are echoed back here; they are set only by the constructor and have
     * getters but no setters.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    private int pageCount = 0;
    private long recordCount = 0;
    private int currentItemCount = 0;
    private List<Role> items;

    private RoleQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Reads each of the five parameters from the request once, and holds the two maps exactly as
     * the request's getters return them.
     */
    public static RoleQueryResponseData of(IApiQueryRequest queryRequest) {
        return new RoleQueryResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
    }

    /**
     * Example: a Page for the third page of 25 records at size 10 gives currentItemCount 5,
     * pageCount 3 and recordCount 25, and items becomes the page's content list. The method
     * returns this so it can follow of in one expression.
     */
    public RoleQueryResponseData build(Page<Role> page) {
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

    @Override
    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public long getRecordCount() {
        return recordCount;
    }

    @Override
    public void setRecordCount(final long recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public int getCurrentItemCount() {
        return currentItemCount;
    }

    @Override
    public void setCurrentItemCount(final int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    @Override
    public List<Role> getItems() {
        return items;
    }

    @Override
    public void setItems(final List<Role> items) {
        this.items = items;
    }

}
