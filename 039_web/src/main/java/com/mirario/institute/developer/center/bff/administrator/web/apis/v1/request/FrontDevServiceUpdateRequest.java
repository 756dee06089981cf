/*
 * Carries a service update as a DevService subclass with an extra operator id, developer id,
 * access-token flag and auth-method model. validate checks the same five fields as the create
 * request. buildEntity copies this object's properties onto a new DevService so that a plain
 * entity can be passed on.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description 更新服务 attrs
 **/
public class FrontDevServiceUpdateRequest extends DevService implements IApiUpdateRequest {

    private static final long serialVersionUID = -2378697230356033662L;

    private String operatorId;

    private String developerId;

    private Boolean passAccessToken;

    private DevServiceAuthMethodModel authMethod;

    /**
     * Spring BeanUtils copies matching named properties, shallowly. The extra fields land on the
     * entity only if DevService has writable properties with the same names.
     */
    public DevService buildEntity() {
        DevService entity = new DevService();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    public boolean validate() {
        // null and "" fail, but whitespace passes. No id is checked here, and developerId,
        // passAccessToken and authMethod are optional.
        if (
                !StringUtils.isEmpty(getName())
                        &&
                        !StringUtils.isEmpty(getDescription())
                        &&
                        !StringUtils.isEmpty(getOrigin())
                        &&
                        !StringUtils.isEmpty(getSystemId())
                        &&
                        !StringUtils.isEmpty(getOperatorId())
        ) {
            return true;
        } else {
            return false;
        }
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(final String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(final String developerId) {
        this.developerId = developerId;
    }

    public Boolean getPassAccessToken() {
        return passAccessToken;
    }

    public void setPassAccessToken(final Boolean passAccessToken) {
        this.passAccessToken = passAccessToken;
    }

    public DevServiceAuthMethodModel getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(final DevServiceAuthMethodModel authMethod) {
        this.authMethod = authMethod;
    }
}
