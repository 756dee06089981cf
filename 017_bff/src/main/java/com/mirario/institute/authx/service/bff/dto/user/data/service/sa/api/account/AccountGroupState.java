/*
 * Holds a count of accounts for one group, together with a group id and an account name, as one
 * result row. The fields are boxed types, so accountCount can be null when no value was set. A
 * null count is not the same as a count of zero.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;

@ApiModel(value = "AccountGroupState", description = "普通用户组-账户数统计对象")
public class AccountGroupState extends ABaseModal {
    private static final long serialVersionUID = 70466497392317097L;

    private String groupId;
    private Integer accountCount;
    private String accountName;

    public AccountGroupState() {
        super();
    }

    /**
     * Sets all three fields in one call. No value is checked, so a negative or null count is kept
     * as given.
     */
    public AccountGroupState(String groupId, Integer accountCount, String accountName) {
        this.groupId = groupId;
        this.accountCount = accountCount;
        this.accountName = accountName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(Integer accountCount) {
        this.accountCount = accountCount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
