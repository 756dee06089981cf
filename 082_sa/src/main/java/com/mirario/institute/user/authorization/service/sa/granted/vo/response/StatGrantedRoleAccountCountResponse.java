/*
 * Wraps a StatGrantedRoleAccountCountResponseData payload in the shared DefaultApiResponse type;
 * its single constructor passes the payload to the parent, and no constructor without a payload is
 * declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRoleAccountCountResponseData;

public class StatGrantedRoleAccountCountResponse extends DefaultApiResponse<StatGrantedRoleAccountCountResponseData> {

    private static final long serialVersionUID = 1197141639706689654L;

    public StatGrantedRoleAccountCountResponse(StatGrantedRoleAccountCountResponseData data) {
        super(data);
    }
}
