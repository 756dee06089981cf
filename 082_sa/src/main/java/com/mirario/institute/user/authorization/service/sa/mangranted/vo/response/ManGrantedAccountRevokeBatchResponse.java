/*
 * Carries the result of a batch revoke inside the common API response. The constructor only
 * forwards the data object to DefaultApiResponse, adding nothing.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRevokeBatchResponseData;

public class ManGrantedAccountRevokeBatchResponse extends DefaultApiResponse<ManGrantedAccountRevokeBatchResponseData> {

	private static final long serialVersionUID = -5857212491628882655L;

	public ManGrantedAccountRevokeBatchResponse(ManGrantedAccountRevokeBatchResponseData responseData) {
        super(responseData);
    }

}
