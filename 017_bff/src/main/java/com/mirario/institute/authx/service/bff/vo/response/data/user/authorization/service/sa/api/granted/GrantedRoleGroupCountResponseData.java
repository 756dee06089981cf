/*
 * Wraps a list of GrantedRoleGroupCount entries as response data; of builds an instance from a
 * list in one call.
 */
package com.mirario.institute.authx.service.bff.vo.response.data.user.authorization.service.sa.api.granted;

import com.google.common.collect.Lists;
import com.mirario.institute.authx.service.bff.base.vo.response.data.IApiResponseData;
import com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.granted.GrantedRoleGroupCount;

import java.util.List;

public class GrantedRoleGroupCountResponseData implements IApiResponseData {

    private static final long serialVersionUID = 483966973349965459L;
    
    /**
     * Empty by default, so an instance made with new returns an empty list. of and
     * setGrantedRoleGroupCounts replace it with the given reference, so passing null leaves the
     * field null.
     */
    private List<GrantedRoleGroupCount> grantedRoleGroupCounts = Lists.newArrayList();
    
    public static GrantedRoleGroupCountResponseData of(List<GrantedRoleGroupCount> grantedRoleGroupCounts) {
        GrantedRoleGroupCountResponseData grantedRoleGroupCountResponseData = new GrantedRoleGroupCountResponseData();
        grantedRoleGroupCountResponseData.setGrantedRoleGroupCounts(grantedRoleGroupCounts);
        return grantedRoleGroupCountResponseData;
    }

    public List<GrantedRoleGroupCount> getGrantedRoleGroupCounts() {
        return grantedRoleGroupCounts;
    }

    public void setGrantedRoleGroupCounts(final List<GrantedRoleGroupCount> grantedRoleGroupCounts) {
        this.grantedRoleGroupCounts = grantedRoleGroupCounts;
    }
    
}
