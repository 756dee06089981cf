/*
 * Carries the fields for creating a service access delegation: the application, the username, an
 * expiry date, and the accessing and delegate user ids. They are held as plain mutable properties
 * with no validation, and any of them may be null.
 */
package com.mirario.institute.authx.service.bff.remote.cas.server.sa.api.service.vo.request;

import com.mirario.institute.authx.service.bff.base.vo.request.IApiRequest;

import java.util.Date;

public class ServiceAccessDelegationCreateRequest implements IApiRequest {
    private static final long serialVersionUID = -8081428182000428107L;

    /**
     * 应用标识
     *
     */
    private String applicationId;

    /**
     * 用户名
     *
     */
    private String username;

    /**
     * 过期时间
     *
     */
    private Date expiredDate;

    /**
     * 访问用户标识
     *
     */
    private String accessUserId;

    /**
     * 代理用户标识
     *
     */
    private String delegateUserId;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }

    /**
     * Stores the caller's Date reference as is, so later changes to that Date object also change
     * this request.
     */
    public void setExpiredDate(final Date expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getAccessUserId() {
        return accessUserId;
    }

    public void setAccessUserId(final String accessUserId) {
        this.accessUserId = accessUserId;
    }

    public String getDelegateUserId() {
        return delegateUserId;
    }

    public void setDelegateUserId(final String delegateUserId) {
        this.delegateUserId = delegateUserId;
    }
}
