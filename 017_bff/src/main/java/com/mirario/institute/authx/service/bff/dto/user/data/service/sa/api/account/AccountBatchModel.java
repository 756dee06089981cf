/*
 * Bundles an array of account ids with one AccountFreezeModel, so one freeze setting can be sent
 * for several accounts at once. The Swagger annotations document each field in the API
 * description.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "AccountBatchModel", description = "批量操作Model对象")
public class AccountBatchModel extends ABaseModal {
    private static final long serialVersionUID = 8656673718135073247L;

    @ApiModelProperty(value = "账号ID数组")
    private String[] ids;


    @ApiModelProperty(value = "账号冻结信息")
    private AccountFreezeModel accountFreezeModel;

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    /**
     * Returns the stored array itself, so writing into it changes this model.
     */
    public String[] getIds() {
        return ids;
    }

    public void setAccountFreezeModel(AccountFreezeModel accountFreezeModel) {
        this.accountFreezeModel = accountFreezeModel;
    }

    public AccountFreezeModel getAccountFreezeModel() {
        return accountFreezeModel;
    }
}
