/*
 * Builds the portal response for a paged query of API applications. of copies the load-all flag,
 * page index, page size, filters and sort order from an ApiQueryRequest into final fields. build
 * then adds the page count, record count, item count and the SmpApplicationApiApplyModel items
 * from an SmpApplicationApiApplyPage. Until build runs, the counts are 0 and items is null. Unlike
 * SmpAdminQueryResponseData, it also carries loadAll and pageCount.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.portal.SmpApplicationApiApplyPage;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.web.apis.v1.request.ApiQueryRequest;

import java.util.List;
import java.util.Map;

public class SmpPortalApplicationApiApplyModelQueryResponseData implements IApiResponseData {
    private static final long serialVersionUID = 5529270874512875078L;

    /**
     * The request must not be null. With ApiQueryRequest's defaults, a request that sets nothing
     * echoes pageIndex 0, pageSize 20 and two empty maps.
     */
    public static SmpPortalApplicationApiApplyModelQueryResponseData of(ApiQueryRequest request) {
        return new SmpPortalApplicationApiApplyModelQueryResponseData(request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy());
    }

    /**
     * Each value is taken from the page as given, and pageCount is not worked out from recordCount
     * and pageSize. Returns this so that of(request).build(page) can be chained.
     */
    public SmpPortalApplicationApiApplyModelQueryResponseData build(SmpApplicationApiApplyPage page) {
        setPageCount(page.getPageCount());
        setRecordCount(page.getRecordCount());
        setCurrentItemCount(page.getCurrentItemCount());
        setItems(page.getItems());
        return this;
    }

    /**
     * Both maps are kept by reference, not copied.
     */
    public SmpPortalApplicationApiApplyModelQueryResponseData(final boolean loadAll, final int pageIndex, final int pageSize, final Map<String, Object> mapBean, final Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    private final boolean loadAll;
    private final int pageIndex;
    private final int pageSize;
    private final Map<String, Object> mapBean;
    private final Map<String, String> orderBy;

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

    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * A long record total, while pageCount and currentItemCount are ints.
     */
    private long recordCount;

    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(long recordCount) {
        this.recordCount = recordCount;
    }

    private int currentItemCount;

    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    /**
     * The page's list is stored by reference.
     */
    private List<SmpApplicationApiApplyModel> items;

    public List<SmpApplicationApiApplyModel> getItems() {
        return items;
    }

    public void setItems(List<SmpApplicationApiApplyModel> items) {
        this.items = items;
    }

}
