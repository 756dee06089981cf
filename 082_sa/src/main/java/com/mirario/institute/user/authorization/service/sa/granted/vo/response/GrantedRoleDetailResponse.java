/*
 * Wraps a GrantedRoleDetailResponseData payload in the shared DefaultApiResponse type, handing it
 * straight to the parent constructor.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedRoleDetailResponseData;

public class GrantedRoleDetailResponse extends DefaultApiResponse<GrantedRoleDetailResponseData> {

    private static final long serialVersionUID = 3880913715633291517L;

    public GrantedRoleDetailResponse(GrantedRoleDetailResponseData data) {
        super(data);
    }

    /**
     * Builds an instance with no payload argument, so its contents are whatever the parent's
     * no-argument constructor sets.
     */
    public GrantedRoleDetailResponse() {
        super();
    }
}
