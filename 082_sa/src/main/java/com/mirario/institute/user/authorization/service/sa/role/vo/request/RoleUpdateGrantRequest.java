/*
 * Partial update of a role's data-grant settings: canDataGrant, dataGrantUrl and canManDataGrant.
 * The id field is hidden from the API documentation model.
 */
package com.mirario.institute.user.authorization.service.sa.role.vo.request;

import com.mirario.institute.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;

import io.swagger.annotations.ApiModelProperty;

import org.apache.commons.lang3.StringUtils;

public class RoleUpdateGrantRequest implements IApiUpdateRequest {

    private static final long serialVersionUID = 6002556449210326472L;

    @ApiModelProperty(hidden = true)
    private String id;

    private Boolean canDataGrant;

    private String dataGrantUrl;

    private Boolean canManDataGrant;

    /**
     * Changes the given role in place and returns that same object. The URL is copied only when
     * non-empty, and each flag only when non-null, so fields the client omits keep their stored
     * values. For example, sending canDataGrant=false alone leaves the URL and canManDataGrant
     * unchanged.
     */
    public Role buildEntity(Role entity) {
        if (StringUtils.isNotEmpty(dataGrantUrl)) {
            entity.setDataGrantUrl(dataGrantUrl);
        }
        if (canDataGrant != null) {
            entity.setCanDataGrant(canDataGrant);
        }

        if (canManDataGrant != null) {
            entity.setCanManDataGrant(canManDataGrant);
        }

        return entity;
    }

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
