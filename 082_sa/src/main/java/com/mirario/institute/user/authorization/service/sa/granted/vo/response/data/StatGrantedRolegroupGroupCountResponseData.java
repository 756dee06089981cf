/*
 * Holds role-group counts per group as the data part of an API response; of is the usual entry
 * point, creating the object, setting its only field through the setter and returning it for the
 * caller to wrap.
 */
package com.mirario.institute.user.authorization.service.sa.granted.vo.response.data;

import com.mirario.institute.common.vo.response.data.IApiResponseData;
import com.mirario.institute.user.authorization.service.sa.granted.modal.GrantedRolegroupGroupCount;

import java.util.List;

public class StatGrantedRolegroupGroupCountResponseData implements IApiResponseData {
    private static final long serialVersionUID = 6933374415285335610L;

    public static StatGrantedRolegroupGroupCountResponseData of(List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts) {
        StatGrantedRolegroupGroupCountResponseData responseData = new StatGrantedRolegroupGroupCountResponseData();
        responseData.setGrantedRolegroupGroupCounts(grantedRolegroupGroupCounts);
        return responseData;
    }

    /**
     * No validation applies here: an empty list stays empty, null stays null, and the setter may
     * replace the list at any time.
     */
    private List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts;

    public List<GrantedRolegroupGroupCount> getGrantedRolegroupGroupCounts() {
        return grantedRolegroupGroupCounts;
    }

    public void setGrantedRolegroupGroupCounts(List<GrantedRolegroupGroupCount> grantedRolegroupGroupCounts) {
        this.grantedRolegroupGroupCounts = grantedRolegroupGroupCounts;
    }
}
