/*
 * Pages quantity-change trend entries back to the caller and echoes the query behind them. The
 * static of method captures the request's load-all flag, page index, page size, filter map and
 * ordering in final fields. The instance build method then copies the page count, record count,
 * current item count and items from a DevServiceQuantityChangeTrendPage and returns this, so the
 * object is used as of(request).build(page).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityChangeTrendMode;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceQuantityChangeTrendPage;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceQuantityChangeTrendResponseData implements IApiQueryResponseData<DevServiceQuantityChangeTrendMode> {

    private static final long serialVersionUID = -1485137450026750835L;

    public static DevServiceQuantityChangeTrendResponseData of(IApiQueryRequest request) {
        return new DevServiceQuantityChangeTrendResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    /**
     * Changes this instance in place; before it is called the counts read zero and items reads
     * null.
     */
    public DevServiceQuantityChangeTrendResponseData build(DevServiceQuantityChangeTrendPage page) {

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

    private List<DevServiceQuantityChangeTrendMode> items;

    public DevServiceQuantityChangeTrendResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
