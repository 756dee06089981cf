/*
 * Carries a per-group account tally: a group id, a number of accounts and an account name. Values
 * are set through the three-argument constructor or the setters and read back unchanged through
 * the getters.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.post;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "GroupOrganizationAccountStat", description = "岗位用户组-帐号数统计对象")
public class GroupOrganizationAccountStat extends ABaseModal {
    private static final long serialVersionUID = 8022567923969173386L;
    private String groupId;
    /**
     * accountCount is an Integer, so an unset count reads as null rather than 0. Null-check it
     * before arithmetic or unboxing.
     */
    private Integer accountCount;
    private String accountName;

    public GroupOrganizationAccountStat() {}

    public GroupOrganizationAccountStat(final String groupId, final Integer accountCount, final String accountName) {
        this.groupId = groupId;
        this.accountCount = accountCount;
        this.accountName = accountName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public Integer getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(final Integer accountCount) {
        this.accountCount = accountCount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }
}
