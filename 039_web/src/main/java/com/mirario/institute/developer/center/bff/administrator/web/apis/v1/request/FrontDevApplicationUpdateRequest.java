/*
 * Binds application fields onto a subclass of DevApplication and adds an operator id and a
 * developer id of its own. validate checks the required text fields, and buildEntity produces the
 * plain entity.
 */
package com.mirario.institute.developer.center.bff.administrator.web.apis.v1.request;

import com.mirario.institute.developer.center.backend.common.vo.request.IApiUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevApplication;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

public class FrontDevApplicationUpdateRequest extends DevApplication implements IApiUpdateRequest {

    private static final long serialVersionUID = -2078122685956144862L;

    // 操作人id
    private String operatorId;

    private String developerId; // 开发者id

    public FrontDevApplicationUpdateRequest() {
        super();
    }

    /**
     * copyProperties writes only the properties that DevApplication itself exposes. So operatorId
     * and developerId reach the entity only if DevApplication declares properties with the same
     * names. The copy is shallow.
     */
    public DevApplication buildEntity() {
        DevApplication entity = new DevApplication();
        BeanUtils.copyProperties(this, entity);
        return entity;
    }

    /**
     * Checks name, then description, then systemId, and stops at the first one that is null or "".
     * For example, name "app" with description "" fails at the second check. Whitespace-only
     * values pass.
     */
    public boolean validate() {
        if(StringUtils.isEmpty(getName())){
            return false;
        }

        if(StringUtils.isEmpty(getDescription())){
            return false;
        }

        if(StringUtils.isEmpty(getSystemId())){
            return false;
        }

        return true;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }
}
