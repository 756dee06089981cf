/*
 * Carries the data for creating a service: it inherits every DevService property and adds an
 * operator id, a developer id, an access-token flag and an auth-method model. A caller first runs
 * validate, which needs a name, description, origin, system id and operator id. It then calls
 * buildEntity to get a plain DevService built from this object's bean properties.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.bff.administrator.domain.model.DevServiceAuthMethodModel;
import com.mirario.institute.developer.center.backend.common.vo.request.IApiCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevService;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

/**
 * @description 创建服务 attrs
 **/
public class FrontDevServiceCreateRequest extends DevService implements IApiCreateRequest {

    private static final long serialVersionUID = -8469243930912305822L;

    private String operatorId;

    private String developerId;

    private Boolean passAccessToken;

    private DevServiceAuthMethodModel authMethod;

    /**
     * Spring BeanUtils.copyProperties matches properties by name. The four extra fields reach the
     * entity only where DevService has a writable property with the same name. The copy is
     * shallow, so nested objects are shared with this request.
     */
    public DevService buildEntity() {
        DevService entity = new DevService();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    public boolean validate() {
        // Spring StringUtils.isEmpty is true only for null or "", so a value of " " passes.
        // developerId, passAccessToken and authMethod are never checked.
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
