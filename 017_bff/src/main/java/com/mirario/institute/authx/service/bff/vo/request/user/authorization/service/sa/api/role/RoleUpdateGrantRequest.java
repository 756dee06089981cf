/*
 * Carries a role's data-grant settings for an update through IApiUpdateRequest. The role id is
 * hidden from the Swagger model and is set through setId.
 */
package com.mirario.institute.authx.service.bff.vo.request.user.authorization.service.sa.api.role;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiUpdateRequest;

import io.swagger.annotations.ApiModelProperty;

public class RoleUpdateGrantRequest implements IApiUpdateRequest {

    private static final long serialVersionUID = 6002556449210326472L;

    /**
     * Hidden from Swagger, so the documented body omits it and the id has to arrive through setId.
     */
    @ApiModelProperty(hidden = true)
    private String id;

    /**
     * These are Boolean wrappers rather than primitives, so a flag the client leaves out stays
     * null, which is different from false.
     */
    private Boolean canDataGrant;
    private String dataGrantUrl;
    private Boolean canManDataGrant;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public Boolean getCanDataGrant() {
        return canDataGrant;
    }

    public void setCanDataGrant(Boolean canDataGrant) {
        this.canDataGrant = canDataGrant;
    }

    public String getDataGrantUrl() {
        return dataGrantUrl;
    }

    public void setDataGrantUrl(String dataGrantUrl) {
        this.dataGrantUrl = dataGrantUrl;
    }

    public Boolean getCanManDataGrant() {
        return canManDataGrant;
    }

    public void setCanManDataGrant(Boolean canManDataGrant) {
        this.canManDataGrant = canManDataGrant;
    }
}
