/*
 * Response envelope for creating a grant batch: the constructor hands the
 * GrantBatchCreateResponseData payload to DefaultApiResponse, and this class adds no state of its
 * own.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchCreateResponseData;

public class GrantBatchCreateResponse extends DefaultApiResponse<GrantBatchCreateResponseData> {

    private static final long serialVersionUID = 6561247643038374008L;

    public GrantBatchCreateResponse(GrantBatchCreateResponseData data) {
        super(data);
    }

}
