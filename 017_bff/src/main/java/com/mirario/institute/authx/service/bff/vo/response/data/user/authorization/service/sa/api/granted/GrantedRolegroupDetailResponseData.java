/*
 * Response form of GrantedRolegroupDetail that copies a given detail, field by field, into a new
 * instance marked as load response data.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiLoadResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupDetail;

public class GrantedRolegroupDetailResponseData extends GrantedRolegroupDetail implements IApiLoadResponseData {

    private static final long serialVersionUID = -2873867144806561610L;

    public static GrantedRolegroupDetailResponseData of(GrantedRolegroupDetail grantedRolegroupDetail) {
        GrantedRolegroupDetailResponseData responseData = new GrantedRolegroupDetailResponseData();
        // A null source gives an empty instance with no fields set, so of never returns null.
        if (grantedRolegroupDetail == null) {
            return responseData;
        } else {
            // Copies the rolegroup id, grant expiry, role name, grant date and id; any other field
            // of the source is not carried over.
            responseData.setRolegroupId(grantedRolegroupDetail.getRolegroupId());
            responseData.setGrantExpiredDate(grantedRolegroupDetail.getGrantExpiredDate());
            responseData.setRoleName(grantedRolegroupDetail.getRoleName());
            responseData.setGrantDate(grantedRolegroupDetail.getGrantDate());
            responseData.setId(grantedRolegroupDetail.getId());
        }
        return responseData;
    }
    
}
