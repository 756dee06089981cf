/*
 * Carries one page of account-role count results back to the caller, together with the paging and
 * sorting settings of the request that produced it. A caller first calls of, which takes loadAll,
 * page index, page size, mapBean and orderBy from a PageApiRequest. It then calls build with a
 * Spring Data Page, which fills the count fields and item list and returns the same instance, so
 * the two calls chain. Until build or the setters run, the three counts stay zero and items stays
 * null.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantAccountRoleCount;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class MonitorStatisticalGrantAccountRoleCountResponseData implements IApiResponseData {
    private static final long serialVersionUID = -4366112313646624700L;

    //请求的字段
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    /**
     * Map taken as-is from the request's getMapBean; this class only stores it and hands it back
     * through its getter.
     */
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    //响应一些字段
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<MonitorStatisticalGrantAccountRoleCount> items;


    /**
     * Private, so of is the only way in from outside; the response fields keep their Java defaults
     * here.
     */
    private MonitorStatisticalGrantAccountRoleCountResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                                                Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * Reads each value from the request once; a null request throws NullPointerException before
     * any object is created.
     */
    public static MonitorStatisticalGrantAccountRoleCountResponseData of(PageApiRequest pageApiRequest){
        MonitorStatisticalGrantAccountRoleCountResponseData configQueryResponse = new MonitorStatisticalGrantAccountRoleCountResponseData(
                pageApiRequest.isLoadAll(),
                pageApiRequest.getPageIndex(),
                pageApiRequest.getPageSize(),
                pageApiRequest.getMapBean(),
                pageApiRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Overwrites all four response fields from the page and leaves the request fields alone, so a
     * second call replaces the earlier result. Example: page size 10, 23 matching records and the
     * last page requested give currentItemCount 3, pageCount 3, recordCount 23.
     */
    public MonitorStatisticalGrantAccountRoleCountResponseData build(Page<MonitorStatisticalGrantAccountRoleCount> page) {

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

    public List<MonitorStatisticalGrantAccountRoleCount> getItems() {
        return items;
    }

    public void setItems(List<MonitorStatisticalGrantAccountRoleCount> items) {
        this.items = items;
    }
}
