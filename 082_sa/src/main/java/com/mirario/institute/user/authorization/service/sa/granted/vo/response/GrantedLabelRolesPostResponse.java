/*
 * Wraps a GrantedLabelRolesPostResponseData payload in the shared DefaultApiResponse type; its one
 * constructor passes the payload to the parent, with no payload-free constructor declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedLabelRolesPostResponseData;

public class GrantedLabelRolesPostResponse extends DefaultApiResponse<GrantedLabelRolesPostResponseData> {

    private static final long serialVersionUID = 7391547211418703247L;

    public GrantedLabelRolesPostResponse(GrantedLabelRolesPostResponseData data) {
        super(data);
    }
}
