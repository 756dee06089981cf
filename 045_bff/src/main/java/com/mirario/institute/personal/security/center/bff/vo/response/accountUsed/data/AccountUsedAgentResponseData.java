/*
 * Carries one page of AccountUsedAgent records back to the caller, together with the paging inputs
 * that produced it. The static factory copies page index, page size and the parameter map out of
 * an AccountUsedAgentRequest. The code that runs the query then fills in the page count, record
 * count, current item count and item list through the setters. Until those setters run, the counts
 * read as 0 and the item list as null.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.entity.AccountUsedAgent;
import com.mirario.institute.personal.security.center.bff.vo.request.accountUsed.AccountUsedAgentRequest;

import java.util.List;
import java.util.Map;

public class AccountUsedAgentResponseData implements IApiResponseData {
    private static final long serialVersionUID = 3866769222248284432L;
    private int pageIndex;
    private int pageSize;
    /**
     * The constructor stores the map reference it receives, not a copy, so later changes to that
     * map show up here.
     */
    private Map<String, Object> mapBean;
    private int pageCount;
    /**
     * This is a long while the page count and current item count are int, so a total beyond the
     * int range still fits.
     */
    private long recordCount;
    private int currentItemCount;
    private List<AccountUsedAgent> items;

    public AccountUsedAgentResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
    }

    public static AccountUsedAgentResponseData of(AccountUsedAgentRequest request) {
        return new AccountUsedAgentResponseData(request.getPageIndex(), request.getPageSize(), request.getMapBean());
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

    public List<AccountUsedAgent> getItems() {
        return items;
    }

    public void setItems(final List<AccountUsedAgent> items) {
        this.items = items;
    }
}
