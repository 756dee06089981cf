/*
 * Carries a message and a GrantedDetail as a post result, and converts itself into the class with
 * the same simple name in the ac package. It has no factory, so both fields must be filled through
 * the setters before wrapperACData is called.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedDetail;

public class GrantedUserscopeRolesPostResponseData implements IApiResponseData {

    private static final long serialVersionUID = -1568886225981439362L;
    
    private String message;
    private GrantedDetail grantedDetail;
    
    /**
     * Copies the message and converts the detail through GrantedDetail.wrapperACData. If
     * setGrantedDetail was never called, the field is null and this throws NullPointerException.
     */
    public com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedUserscopeRolesPostResponseData wrapperACData() {
        com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedUserscopeRolesPostResponseData responseData = new com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.vo.response.data.GrantedUserscopeRolesPostResponseData();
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
