/*
 * Builds the response for a paged query of application API usage by echoing the request's paging
 * and filter settings and then attaching one page of results. The intended order is of(request)
 * followed by build(page); until build or the setters run, the count fields hold 0 and items holds
 * null.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsageModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiUsagePage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.ApiQueryRequest;

import java.util.List;
import java.util.Map;

public class SmpPortalApplicationApiUsageQueryResponseData implements IApiResponseData {
    
    private static final long serialVersionUID = 4249912536104386914L;
    
    /**
     * These five fields echo the query as received and cannot change after construction; the four
     * fields below hold the page result and are filled later.
     */
    private final boolean loadAll;
    private final int pageIndex;
    private final int pageSize;
    private final Map<String, Object> mapBean;
    private final Map<String, String> orderBy;
    /**
     * Defaults to 0 until build or setPageCount supplies the page's value.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<SmpApplicationApiUsageModel> items;
    
    public SmpPortalApplicationApiUsageQueryResponseData(
            final boolean loadAll,
            final int pageIndex,
            final int pageSize,
            final Map<String, Object> mapBean,
            final Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    /**
     * Copies isLoadAll, pageIndex, pageSize, mapBean and orderBy from the request without checking
     * them, so a null request throws NullPointerException here.
     */
    public static SmpPortalApplicationApiUsageQueryResponseData of(ApiQueryRequest request) {
        
        return new SmpPortalApplicationApiUsageQueryResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
                );
    }
    
    /**
     * Overwrites all four result fields from the page and returns this same instance, so
     * of(request).build(page) can be chained; a second call replaces the earlier values, and a
     * null page throws NullPointerException.
     */
    public SmpPortalApplicationApiUsageQueryResponseData build(SmpApplicationApiUsagePage page) {
        
        this.setPageCount(page.getPageCount());
        this.setRecordCount(page.getRecordCount());
        this.setCurrentItemCount(page.getCurrentItemCount());
        this.setItems(page.getItems());
        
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

    /**
     * Returns null if neither build nor setItems has run.
     */
    public List<SmpApplicationApiUsageModel> getItems() {
        return items;
    }

    public void setItems(final List<SmpApplicationApiUsageModel> items) {
        this.items = items;
    }

}
