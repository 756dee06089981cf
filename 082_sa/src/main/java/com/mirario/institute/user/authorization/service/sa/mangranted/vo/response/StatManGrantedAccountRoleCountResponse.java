/*
 * Carries the role-count statistics data inside the common API response. The constructor forwards
 * the data object unchanged to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.StatManGrantedAccountRoleCountResponseData;

public class StatManGrantedAccountRoleCountResponse extends DefaultApiResponse<StatManGrantedAccountRoleCountResponseData> {

	private static final long serialVersionUID = -4140931545989766553L;

	public StatManGrantedAccountRoleCountResponse(StatManGrantedAccountRoleCountResponseData responseData) {
        super(responseData);
    }

}
