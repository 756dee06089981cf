/*
 * Carries the URL of an uploaded identity picture for user activation, as one string that is set
 * and read without checks.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.activeuser.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class ActiveUserCheckIdentityPicUploadResponseData implements IApiResponseData {

    private static final long serialVersionUID = -4245920825503547941L;

    private String identityPicUrl;

    public String getIdentityPicUrl() {
        return identityPicUrl;
    }

    public void setIdentityPicUrl(final String identityPicUrl) {
        this.identityPicUrl = identityPicUrl;
    }
}
