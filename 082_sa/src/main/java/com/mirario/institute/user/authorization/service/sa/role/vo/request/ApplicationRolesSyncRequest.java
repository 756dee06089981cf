/*
 * Request body holding a single sync URL string for an application-roles sync call, read through
 * its plain getter and setter.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiRequest;

public class ApplicationRolesSyncRequest implements IApiRequest {

    private static final long serialVersionUID = -1338821885604867589L;

    private String syncUrl;

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

}
