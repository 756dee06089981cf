/*
 * Pages call-status records back to the caller and echoes the query that produced them. The static
 * of method copies the load-all flag, page index and size, filter map and ordering from the
 * request into final fields. build then fills the mutable result fields from a
 * DevServiceCallStatusPage and returns the same instance, so callers chain
 * of(request).build(page). Until build runs, the three counts stay zero and items stays null.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCallStatusModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCallStatusPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceCallStatusModeResponseData implements IApiQueryResponseData<DevServiceCallStatusModel> {

    private static final long serialVersionUID = 3143022151768523702L;

    public static DevServiceCallStatusModeResponseData of(IApiQueryRequest request) {
        return new DevServiceCallStatusModeResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    /**
     * Mutates this object rather than making a new one, so a second call overwrites the values
     * taken from the first page.
     */
    public DevServiceCallStatusModeResponseData build(DevServiceCallStatusPage page) {

        setPageCount(page.getPageCount());
        setRecordCount(page.getRecordCount());
        setCurrentItemCount(page.getCurrentItemCount());
        setItems(page.getItems());
        return this;
    }


    private final boolean loadAll;

    private final int pageIndex;

    private final int pageSize;

    private final Map<String, Object> mapBean;

    private final Map<String, String> orderBy;

    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<DevServiceCallStatusModel> items;

    public DevServiceCallStatusModeResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
