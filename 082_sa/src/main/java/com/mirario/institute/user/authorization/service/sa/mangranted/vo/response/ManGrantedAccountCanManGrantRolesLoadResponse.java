/*
 * Wraps the data for the man-grant roles load in the common API response. The constructor forwards
 * the data object unchanged to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountCanManGrantRolesLoadResponseData;

public class ManGrantedAccountCanManGrantRolesLoadResponse extends DefaultApiResponse<ManGrantedAccountCanManGrantRolesLoadResponseData> {

	private static final long serialVersionUID = 7878810756760825673L;

	public ManGrantedAccountCanManGrantRolesLoadResponse(ManGrantedAccountCanManGrantRolesLoadResponseData responseData) {
        super(responseData);
    }

}
