/*
 * Holds one API-usage application: an application id and the requested APIs packed into a single
 * string, whose format is left to the code that writes and reads it.
 */
package com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity;

import com.mirario.institute.developer.center.backend.common.entity.ABaseEntity;

public class ApplyApiUsage extends ABaseEntity {

    private static final long serialVersionUID = -5379448131976118315L;

    // 申请的数据
    private String applicationId;
    private String apis;

    public String getApplicationId() {
        return applicationId;
    }
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
    public String getApis() {
        return apis;
    }
    public void setApis(String apis) {
        this.apis = apis;
    }
}
