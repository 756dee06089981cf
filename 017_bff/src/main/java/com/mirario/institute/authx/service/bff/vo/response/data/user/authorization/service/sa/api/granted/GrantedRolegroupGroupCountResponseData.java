/*
 * Wraps a list of GrantedRolegroupGroupCount entries as response data; of builds an instance
 * around a given list.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRolegroupGroupCount;

import java.util.List;

public class GrantedRolegroupGroupCountResponseData implements IApiResponseData {

    private static final long serialVersionUID = 6933374415285335610L;
    
    /**
     * Has no default value: the field is null until of or the setter stores a list, and a null
     * argument is stored as null.
     */
    private List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts;
    
    public static GrantedRolegroupGroupCountResponseData of(List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts) {
        GrantedRolegroupGroupCountResponseData grantedRolegroupGroupCountResponseData = new GrantedRolegroupGroupCountResponseData();
        grantedRolegroupGroupCountResponseData.setGrantedRolegroupGroupCounts(grantedRolegroupGroupCounts);
        return grantedRolegroupGroupCountResponseData;
    }

    public List<GrantedRolegroupGroupCount> getGrantedRolegroupGroupCounts() {
        return grantedRolegroupGroupCounts;
    }

    public void setGrantedRolegroupGroupCounts(final List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts) {
        this.grantedRolegroupGroupCounts = grantedRolegroupGroupCounts;
    }
    
}
