/*
 * Wraps a LabelModel together with a label id and an array of account ids, so one request carries
 * a label and the accounts linked to it. The fields default to null and are stored as given.
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.system.LabelModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "LabelAddModel", description = "标签新增修改对象")
public class LabelAddModel extends ABaseModal {
    private static final long serialVersionUID = 9013046353232638879L;

    @ApiModelProperty(value = "标签Id")
    private String id;

    @ApiModelProperty(value = "标签Model对象")
    private LabelModel labelModel;

    @ApiModelProperty(value = "人员账户Id数组")
    private String[] accountIds;

    /**
     * Overrides the base class's id accessors, so the label id lives in this class's private
     * field.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setLabelModel(LabelModel labelModel) {
        this.labelModel = labelModel;
    }

    public LabelModel getLabelModel() {
        return labelModel;
    }

    public void setAccountIds(String[] accountIds) {
        this.accountIds = accountIds;
    }

    public String[] getAccountIds() {
        return accountIds;
    }
}
