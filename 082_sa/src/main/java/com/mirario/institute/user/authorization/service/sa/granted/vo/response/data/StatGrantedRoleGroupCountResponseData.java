/*
 * Carries per-group counts of granted roles back to an API caller: of creates an empty instance,
 * hands the list to the setter and returns it, so the response holds exactly the list it was
 * given.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleGroupCount;

import java.util.List;

public class StatGrantedRoleGroupCountResponseData implements IApiResponseData {
    private static final long serialVersionUID = 483966973349965459L;

    public static StatGrantedRoleGroupCountResponseData of(List<GrantedRoleGroupCount> grantedRoleGroupCounts) {
        StatGrantedRoleGroupCountResponseData responseData = new StatGrantedRoleGroupCountResponseData();
        responseData.setGrantedRoleGroupCounts(grantedRoleGroupCounts);
        return responseData;
    }

    /**
     * The list is kept by reference, so changes the caller makes after calling of still show in
     * the response.
     */
    private List<GrantedRoleGroupCount> grantedRoleGroupCounts;

    public List<GrantedRoleGroupCount> getGrantedRoleGroupCounts() {
        return grantedRoleGroupCounts;
    }

    public void setGrantedRoleGroupCounts(List<GrantedRoleGroupCount> grantedRoleGroupCounts) {
        this.grantedRoleGroupCounts = grantedRoleGroupCounts;
    }
}
