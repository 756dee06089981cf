/*
 * Builds the paged query response for AccountRole rows in two steps. First, of copies the paging,
 * filter and sort settings from the incoming query request. Then build fills in the totals and
 * rows from a Spring Data Page and returns the same object. The request fields have no setters and
 * stay fixed after construction, while the result fields can still be overwritten. Until build
 * runs, the counts stay at zero and items stays null, so build must be called before the response
 * is used.
 */
package com.mirario.institute.admin.center.management.api.v1.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.management.domain.entity.AccountRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class RoleRelatedAccountsResponseData implements IApiQueryResponseData<AccountRole> {

    private static final long serialVersionUID = 5272966183728979505L;
    
    private boolean loadAll;

    private int pageIndex;

    private int pageSize;

    /**
     * Filter values as returned by the request getter; the reference is stored here without
     * copying.
     */
    private Map<String, Object> mapBean;

    /**
     * Sort settings, kept by reference like mapBean.
     */
    private Map<String, String> orderBy;

    private int pageCount;

    /**
     * Total matching rows across every page, held as a long to match Page.getTotalElements.
     */
    private long recordCount;

    private int currentItemCount;

    private List<AccountRole> items;
    
    /**
     * Private, so of is the only way to create one from outside, and every instance starts from a
     * query request.
     */
    private RoleRelatedAccountsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        super();
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }
    
    public static RoleRelatedAccountsResponseData of(IApiQueryRequest queryRequest) {
        RoleRelatedAccountsResponseData configQueryResponse = new RoleRelatedAccountsResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }


    /**
     * Overwrites all four result fields from the page. For example, 23 matching rows with a page
     * size of 10 give pageCount 3 and recordCount 23, and the last page gives currentItemCount 3
     * with three items.
     */
    public RoleRelatedAccountsResponseData build(Page<AccountRole> page) {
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

    public List<AccountRole> getItems() {
        return items;
    }

    public void setItems(List<AccountRole> items) {
        this.items = items;
    }
}
