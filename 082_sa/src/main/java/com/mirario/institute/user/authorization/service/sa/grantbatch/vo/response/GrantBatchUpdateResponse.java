/*
 * Response envelope for updating a grant batch: the constructor hands the
 * GrantBatchUpdateResponseData payload to DefaultApiResponse, and this class adds no state of its
 * own.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchUpdateResponseData;

public class GrantBatchUpdateResponse extends DefaultApiResponse<GrantBatchUpdateResponseData> {

    private static final long serialVersionUID = 3502160797975311879L;

    public GrantBatchUpdateResponse(GrantBatchUpdateResponseData data) {
        super(data);
    }

}
