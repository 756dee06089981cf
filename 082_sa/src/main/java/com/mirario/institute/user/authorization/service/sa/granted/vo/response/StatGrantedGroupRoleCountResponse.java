/*
 * Wraps a StatGrantedGroupRoleCountResponseData payload in the shared DefaultApiResponse type; its
 * single constructor passes the payload to the parent, with no payload-free constructor declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedGroupRoleCountResponseData;

public class StatGrantedGroupRoleCountResponse extends DefaultApiResponse<StatGrantedGroupRoleCountResponseData> {

    private static final long serialVersionUID = -2003290149049204178L;

    public StatGrantedGroupRoleCountResponse(StatGrantedGroupRoleCountResponseData data) {
        super(data);
    }
}
