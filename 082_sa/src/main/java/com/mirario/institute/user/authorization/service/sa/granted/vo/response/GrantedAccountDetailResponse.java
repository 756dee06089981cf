/*
 * Wraps a GrantedAccountDetailResponseData payload in the shared DefaultApiResponse type, handing
 * it straight to the parent constructor.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response;

import com.mirario.institute.common.vo.response.DefaultApiResponse;
import com.mirario.institute.user.authorization.service.sa.granted.vo.response.data.GrantedAccountDetailResponseData;

public class GrantedAccountDetailResponse extends DefaultApiResponse<GrantedAccountDetailResponseData> {

    private static final long serialVersionUID = 3880913715633291517L;

    public GrantedAccountDetailResponse(GrantedAccountDetailResponseData data) {
        super(data);
    }

    /**
     * Builds an instance with no payload argument, so its contents are whatever the parent's
     * no-argument constructor sets.
     */
    public GrantedAccountDetailResponse() {
        super();
    }
}
