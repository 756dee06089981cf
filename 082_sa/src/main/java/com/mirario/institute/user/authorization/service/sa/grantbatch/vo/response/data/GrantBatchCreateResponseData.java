/*
 * Create-response payload that inherits the GrantBatch fields; the private constructor means
 * instances come only from of(), after which build fills them from the saved GrantBatch.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data;

import com.mirario.institute.common.utils.DomainUtils;
import com.mirario.institute.common.vo.response.data.IApiCreateResponseData;
import com.mirario.institute.user.authorization.service.sa.grantbatch.entity.GrantBatch;

public class GrantBatchCreateResponseData extends GrantBatch implements IApiCreateResponseData {

    private static final long serialVersionUID = -7515694287530191347L;

    private GrantBatchCreateResponseData() {
    }

    public static GrantBatchCreateResponseData of() {
        GrantBatchCreateResponseData data = new GrantBatchCreateResponseData();
        return data;
    }

    /**
     * The result is whatever DomainUtils.copy returns for the source batch and this object, so
     * callers should keep the returned reference.
     */
    public GrantBatchCreateResponseData build(GrantBatch grantBatch) {
        return DomainUtils.copy(grantBatch, this);
    }

}
