/*
 * Carries the address of an uploaded appeal picture as a single string field, set and read without
 * checking or formatting.
 */
package com.mirario.institute.personal.security.center.bff.vo.response.accountappeal.data;

import com.mirario.institute.personal.security.center.bff.base.vo.response.data.IApiResponseData;

public class AccountAppealUploadPicResponseData implements IApiResponseData {

    private static final long serialVersionUID = 456845800398269143L;

    private String accountApplyPicUrl;

    public String getAccountApplyPicUrl() {
        return accountApplyPicUrl;
    }

    public void setAccountApplyPicUrl(final String accountApplyPicUrl) {
        this.accountApplyPicUrl = accountApplyPicUrl;
    }
}
