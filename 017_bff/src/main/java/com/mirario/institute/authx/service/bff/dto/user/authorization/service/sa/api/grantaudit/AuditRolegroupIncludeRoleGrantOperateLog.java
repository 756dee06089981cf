/*
 * Holds one grant operation log entry for a role within a role group. It records who was granted
 * (userType, userPk, grantType), who acted and how (operateAccount, operateUserName, operateType,
 * operateTime), and which role, application and business domain were involved. Every field is a
 * plain String whose hand-written accessors store and return values unchanged, so no format is
 * checked here. Lombok adds a toString over all fields and no-argument and all-arguments
 * constructors.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

/**
 * 角色组包含角色的授权操作日志
 */
@SuppressWarnings("ALL")
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class AuditRolegroupIncludeRoleGrantOperateLog implements Serializable {
    /**
     * Serialization version; changing it stops log entries that were serialized earlier from being
     * read back.
     */
    private static final long serialVersionUID = -2226871081416726219L;
    /**
     * These thirteen String fields form the all-arguments constructor's parameters in this order,
     * so a swapped argument still compiles, and moving a field changes the order.
     */
    private String userType;
    private String userPk;
    private String grantType;
    private String operateAccount;
    private String operateType;
    /**
     * The time is kept as text rather than a date type, so its format is whatever the producer
     * supplies, and nothing here parses or orders it.
     */
    private String operateTime;
    /**
     * The role is referenced as rolePk here, while the role-group member model calls it roleId, so
     * a name-based property copy between the two will not fill this field.
     */
    private String rolePk;
    private String roleName;
    private String applicationId;
    private String applicationName;
    private String businessDomainId;
    private String businessDomainName;
    private String operateUserName;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserPk() {
        return userPk;
    }

    public void setUserPk(String userPk) {
        this.userPk = userPk;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setOperateAccount(String operateAccount) {
        this.operateAccount = operateAccount;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getRolePk() {
        return rolePk;
    }

    public void setRolePk(String rolePk) {
        this.rolePk = rolePk;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setBusinessDomainId(String businessDomainId) {
        this.businessDomainId = businessDomainId;
    }

    public String getBusinessDomainId() {
        return businessDomainId;
    }

    public void setBusinessDomainName(String businessDomainName) {
        this.businessDomainName = businessDomainName;
    }

    public String getBusinessDomainName() {
        return businessDomainName;
    }

    public void setOperateUserName(String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public String getOperateUserName() {
        return operateUserName;
    }
}
