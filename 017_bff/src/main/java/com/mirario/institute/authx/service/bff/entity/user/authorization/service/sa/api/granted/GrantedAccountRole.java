/*
 * Records that one account holds one role until an optional expiry date, as a plain value object
 * with getters, setters and a readable toString.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedAccountRole  extends ABaseEntity {
    private static final long serialVersionUID = 2732016580964376061L;
    
    // account
    private String accountId;
    // role
    private String roleId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Goes through the getters, and a missing field prints as "null" rather than failing, e.g.
        // "GrantedAccountRole(accountId=a1, roleId=null, grantExpiredDate=null)".
        return "GrantedAccountRole(accountId=" + this.getAccountId() + ", roleId=" + this.getRoleId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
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
     * Keeps the caller's Date object itself, so changing that object later also changes this
     * record's expiry.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
