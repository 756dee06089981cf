/*
 * Response form of GrantedRoleDetail that copies a given detail, field by field, into a new
 * instance marked as load response data.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleDetail;

public class GrantedRoleDetailResponseData extends GrantedRoleDetail implements IApiLoadResponseData {

    private static final long serialVersionUID = -2873867144806561610L;

    public static GrantedRoleDetailResponseData of(GrantedRoleDetail grantedRoleDetail) {
        GrantedRoleDetailResponseData responseData = new GrantedRoleDetailResponseData();
        // A null source gives an empty instance with no fields set, so of never returns null.
        if (grantedRoleDetail == null) {
            return responseData;
        } else {
            // Copies the role id, grant expiry, role name, grant date and id; any other field of
            // the source is not carried over.
            responseData.setRoleId(grantedRoleDetail.getRoleId());
            responseData.setGrantExpiredDate(grantedRoleDetail.getGrantExpiredDate());
            responseData.setRoleName(grantedRoleDetail.getRoleName());
            responseData.setGrantDate(grantedRoleDetail.getGrantDate());
            responseData.setId(grantedRoleDetail.getId());
        }
        return responseData;
    }
    
}
