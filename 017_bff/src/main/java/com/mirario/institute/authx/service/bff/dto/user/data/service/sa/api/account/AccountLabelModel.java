/*
 * Pairs an array of account ids with an array of label ids for an account-label relation request.
 * The two arrays are independent: nothing here ties their lengths or positions together. Each
 * getter returns the stored array itself, not a copy.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "AccountLabelModel", description = "账户标签关系Model对象")
public class AccountLabelModel extends ABaseModal {
    private static final long serialVersionUID = -5973802820600343557L;

    @ApiModelProperty(value = "人员账户Id数组")
    private String[] accountIds;

    @ApiModelProperty(value = "标签信息Id数组")
    private String[] labelIds;

    public void setAccountIds(String[] accountIds) {
        this.accountIds = accountIds;
    }

    public String[] getAccountIds() {
        return accountIds;
    }

    public void setLabelIds(String[] labelIds) {
        this.labelIds = labelIds;
    }

    public String[] getLabelIds() {
        return labelIds;
    }
}
