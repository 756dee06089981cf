/*
 * Carries the body for creating an access delegation, which createServiceAccessDelegation
 * serialises as JSON. Its five fields mirror ServiceAccessDelegation, each with a plain getter and
 * setter. No field is validated or defaulted, so any of them may be null when the request is sent.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.personal.security.center.bff.base.vo.request.IApiRequest;

import java.util.Date;

public class ServiceAccessDelegationCreateRequest implements IApiRequest {

    private static final long serialVersionUID = -8081428182000428107L;

    /**
     * The target application's id. Nothing here checks that it is present before the create call.
     */
    private String applicationId;
    /**
     * 归属用户名
     */
    private String username;
    /**
     * 过期
     */
    private Date expiredDate;
    /**
     * 访问的统一身份管理系统用户ID
     */
    private String accessUserId;
    /**
     * 授予该应用使用权限的目标用户（非归属用户）
     */
    private String delegateUserId;

    /**
     * The public no-argument constructor lets JSON and bean tools create an instance and then fill
     * it through the setters.
     */
    public ServiceAccessDelegationCreateRequest() {
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    /**
     * The Date is stored as given, by reference. Its form on the wire depends on the encoder Feign
     * uses, not on this class.
     */
    public void setExpiredDate(Date expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getAccessUserId() {
        return accessUserId;
    }

    public void setAccessUserId(String accessUserId) {
        this.accessUserId = accessUserId;
    }

    public String getDelegateUserId() {
        return delegateUserId;
    }

    public void setDelegateUserId(String delegateUserId) {
        this.delegateUserId = delegateUserId;
    }

}
