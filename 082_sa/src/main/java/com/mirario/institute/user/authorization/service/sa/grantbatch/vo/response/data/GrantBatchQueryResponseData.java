/*
 * Paged query result for grant batches. of() fixes the request's paging, filter map and ordering
 * in final fields, and build() then takes the counts and items from a Spring Data Page. Callers
 * need both calls in that order, because the count fields stay 0 and items stays null until build
 * runs.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.request.GrantBatchQueryRequest;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class GrantBatchQueryResponseData implements IApiQueryResponseData<GrantBatch> {

    private static final long serialVersionUID = 1743710113546156602L;

    /**
     * Request echo fields are final and set once from the query request, so the response reports
     * exactly what was asked for.
     */
    private final boolean loadAll;

    private final int pageIndex;

    private final int pageSize;

    private final Map<String, Object> mapBean;

    private final Map<String, String> orderBy;

    /**
     * Result fields are written by build; the public setters also let them be changed afterwards.
     */
    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<GrantBatch> items;

    private GrantBatchQueryResponseData(boolean loadAll, int pageIndex, int pageSize,
            Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * queryRequest must be non-null; its load-all flag, page index, page size, map bean and
     * ordering are read once here.
     */
    public static GrantBatchQueryResponseData of(GrantBatchQueryRequest queryRequest) {
        GrantBatchQueryResponseData data = new GrantBatchQueryResponseData(queryRequest.isLoadAll(),
                queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(),
                queryRequest.getOrderBy());
        return data;
    }

    public GrantBatchQueryResponseData build(Page<GrantBatch> page) {
        // The counts come straight from the Page: with 45 matching rows and a page size of 20, the
        // third page gives currentItemCount 5, pageCount 3 and recordCount 45.
        this.setCurrentItemCount(page.getNumberOfElements());
        this.setPageCount(page.getTotalPages());
        this.setRecordCount(page.getTotalElements());
        // Items hold the page's content list as returned, and getItems hands out that same
        // reference.
        this.setItems(page.getContent());
        return this;
    }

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

    @Override
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public long getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(long recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public int getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(int currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    @Override
    public List<GrantBatch> getItems() {
        return items;
    }

    public void setItems(List<GrantBatch> items) {
        this.items = items;
    }

}
