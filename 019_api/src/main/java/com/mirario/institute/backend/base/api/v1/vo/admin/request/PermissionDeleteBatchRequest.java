/*
 * Carries the list of ids to delete in one batch request.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiRequest;

import java.util.List;

/**
 * 批量删除请求类
 */
public class PermissionDeleteBatchRequest implements IApiRequest {

    private static final long serialVersionUID = -617492016573881043L;

    /**
     * Null until set. No check for empty or repeated ids is made here.
     */
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(final List<String> ids) {
        this.ids = ids;
    }

}
