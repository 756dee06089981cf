/*
 * Carries one role that belongs to a role group as seven strings: the role's id, name and
 * description, plus the id and name of its application and business domain. It is Serializable,
 * and Lombok generates toString and the no-argument and all-arguments constructors. The accessors
 * are hand-written and do no checks, so any field may be null.
 */
package com.mirario.institute.authx.service.bff.dto.user.authorization.service.sa.api.grantaudit;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;

/**
 * 角色组包含的角色
 */
@SuppressWarnings("ALL")
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class AuditRolegroupIncludeRole implements Serializable {
    /**
     * Changing this value makes instances that were serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -823978410488992461L;
    /**
     * The all-arguments constructor takes the seven instance fields in this declaration order, so
     * reordering them changes its parameter order.
     */
    private String roleId;
    private String roleName;
    private String roleDescription;
    private String applicationId;
    private String applicationName;
    private String businessDomainId;
    private String businessDomainName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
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
}
