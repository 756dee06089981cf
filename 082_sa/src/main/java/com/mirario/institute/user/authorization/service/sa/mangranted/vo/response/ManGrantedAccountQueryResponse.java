/*
 * Puts a granted-account query result into the common API response. The constructor forwards the
 * data object to DefaultApiResponse unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountQueryResponseData;

public class ManGrantedAccountQueryResponse extends DefaultApiResponse<ManGrantedAccountQueryResponseData> {

	private static final long serialVersionUID = 5114015222140959046L;

	public ManGrantedAccountQueryResponse(ManGrantedAccountQueryResponseData responseData) {
        super(responseData);
    }

}
