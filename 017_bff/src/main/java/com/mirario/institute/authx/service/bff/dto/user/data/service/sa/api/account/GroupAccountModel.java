/*
 * Describes a change to one user group's membership: account ids to add and account ids to remove,
 * sent together. It implements Serializable directly instead of extending ABaseModal, so it does
 * not take on that base class's members.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "GroupAccountsModel", description = "用户组关联用户的Model对象")
public class GroupAccountModel implements Serializable {
    private static final long serialVersionUID = 3620390164750487991L;

    @ApiModelProperty(value = "用户组Id")
    private String groupId;

    /**
     * Both arrays default to null. Nothing here checks that an id appears in only one of them.
     */
    @ApiModelProperty(value = "新增的人员账户Id数组")
    private String[] addAccountIds;
    @ApiModelProperty(value = "移除的人员账户Id数组")
    private String[] delAccountIds;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String[] getAddAccountIds() {
        return addAccountIds;
    }

    public void setAddAccountIds(String[] addAccountIds) {
        this.addAccountIds = addAccountIds;
    }

    public String[] getDelAccountIds() {
        return delAccountIds;
    }

    public void setDelAccountIds(String[] delAccountIds) {
        this.delAccountIds = delAccountIds;
    }

}
