/*
 * Holds one access-delegation record as a mutable bean with an application id, owning user name,
 * expiry date, accessing user id and delegate user id. Each field has a plain getter and setter on
 * top of what ABaseEntity supplies. The fields match ServiceAccessDelegationCreateRequest one for
 * one.
 */
package com.mirario.institute.personal.security.center.bff.remote.cas.server.sa.api.service.entity;

import com.mirario.institute.personal.security.center.bff.base.entity.ABaseEntity;

import java.util.Date;

public class ServiceAccessDelegation extends ABaseEntity {

    private static final long serialVersionUID = -2783620321995258527L;

    /**
     * The id of the application this delegation belongs to. It has no default and stays null until
     * set.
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
     * The setter keeps the given Date reference, and the getter hands back the same object.
     * Changing that Date after the call therefore changes this entity's expiry too.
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
