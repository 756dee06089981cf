/*
 * Update-request body that sets a role's data-grant options: two Boolean flags and a grant URL,
 * plus an id hidden from the Swagger model.
 */
package com.mirario.institute.developer.center.bff.remote.auth.sa.feign.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;

import io.swagger.annotations.ApiModelProperty;

public class RoleUpdateGrantRequest implements IApiUpdateRequest {

    private static final long serialVersionUID = 6002556449210326472L;

    /**
     * Hidden in the API docs only; the field is still read and written like the others.
     */
    @ApiModelProperty(hidden = true)
    private String id;

    /**
     * Boolean wrappers, so each flag can be null as well as true or false, and a request can leave
     * a flag unset.
     */
    private Boolean canDataGrant;
    private String dataGrantUrl;
    private Boolean canManDataGrant;

    public String getId() {
        return id;
    }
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
