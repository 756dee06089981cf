/*
 * Wraps a StatGrantedAccountRoleCountResponseData payload in the shared DefaultApiResponse type;
 * its single constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedAccountRoleCountResponseData;

public class StatGrantedAccountRoleCountResponse extends DefaultApiResponse<StatGrantedAccountRoleCountResponseData> {

    private static final long serialVersionUID = -2003290149049204178L;

    public StatGrantedAccountRoleCountResponse(StatGrantedAccountRoleCountResponseData data) {
        super(data);
    }
}
