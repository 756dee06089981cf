/*
 * Authn look-up response carrying a list of Application entities; of builds a new instance and
 * assigns the list through setApplications.
 */
package com.mirario.institute.backend.base.api.v1.vo.authn.response;

import com.mirario.institute.developer.center.backend.common.vo.response.IApiResponseData;
import com.mirario.institute.developer.center.backend.management.domain.entity.Application;

import java.util.List;

/**
 * 鉴权查询响应
 */
public class AuthnApplicationsResponseData implements IApiResponseData {

    private static final long serialVersionUID = 2869223357551783616L;

    private List<Application> applications;

    /**
     * The list is kept as the same reference, so getApplications returns whatever order and
     * contents the caller passes, null included.
     */
    public static AuthnApplicationsResponseData of(List<Application> applications) {
        AuthnApplicationsResponseData data = new AuthnApplicationsResponseData();
        data.setApplications(applications);
        return data;
    }

    public List<Application> getApplications() {
        return applications;
    }

    public void setApplications(final List<Application> applications) {
        this.applications = applications;
    }

}
