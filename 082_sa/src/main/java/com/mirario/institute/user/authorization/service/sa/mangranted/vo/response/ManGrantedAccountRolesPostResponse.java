/*
 * Carries the result of posting granted-account roles inside the common API response. The
 * constructor passes the data object to the superclass.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRolesPostResponseData;

public class ManGrantedAccountRolesPostResponse extends DefaultApiResponse<ManGrantedAccountRolesPostResponseData> {

	private static final long serialVersionUID = 8758844856909633447L;

	public ManGrantedAccountRolesPostResponse(ManGrantedAccountRolesPostResponseData responseData) {
        super(responseData);
    }

}
