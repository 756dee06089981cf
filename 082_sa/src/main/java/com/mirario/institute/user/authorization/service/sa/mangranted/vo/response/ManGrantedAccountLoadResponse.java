/*
 * Puts a granted-account load result into the common API response. The constructor only forwards
 * the data object to DefaultApiResponse.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountLoadResponseData;

public class ManGrantedAccountLoadResponse extends DefaultApiResponse<ManGrantedAccountLoadResponseData> {

	private static final long serialVersionUID = -637326335049911862L;

	public ManGrantedAccountLoadResponse(ManGrantedAccountLoadResponseData responseData) {
        super(responseData);
    }

}
