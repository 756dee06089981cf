/*
 * Pages service categories back to the caller together with the query that asked for them. of
 * reads the load-all flag, page index and size, filter map and ordering from a
 * FrontDevCategoryQueryRequest into final fields. build copies the page count, record count,
 * current item count and items from a DevServiceCategoryPage and returns this, so the usual call
 * is of(request).build(page).
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.response;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceCategoryPage;
import com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request.FrontDevCategoryQueryRequest;
import com.mirario.institute.developer.center.bff.common.vo.response.IApiQueryResponseData;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevServiceCategoryQueryResponseData implements IApiQueryResponseData<DevServiceCategoryModel> {

    private static final long serialVersionUID = -4603871009083529686L;

    /**
     * Takes the category-specific request type rather than the general IApiQueryRequest, so only
     * that request can seed this response.
     */
    public static DevServiceCategoryQueryResponseData of(FrontDevCategoryQueryRequest request) {
        return new DevServiceCategoryQueryResponseData(
                request.isLoadAll(),
                request.getPageIndex(),
                request.getPageSize(),
                request.getMapBean(),
                request.getOrderBy()
        );
    }

    public DevServiceCategoryQueryResponseData build(DevServiceCategoryPage page) {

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
     * These fields keep their zero and null defaults until build runs. recordCount is a long,
     * unlike the two int counts beside it.
     */
    private int pageCount;

    private long recordCount;

    private int currentItemCount;

    private List<DevServiceCategoryModel> items;

    public DevServiceCategoryQueryResponseData(boolean loadAll, int pageIndex, int pageSize, Map<String, Object> mapBean, Map<String, String> orderBy) {
        this.loadAll = loadAll;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mapBean = mapBean;
        this.orderBy = orderBy;
    }

}
