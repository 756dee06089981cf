/*
 * Wraps a StatGrantedRolegroupGroupCountResponseData payload in the shared DefaultApiResponse
 * type; its single constructor passes the payload to the parent unchanged, and no constructor
 * without a payload is declared.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.StatGrantedRolegroupGroupCountResponseData;

public class StatGrantedRolegroupGroupCountResponse
        extends DefaultApiResponse<StatGrantedRolegroupGroupCountResponseData> {

    private static final long serialVersionUID = 3880913715633291517L;

    public StatGrantedRolegroupGroupCountResponse(StatGrantedRolegroupGroupCountResponseData data) {
        super(data);
    }
}
