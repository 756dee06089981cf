/*
 * Pages services back to the caller with the query echoed alongside. of copies the load-all flag,
 * page index and size, filter map and ordering from a FrontDevServiceQueryRequest into final
 * fields. build copies the page count, record count, current item count and items from a
 * DevServicePage into the mutable fields and returns this.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServicePage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevServiceQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceQueryResponseData implements IApiQueryResponseData<DevServiceModel> {

    private static final long serialVersionUID = 6879697305333080700L;

    public static DevServiceQueryResponseData of(FrontDevServiceQueryRequest request) {
        return new DevServiceQueryResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    /**
     * Returns this same instance, so it can follow of in a single chained expression.
     */
    public DevServiceQueryResponseData build(DevServicePage page) {

        setPageCount(page.getPageCount());
        setRecordCount(page.getRecordCount());
        setCurrentItemCount(page.getCurrentItemCount());
        setItems(page.getItems());
        return this;
    }


    /**
     * The five final fields have getters but no setters under Lombok, so only the constructor
     * assigns them.
     */
    private final boolean loadAll;

    private final int pageIndex;

    private final int pageSize;

    private final Map<String, Object> mapBean;

    private final Map<String, String> orderBy;

    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<DevServiceModel> items ;

    public DevServiceQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
