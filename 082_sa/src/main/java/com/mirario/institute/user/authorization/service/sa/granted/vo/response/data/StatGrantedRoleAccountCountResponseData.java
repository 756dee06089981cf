/*
 * Wraps a list of granted-role account counts as an API response payload; the static factory of
 * builds one through the setter, and the getter and setter pass the same list reference in and out
 * unchanged.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRoleAccountCount;

import java.util.List;

public class StatGrantedRoleAccountCountResponseData implements IApiResponseData {
    private static final long serialVersionUID = 483966973349965459L;

    /**
     * Null or empty input is stored as given, since the factory neither checks nor copies the
     * list.
     */
    public static StatGrantedRoleAccountCountResponseData of(List<GrantedRoleAccountCount> grantedRoleAccountCounts) {
        StatGrantedRoleAccountCountResponseData responseData = new StatGrantedRoleAccountCountResponseData();
        responseData.setGrantedRoleAccountCounts(grantedRoleAccountCounts);
        return responseData;
    }

    private List<GrantedRoleAccountCount> grantedRoleAccountCounts;

    public List<GrantedRoleAccountCount> getGrantedRoleAccountCounts() {
        return grantedRoleAccountCounts;
    }

    public void setGrantedRoleAccountCounts(List<GrantedRoleAccountCount> grantedRoleAccountCounts) {
        this.grantedRoleAccountCounts = grantedRoleAccountCounts;
    }
}
