/*
 * Carries the result of updating granted-account roles inside the common API response. The
 * constructor only forwards the data object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountRolesUpdateResponseData;

public class ManGrantedAccountRolesUpdateResponse extends DefaultApiResponse<ManGrantedAccountRolesUpdateResponseData> {

	private static final long serialVersionUID = 3055217170015666268L;

	public ManGrantedAccountRolesUpdateResponse(ManGrantedAccountRolesUpdateResponseData responseData) {
        super(responseData);
    }

}
