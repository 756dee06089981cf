/*
 * Pages the services found in a business domain back to the caller along with the query echo. of
 * copies the load-all flag, page index, page size, filter map and ordering from any
 * IApiQueryRequest into final fields. build then sets the page count, record count, current item
 * count and item list from a DevServiceInBusinessDomainPage and returns the same object, so the
 * two calls are meant to run in that order.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceInBusinessDomainModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceInBusinessDomainPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceInBusinessDomainResponseData implements IApiQueryResponseData<DevServiceInBusinessDomainModel> {

    private static final long serialVersionUID = 7641008675977118349L;


    public static DevServiceInBusinessDomainResponseData of(IApiQueryRequest request) {
        return new DevServiceInBusinessDomainResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    public DevServiceInBusinessDomainResponseData build(DevServiceInBusinessDomainPage page) {

        setPageCount(page.getPageCount());
        setRecordCount(page.getRecordCount());
        setCurrentItemCount(page.getCurrentItemCount());
        // On this page type the item list is read through getMode, so a change to the page class
        // must keep that getter returning the list.
        setItems(page.getMode());
        return this;
    }


    /**
     * These five fields are final and set only by the constructor, so Lombok gives them getters
     * but no setters.
     */
    private final boolean loadAll;

    private final int pageIndex;

    private final int pageSize;

    private final Map<String, Object> mapBean;

    private final Map<String, String> orderBy;

    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<DevServiceInBusinessDomainModel> items;

    public DevServiceInBusinessDomainResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
