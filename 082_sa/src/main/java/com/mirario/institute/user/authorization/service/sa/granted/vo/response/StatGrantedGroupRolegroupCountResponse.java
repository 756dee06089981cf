/*
 * Wraps a StatGrantedGroupRolegroupCountResponseData payload in the shared DefaultApiResponse
 * type; its single constructor passes the payload to the parent unchanged, and no constructor
 * without a payload is declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedGroupRolegroupCountResponseData;

public class StatGrantedGroupRolegroupCountResponse
        extends DefaultApiResponse<StatGrantedGroupRolegroupCountResponseData> {

    private static final long serialVersionUID = -5643375649420972135L;

    public StatGrantedGroupRolegroupCountResponse(StatGrantedGroupRolegroupCountResponseData data) {
        super(data);
    }
}
