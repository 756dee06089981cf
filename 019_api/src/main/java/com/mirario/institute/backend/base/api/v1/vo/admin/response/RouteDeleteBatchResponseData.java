/*
 * Response to a batch delete of routes, carrying the list of route ids that build receives.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

/**
 * 返回结果（批量删除响应）
 */
public class RouteDeleteBatchResponseData implements IApiResponseData {

    private static final long serialVersionUID = 1649635193688755069L;

    private List<String> ids;

    /**
     * Stores the given list reference through setIds, so getIds returns a null or empty list
     * exactly as it was passed.
     */
    public static RouteDeleteBatchResponseData build(List<String> ids) {
        RouteDeleteBatchResponseData data = new RouteDeleteBatchResponseData();
        data.setIds(ids);
        return data;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(final List<String> ids) {
        this.ids = ids;
    }

}
