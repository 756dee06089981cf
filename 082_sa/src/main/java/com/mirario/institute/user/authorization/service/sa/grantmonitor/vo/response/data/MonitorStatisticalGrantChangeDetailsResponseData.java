/*
 * Carries one page of grant change detail rows to the caller and echoes the request's loadAll
 * flag, page index, page size, mapBean and orderBy alongside it. Construction goes through of,
 * which copies those five values from a PageApiRequest. A later build call takes the row count of
 * the current page, the total pages, the total records and the row list from a Spring Data Page,
 * then returns this same object so the calls chain. Before build, the counts read as zero and the
 * item list as null.
 */
package com.mirario.institute.user.authorization.service.sa.grantmonitor.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.grantaudit.vo.request.PageApiRequest;
import com.mirario.institute.user.authorization.service.sa.grantmonitor.model.MonitorStatisticalGrantChangeDatails;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public class MonitorStatisticalGrantChangeDetailsResponseData implements IApiResponseData {

    private static final long serialVersionUID = -295161749692314856L;

    //请求的字段
    private boolean loadAll;
    private int pageIndex;
    private int pageSize;
    private Map<String, Object> mapBean;
    private Map<String, String> orderBy;

    //响应一些字段
    private int pageCount;
    private long recordCount;
    private int currentItemCount;
    private List<MonitorStatisticalGrantChangeDatails> items;


    /**
     * Kept private so every instance starts from a PageApiRequest through of.
     */
    private MonitorStatisticalGrantChangeDetailsResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean,
                                                             Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

    /**
     * A null request fails with NullPointerException on the first getter call.
     */
    public static MonitorStatisticalGrantChangeDetailsResponseData of(PageApiRequest pageApiRequest){
        MonitorStatisticalGrantChangeDetailsResponseData configQueryResponse = new MonitorStatisticalGrantChangeDetailsResponseData(
                pageApiRequest.isLoadAll(),
                pageApiRequest.getPageIndex(),
                pageApiRequest.getPageSize(),
                pageApiRequest.getMapBean(),
                pageApiRequest.getOrderBy());
        return configQueryResponse;
    }

    /**
     * Only the response fields change here, and a repeated call simply overwrites them. Example:
     * page size 20, 45 records and the third page requested give currentItemCount 5, pageCount 3,
     * recordCount 45.
     */
    public MonitorStatisticalGrantChangeDetailsResponseData build(Page<MonitorStatisticalGrantChangeDatails> page) {

        // Number of rows on this page only, which is smaller than the page size on a short last
        // page.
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

    public List<MonitorStatisticalGrantChangeDatails> getItems() {
        return items;
    }

    public void setItems(List<MonitorStatisticalGrantChangeDatails> items) {
        this.items = items;
    }
}
