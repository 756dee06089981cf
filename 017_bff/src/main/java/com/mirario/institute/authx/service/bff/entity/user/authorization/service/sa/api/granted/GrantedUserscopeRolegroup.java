/*
 * Records that one user scope holds one role group until an optional expiry date, pairing
 * userscopeId with rolegroupId in the same shape as the other grant records.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedUserscopeRolegroup  extends ABaseEntity {    
    private static final long serialVersionUID = 4597874381876315713L;
    
    // userscope
    private String userscopeId;
    // rolegroup
    private String rolegroupId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Joins the getter values with string concatenation, so any field left unset shows as
        // "null" in the output instead of raising an error.
        return "GrantedUserscopeRolegroup(userscopeId=" + this.getUserscopeId() + ", rolegroupId=" + this.getRolegroupId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }
    public String getUserscopeId() {
        return userscopeId;
    }
    public void setUserscopeId(final String userscopeId) {
        this.userscopeId = userscopeId;
    }
    public String getRolegroupId() {
        return rolegroupId;
    }
    public void setRolegroupId(final String rolegroupId) {
        this.rolegroupId = rolegroupId;
    }
    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }
    /**
     * Stores the given Date reference directly, so changes the caller makes to that object later
     * are visible here; null is accepted.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
