/*
 * Describes a change to one user group's members as account-organization pairs, with pairs to add
 * and pairs to remove. Each pair names an account id and an organization id. Both lists default to
 * null and are stored as given.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "GroupAccountOrganizationModel", description = "用户组关联用户-组织机构的Model对象")
public class GroupAccountOrganizationModel implements Serializable {
    private static final long serialVersionUID = 8198515408017773031L;

    @ApiModelProperty(value = "用户组Id")
    private String groupId;

    /**
     * Each entry is a separate AccountOrganization, so nothing stops the same account from
     * appearing in several entries with different organizations.
     */
    private List<AccountOrganization> addAccountOrganizations;
    private List<AccountOrganization> delAccountOrganizations;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<AccountOrganization> getAddAccountOrganizations() {
        return addAccountOrganizations;
    }

    public void setAddAccountOrganizations(List<AccountOrganization> addAccountOrganizations) {
        this.addAccountOrganizations = addAccountOrganizations;
    }

    public List<AccountOrganization> getDelAccountOrganizations() {
        return delAccountOrganizations;
    }

    public void setDelAccountOrganizations(List<AccountOrganization> delAccountOrganizations) {
        this.delAccountOrganizations = delAccountOrganizations;
    }

    /**
     * An inner class, not a static one, so each instance is tied to an enclosing
     * GroupAccountOrganizationModel. Ordinary Java code must create it through an outer instance,
     * as outer.new AccountOrganization().
     */
    public class AccountOrganization {

        private String accountId;
        private String organizationId;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }
    }

}
