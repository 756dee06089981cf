/*
 * Describes how an account is frozen: which account, a reason type and a free-text reason, whether
 * the freeze is open-ended, start and end times, and a state string. Values are stored as given,
 * with no checks. The only defaults are isForever (true) and the two dates (null).
 */
package com.mirario.institute.authx.service.bff.dto.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value = "AccountFreezeModel", description = "账户冻结Model对象")
public class AccountFreezeModel extends ABaseModal {
    private static final long serialVersionUID = -5838870994707649229L;

    @ApiModelProperty(value = "人员账户ID")
    private String accountId;

    /**
     * Stored as a free string. The annotation lists the expected codes, but nothing here limits
     * the value to them.
     */
    @ApiModelProperty(value = "账号冻结类型 [BACKLIST:黑名单 FREEZE:冻结 OTHER:其他]")
    private String reasonType;

    @ApiModelProperty(value = "原因")
    private String reason;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setIsForever(Boolean isForever) {
        this.isForever = isForever;
    }

    public Boolean getIsForever() {
        return isForever;
    }

    /**
     * Defaults to true, so a model that never calls setIsForever describes a long-term freeze. The
     * boxed type also lets a caller set null.
     */
    @ApiModelProperty(value = "是否长期冻结[false:否   true:是];默认是", dataType = "boolean")
    private Boolean isForever = true;

    /**
     * The annotation says an empty start means the current time, but this class leaves the field
     * null. Any such default comes from whoever consumes the model.
     */
    @ApiModelProperty(value = "冻结开始时间[yyyy-MM-dd HH:mm:ss]，如果为空则默认为当前时间", dataType = "date")
    private Date freezeStartTime = null;

    public void setFreezeStartTime(Date freezeStartTime) {
        this.freezeStartTime = freezeStartTime;
    }

    public Date getFreezeStartTime() {
        return freezeStartTime;
    }

    /**
     * No order against freezeStartTime is enforced here, and null is allowed.
     */
    @ApiModelProperty(value = "冻结截止时间[yyyy-MM-dd HH:mm:ss]", dataType = "date")
    private Date freezeEndTime = null;

    @ApiModelProperty(value = "状态[ NORMAL:正常      FREEZE:冻结  ];默认正常状态")
    private String state;

    public void setFreezeEndTime(Date freezeEndTime) {
        this.freezeEndTime = freezeEndTime;
    }

    public Date getFreezeEndTime() {
        return freezeEndTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
