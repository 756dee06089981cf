/*
 * Packages role-group account counts as a response payload for the API layer. Construction goes
 * through of, which fills the single list field via the setter; reading back uses the getter,
 * which hands out that same list rather than a copy.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupAccountCount;

import java.util.List;

public class StatGrantedRolegroupAccountCountResponseData implements IApiResponseData {
    private static final long serialVersionUID = 6933374415285335610L;

    /**
     * Passing null leaves the field null, so getGrantedRolegroupAccountCounts then returns null as
     * well.
     */
    public static StatGrantedRolegroupAccountCountResponseData of(List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts) {
        StatGrantedRolegroupAccountCountResponseData responseData = new StatGrantedRolegroupAccountCountResponseData();
        responseData.setGrantedRolegroupAccountCounts(grantedRolegroupAccountCounts);
        return responseData;
    }

    private List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts;

    public List<GrantedRolegroupAccountCount> getGrantedRolegroupAccountCounts() {
        return grantedRolegroupAccountCounts;
    }

    public void setGrantedRolegroupAccountCounts(List<GrantedRolegroupAccountCount> grantedRolegroupAccountCounts) {
        this.grantedRolegroupAccountCounts = grantedRolegroupAccountCounts;
    }
}
