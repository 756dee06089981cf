/*
 * Returns the list of ids from a batch delete, wrapped as response data.
 */
package com.mirario.institute.backend.base.api.v1.vo.admin.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;

import java.util.List;

/**
 * 返回结果（批量删除响应）
 */
public class AccountDeleteBatchResponseData implements IApiResponseData {

    private static final long serialVersionUID = 4044334003606581012L;

    private List<String> ids;

    /**
     * Creates an instance and stores the given list by reference, unchanged. A null or empty list
     * is stored just as it is, so the ids field can be null.
     */
    public static AccountDeleteBatchResponseData build(List<String> ids) {
        AccountDeleteBatchResponseData data = new AccountDeleteBatchResponseData();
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
