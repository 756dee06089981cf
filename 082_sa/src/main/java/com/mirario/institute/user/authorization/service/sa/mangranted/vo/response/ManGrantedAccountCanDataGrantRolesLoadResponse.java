/*
 * Wraps the data for the data-grantable-roles load in the common API response. It passes the data
 * object straight to the DefaultApiResponse constructor and adds no fields.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountCanDataGrantRolesLoadResponseData;

public class ManGrantedAccountCanDataGrantRolesLoadResponse extends DefaultApiResponse<ManGrantedAccountCanDataGrantRolesLoadResponseData> {

	private static final long serialVersionUID = 381501918875160854L;

	public ManGrantedAccountCanDataGrantRolesLoadResponse(ManGrantedAccountCanDataGrantRolesLoadResponseData responseData) {
        super(responseData);
    }

}
