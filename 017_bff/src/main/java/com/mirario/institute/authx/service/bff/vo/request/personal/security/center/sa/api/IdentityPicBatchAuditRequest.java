/*
 * Carries an audit reason and an audit status, both plain strings, plus a map named mapBean that
 * is hidden from the Swagger model; it implements IApiRequest and has no paging fields.
 */
package com.mirario.institute.authx.service.bff.vo.request.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

public class IdentityPicBatchAuditRequest implements IApiRequest {

    private static final long serialVersionUID = 8264519261451416463L;

    private String auditReason;

    public String getAuditReason() {
        return auditReason;
    }
    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    private String auditStatus;

    public String getAuditStatus() {
        return auditStatus;
    }
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Has no initializer, so getMapBean returns null until setMapBean is called.
     */
    @ApiModelProperty(hidden=true)
    private Map<String, Object> mapBean;

    public Map<String, Object> getMapBean() {
        return mapBean;
    }
    public void setMapBean(Map<String, Object> mapBean) {
        this.mapBean = mapBean;
    }

}
