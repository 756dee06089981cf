/*
 * Response envelope for loading one grant batch: the constructor passes the
 * GrantBatchLoadResponseData payload to DefaultApiResponse and keeps no state of its own.
 */
package com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.grantbatch.vo.response.data.GrantBatchLoadResponseData;

public class GrantBatchLoadResponse extends DefaultApiResponse<GrantBatchLoadResponseData> {

    private static final long serialVersionUID = -2144684876896408028L;

    public GrantBatchLoadResponse(GrantBatchLoadResponseData data) {
        super(data);
    }

}
