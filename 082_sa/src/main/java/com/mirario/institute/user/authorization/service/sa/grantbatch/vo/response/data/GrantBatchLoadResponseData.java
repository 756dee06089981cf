/*
 * Load-response payload: of(id) creates it with the requested id already set, and build then fills
 * the remaining fields from the loaded GrantBatch.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;

public class GrantBatchLoadResponseData extends GrantBatch implements IApiLoadResponseData {

    private static final long serialVersionUID = -2144684876896408028L;

    private GrantBatchLoadResponseData(String id) {
        this.setId(id);
    }

    public static GrantBatchLoadResponseData of(String id) {
        GrantBatchLoadResponseData data = new GrantBatchLoadResponseData(id);
        return data;
    }

    /**
     * The detail list is assigned explicitly after the copy, and this object is returned rather
     * than copy's result, so the loaded details end up on the response.
     */
    public GrantBatchLoadResponseData build(GrantBatch grantBatch) {
        DomainUtils.copy(grantBatch, this);
        this.setGrantBatchDetails(grantBatch.getGrantBatchDetails());
        return this;
    }

}
