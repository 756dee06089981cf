/*
 * Carries the role-group-count statistics data inside the common API response. The constructor
 * forwards the data object unchanged to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.StatManGrantedAccountRolegroupCountResponseData;

public class StatManGrantedAccountRolegroupCountResponse extends DefaultApiResponse<StatManGrantedAccountRolegroupCountResponseData> {

	private static final long serialVersionUID = 3781607798880066517L;

	public StatManGrantedAccountRolegroupCountResponse(StatManGrantedAccountRolegroupCountResponseData responseData) {
        super(responseData);
    }

}
