/*
 * Carries a paged query result for Spa rows. The first step, of, snapshots the request's loadAll
 * flag, page index, page size, filter map and sort map. The second step, build, takes the per-page
 * count, total pages, total rows and content from a Spring Data Page and returns this object. The
 * captured request fields are immutable afterwards, and the result fields expose setters. Before
 * build, the counts are zero and items is null.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.Spa;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class SpaQueryResponseData implements IApiQueryResponseData<Spa> {

    private static final long serialVersionUID = 2238925325601175959L;

    private boolean loadAll;

    private int pageIndex;

    private int pageSize;

    /**
     * Same map reference the request getter gave; not copied here.
     */
    private Map<String, Object> mapBean;

    private Map<String, String> orderBy;

    private int pageCount;

    /**
     * Count across all pages, as a long.
     */
    private long recordCount;

    private int currentItemCount;

    private List<Spa> items;

    /**
     * Private, so every instance is made by of from a query request.
     */
    private SpaQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    public static SpaQueryResponseData of(IApiQueryRequest queryRequest) {
        SpaQueryResponseData configQueryResponse = new SpaQueryResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }


    /**
     * For example, 15 rows at a page size of 15 give one page, with pageCount 1, recordCount 15
     * and currentItemCount 15.
     */
    public SpaQueryResponseData build(Page<Spa> page) {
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

    public List<Spa> getItems() {
        return items;
    }

    public void setItems(List<Spa> items) {
        this.items = items;
    }


}
