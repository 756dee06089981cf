/*
 * Wraps a StatGrantedRoleGroupCountResponseData payload in the shared DefaultApiResponse type; its
 * single constructor passes the payload to the parent, with no payload-free constructor declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRoleGroupCountResponseData;

public class StatGrantedRoleGroupCountResponse extends DefaultApiResponse<StatGrantedRoleGroupCountResponseData> {

    private static final long serialVersionUID = 1197141639706689654L;

    public StatGrantedRoleGroupCountResponse(StatGrantedRoleGroupCountResponseData data) {
        super(data);
    }
}
