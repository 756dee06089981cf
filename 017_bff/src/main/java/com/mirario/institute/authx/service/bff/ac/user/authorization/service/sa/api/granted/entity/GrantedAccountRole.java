/*
 * Holds one grant of a role to a data-service account, together with an expiry date. Each field
 * has plain accessors, and toString is written by hand.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.role.Role;

import java.util.Date;

public class GrantedAccountRole extends ABaseEntity {

    private static final long serialVersionUID = 2732016580964376061L;

    /**
     * Fully qualified because the simple name Account in this package resolves to the flat Account
     * class beside it, not to the data-service type.
     */
    private com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account account;

    public com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account getAccount() {

        return account;

    }

    public void setAccount(com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account account) {

        this.account = account;

    }

    private Role role;

    public Role getRole() {

        return role;

    }

    public void setRole(Role role) {

        this.role = role;

    }

    private Date grantExpiredDate;

    public Date getGrantExpiredDate() {

        return grantExpiredDate;

    }

    public void setGrantExpiredDate(Date grantExpiredDate) {

        this.grantExpiredDate = grantExpiredDate;

    }

    @Override
    public String toString() {

        // Builds the text through the getters, so the nested account and role print via their own
        // toString and nulls print as null. Fields of the base class are not included.
        return "GrantedAccountRole(account=" + getAccount() + ", role=" + getRole() + ", grantExpiredDate="
                + getGrantExpiredDate() + ")";

    }

}
