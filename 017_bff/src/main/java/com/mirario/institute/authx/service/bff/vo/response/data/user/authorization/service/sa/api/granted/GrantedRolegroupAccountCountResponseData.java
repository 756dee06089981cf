/*
 * Wraps a list of GrantedRolegroupAccountCount entries as response data; of builds an instance
 * around a given list in one call.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;

import java.util.List;

public class GrantedRolegroupAccountCountResponseData implements IApiResponseData {

    private static final long serialVersionUID = 6933374415285335610L;
    
    /**
     * Has no default, unlike the list in GrantedRoleGroupCountResponseData, so it stays null until
     * of or the setter runs. The given list reference is stored as it is.
     */
    private List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts;
    
    public static GrantedRolegroupAccountCountResponseData of(List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts) {
        GrantedRolegroupAccountCountResponseData grantedRolegroupAccountCountResponseData = new GrantedRolegroupAccountCountResponseData();
        grantedRolegroupAccountCountResponseData.setGrantedRolegroupAccountCounts(grantedRolegroupAccountCounts);
        return grantedRolegroupAccountCountResponseData;
    }

    public List<GrantedRolegroupAccountCount> getGrantedRolegroupAccountCounts() {
        return grantedRolegroupAccountCounts;
    }

    public void setGrantedRolegroupAccountCounts(final List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts) {
        this.grantedRolegroupAccountCounts = grantedRolegroupAccountCounts;
    }
    
}
