/*
 * Records that one user scope holds one role until an optional expiry date; like the other grant
 * records it only carries data through getters, setters and toString.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedUserscopeRole  extends ABaseEntity {        
    private static final long serialVersionUID = 17926508258514861L;
    
    // userscope
    private String userscopeId;
    // role
    private String roleId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Joins the getter values into one line; fields that were never set print as "null", e.g.
        // "GrantedUserscopeRole(userscopeId=s1, roleId=null, grantExpiredDate=null)".
        return "GrantedUserscopeRole(userscopeId=" + this.getUserscopeId() + ", roleId=" + this.getRoleId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }
    public String getUserscopeId() {
        return userscopeId;
    }
    public void setUserscopeId(final String userscopeId) {
        this.userscopeId = userscopeId;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(final String roleId) {
        this.roleId = roleId;
    }
    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    /**
     * Keeps the caller's Date object itself rather than a copy, and null leaves the expiry unset.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
