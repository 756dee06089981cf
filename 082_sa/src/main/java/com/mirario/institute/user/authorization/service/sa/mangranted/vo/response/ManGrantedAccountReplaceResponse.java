/*
 * Carries the result of a granted-account replace call inside the common API response. The
 * constructor passes the data object straight to the superclass.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.mangranted.vo.response.data.ManGrantedAccountReplaceResponseData;

public class ManGrantedAccountReplaceResponse extends DefaultApiResponse<ManGrantedAccountReplaceResponseData> {

	private static final long serialVersionUID = 2343101153923397770L;

	public ManGrantedAccountReplaceResponse(ManGrantedAccountReplaceResponseData responseData) {
        super(responseData);
    }

}
