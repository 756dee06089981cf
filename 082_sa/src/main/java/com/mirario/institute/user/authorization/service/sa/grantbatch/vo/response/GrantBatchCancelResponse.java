/*
 * Response envelope for cancelling a grant batch: the constructor hands the
 * GrantBatchCancelResponseData payload to DefaultApiResponse, and this class adds no state of its
 * own.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchCancelResponseData;

public class GrantBatchCancelResponse extends DefaultApiResponse<GrantBatchCancelResponseData> {

    private static final long serialVersionUID = 8945198760464755523L;

    public GrantBatchCancelResponse(GrantBatchCancelResponseData data) {
        super(data);
    }

}
