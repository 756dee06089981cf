/*
 * Wraps the grantable-roles load data in the common API response by handing it to the
 * DefaultApiResponse constructor. It adds no logic.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountCanGrantRolesLoadResponseData;

public class ManGrantedAccountCanGrantRolesLoadResponse extends DefaultApiResponse<ManGrantedAccountCanGrantRolesLoadResponseData> {

	private static final long serialVersionUID = 2953147806516020920L;

	public ManGrantedAccountCanGrantRolesLoadResponse(ManGrantedAccountCanGrantRolesLoadResponseData responseData) {
        super(responseData);
    }

}
