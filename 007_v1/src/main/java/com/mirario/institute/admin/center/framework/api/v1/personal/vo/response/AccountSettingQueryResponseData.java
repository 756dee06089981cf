/*
 * Response for a paged account-setting query. The static of factory copies the request's load-all
 * flag, paging and filter and sort maps into a new instance. build then fills the counts and items
 * from a Spring Data Page. Call them in that order: until build or the setters run, the count
 * fields stay 0 and items stays null.
 */
package com.mirario.institute.admin.center.framework.api.v1.personal.vo.response;

import com.mirario.institute.admin.center.common.vo.request.IApiQueryRequest;
import com.mirario.institute.admin.center.common.vo.response.data.IApiQueryResponseData;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class AccountSettingQueryResponseData implements IApiQueryResponseData<AccountSetting> {

	private static final long serialVersionUID = -7666274947131233605L;
	
	/**
	 * Private, so instances come only from of.
	 */
	private AccountSettingQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    public static AccountSettingQueryResponseData of(IApiQueryRequest queryRequest) {
        AccountSettingQueryResponseData configQueryResponse = new AccountSettingQueryResponseData(queryRequest.isLoadAll(), queryRequest.getPageIndex(), queryRequest.getPageSize(), queryRequest.getMapBean(), queryRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Fills the fields and returns this for chaining. Example: over 45 records with page size 20,
     * page index 2 gives currentItemCount 5, pageCount 3 and recordCount 45.
     */
    public AccountSettingQueryResponseData build(Page<AccountSetting> page) {

        // getNumberOfElements counts only the items on this page, while getTotalElements counts
        // the items on all pages.
        this.currentItemCount = page.getNumberOfElements();
        this.pageCount = page.getTotalPages();
        this.recordCount = page.getTotalElements();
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

    public List<AccountSetting> getItems() {
        return items;
    }

    public void setItems(List<AccountSetting> items) {
        this.items = items;
    }

    /**
     * These fields echo the request so the client can see which query produced the result.
     */
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    /**
     * These fields are set by build from the Page and are 0 before it runs.
     */
    private int pageCount;
    private long recordCount;
    private int currentItemCount;

    private List<AccountSetting> items;

}
