/*
 * Carries one page of AccountUsedIp records along with the paging inputs that produced it.
 * of(AccountUsedIpRequest) seeds page index, page size and the parameter map from the request. The
 * remaining fields stay at 0 or null until the code running the query sets them.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountUsed.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.personal.security.center.bff.entity.AccountUsedIp;
import com.mirario.institute.personal.security.center.bff.vo.request.accountUsed.AccountUsedIpRequest;

import java.util.List;
import java.util.Map;

public class AccountUsedIpResponseData implements IApiResponseData {
    private static final long serialVersionUID = -3731928630733005074L;
    private int pageIndex;
    private int pageSize;
    /**
     * Stored by reference from the constructor, and it has no setter. It changes only if the map
     * object itself is mutated.
     */
    private Map<String, Object> mapBean;
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<AccountUsedIp> items;

    public AccountUsedIpResponseData(int pageIndex, int pageSize, Map<String, Object> mapBean) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
    }

    /**
     * Nothing here checks the request or its values. A null request throws NullPointerException,
     * and odd paging values pass straight through.
     */
    public static AccountUsedIpResponseData of(AccountUsedIpRequest request) {
        return new AccountUsedIpResponseData(request.getPageIndex(), request.getPageSize(), request.getMapBean());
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

    public List<AccountUsedIp> getItems() {
        return items;
    }

    public void setItems(final List<AccountUsedIp> items) {
        this.items = items;
    }
}
