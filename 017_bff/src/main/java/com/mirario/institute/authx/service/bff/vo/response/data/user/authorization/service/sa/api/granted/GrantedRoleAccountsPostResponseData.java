/*
 * Carries a message and a GrantedDetail as the result of a grant, and converts itself into the
 * class with the same simple name in the ac package. of builds an instance from both values.
 * wrapperACData copies the message and hands conversion of the detail to
 * GrantedDetail.wrapperACData.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;

public class GrantedRoleAccountsPostResponseData implements IApiResponseData {

    private static final long serialVersionUID = -2162597979422101375L;
    
    private String message;
    private GrantedDetail grantedDetail;
    
    /**
     * Stores both arguments as given, with no check, so nulls are kept.
     */
    public static GrantedRoleAccountsPostResponseData of(String message, GrantedDetail grantedDetail) {
        GrantedRoleAccountsPostResponseData grantedRoleAccountsPostResponseData = new GrantedRoleAccountsPostResponseData();
        grantedRoleAccountsPostResponseData.setMessage(message);
        grantedRoleAccountsPostResponseData.setGrantedDetail(grantedDetail);
        return grantedRoleAccountsPostResponseData;
    }

    /**
     * The return type and the new instance use the fully qualified name because that class has the
     * same simple name as this one. A null grantedDetail makes this call throw
     * NullPointerException, because its wrapperACData is called without a check.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedRoleAccountsPostResponseData wrapperACData() {
        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedRoleAccountsPostResponseData responseData = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedRoleAccountsPostResponseData();
        responseData.setMessage(this.message);
        responseData.setGrantedDetail(this.grantedDetail.wrapperACData());
        return responseData;
    }
    
    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public GrantedDetail getGrantedDetail() {
        return grantedDetail;
    }

    public void setGrantedDetail(final GrantedDetail grantedDetail) {
        this.grantedDetail = grantedDetail;
    }
    
}
