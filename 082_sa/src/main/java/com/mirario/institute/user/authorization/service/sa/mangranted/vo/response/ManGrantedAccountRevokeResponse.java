/*
 * Carries the result of a single revoke inside the common API response. The constructor forwards
 * its data object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRevokeResponseData;

public class ManGrantedAccountRevokeResponse extends DefaultApiResponse<ManGrantedAccountRevokeResponseData> {

	private static final long serialVersionUID = -5857212491628882655L;

	public ManGrantedAccountRevokeResponse(ManGrantedAccountRevokeResponseData responseData) {
        super(responseData);
    }

}
