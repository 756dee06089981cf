/*
 * Holds one grant of a role group to a data-service account, together with an expiry date. It
 * mirrors GrantedAccountRole field for field, with Rolegroup in place of Role.
 */
package com.mirario.institute.authx.service.bff.ac.user.authorization.service.sa.api.granted.entity;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.rolegroup.Rolegroup;

import java.util.Date;

public class GrantedAccountRolegroup extends ABaseEntity {

    private static final long serialVersionUID = -4300348123366020054L;

    /**
     * Fully qualified because the simple name Account in this package refers to the flat Account
     * class beside it, not to the data-service type.
     */
    private com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account account;

    public com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account getAccount() {

        return account;

    }

    public void setAccount(com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account.Account account) {

        this.account = account;

    }

    private Rolegroup rolegroup;

    public Rolegroup getRolegroup() {

        return rolegroup;

    }

    public void setRolegroup(Rolegroup rolegroup) {

        this.rolegroup = rolegroup;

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

        // Concatenates the three getter results, so nested objects appear via their own toString
        // and nulls print as null. Base-class fields are left out.
        return "GrantedAccountRolegroup(account=" + getAccount() + ", rolegroup=" + getRolegroup()
                + ", grantExpiredDate=" + getGrantExpiredDate() + ")";

    }

}
