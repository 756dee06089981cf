/*
 * Wraps a single GrantedRolegroupAccountCount as response data, unlike
 * GrantedRolegroupAccountCountResponseData, which holds a list; of builds an instance around one
 * value.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupAccountCount;

public class GrantedRolegroupAccountCountLoadResponseData implements IApiResponseData {

    private static final long serialVersionUID = 6933374415285335610L;
    
    /**
     * Null until of or the setter stores a value; of stores its argument as given, null included.
     */
    private GrantedRolegroupAccountCount grantedRolegroupAccountCount;
    
    public static GrantedRolegroupAccountCountLoadResponseData of(GrantedRolegroupAccountCount grantedRolegroupAccountCount) {
        GrantedRolegroupAccountCountLoadResponseData grantedRolegroupAccountCountLoadResponseData = new GrantedRolegroupAccountCountLoadResponseData();
        grantedRolegroupAccountCountLoadResponseData.setGrantedRolegroupAccountCount(grantedRolegroupAccountCount);
        return grantedRolegroupAccountCountLoadResponseData;
    }

    public GrantedRolegroupAccountCount getGrantedRolegroupAccountCount() {
        return grantedRolegroupAccountCount;
    }

    public void setGrantedRolegroupAccountCount(final GrantedRolegroupAccountCount grantedRolegroupAccountCount) {
        this.grantedRolegroupAccountCount = grantedRolegroupAccountCount;
    }
    
}
