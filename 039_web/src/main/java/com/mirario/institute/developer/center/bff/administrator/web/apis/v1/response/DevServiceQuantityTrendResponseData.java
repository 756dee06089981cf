/*
 * Pages quantity trend entries back to the caller alongside the query that produced them. of takes
 * the load-all flag, page index, page size, filter map and ordering from any IApiQueryRequest and
 * fixes them in final fields. build then copies the page count, record count, current item count
 * and items from a DevServiceQuantityTrendPage and returns the same object, so callers chain
 * of(request).build(page).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityTrendMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityTrendPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceQuantityTrendResponseData implements IApiQueryResponseData<DevServiceQuantityTrendMode> {

    private static final long serialVersionUID = -9176547480812152990L;

    public static DevServiceQuantityTrendResponseData of(IApiQueryRequest request) {
        return new DevServiceQuantityTrendResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    /**
     * A second call replaces all four result fields with the new page's values, because this
     * object is mutated rather than copied.
     */
    public DevServiceQuantityTrendResponseData build(DevServiceQuantityTrendPage page) {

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

    /**
     * These fields stay at zero, or null for items, until build fills them.
     */
    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<DevServiceQuantityTrendMode> items;

    public DevServiceQuantityTrendResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
