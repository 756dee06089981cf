/*
 * Response envelope for a grant batch query: the constructor passes the
 * GrantBatchQueryResponseData payload to DefaultApiResponse and keeps no state of its own.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchQueryResponseData;

public class GrantBatchQueryResponse extends DefaultApiResponse<GrantBatchQueryResponseData> {

    private static final long serialVersionUID = 2314053272427166759L;

    public GrantBatchQueryResponse(GrantBatchQueryResponseData data) {
        super(data);
    }

}
