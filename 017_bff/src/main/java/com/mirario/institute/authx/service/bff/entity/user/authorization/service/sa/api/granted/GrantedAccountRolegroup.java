/*
 * Records that one account holds one role group until an optional expiry date; it has the same
 * shape as the account-to-role record, with rolegroupId in place of roleId.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.granted;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantedAccountRolegroup  extends ABaseEntity {    
    private static final long serialVersionUID = -4300348123366020054L;
    
    // account
    private String accountId;
    // rolegroup
    private String rolegroupId;
    // 授权到期日期
    private Date grantExpiredDate; // '授权到期日期'
    
    @Override
    public String toString() {
        // Built from the getters through string concatenation, so null fields appear as the text
        // "null" instead of raising an error.
        return "GrantedAccountRolegroup(accountId=" + this.getAccountId() + ", rolegroupId=" + this.getRolegroupId() + ", grantExpiredDate=" + this.getGrantExpiredDate() + ")";
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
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
     * Stores the given Date reference directly, and null is accepted, leaving the record with no
     * expiry value.
     */
    public void setGrantExpiredDate(final Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }
}
