/*
 * Carries one freeze of an account: the nested Account, a reason category and free-text reason,
 * whether the freeze is long-term, optional start and end times, and a state. The class only holds
 * data. No method compares the start with the end time or ties isForever to freezeEndTime, so
 * those rules rest with whatever code fills and reads it.
 */
package com.mirario.institute.authx.service.bff.entity.user.data.service.sa.api.account;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;
import com.mirario.institute.authx.service.bff.enums.common.AccountState;
import com.mirario.institute.authx.service.bff.enums.common.ReasonType;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class AccountFreeze  extends ABaseEntity{
    
    /**
     * A serialVersionUID is checked only against streams of this same class, so sharing the number
     * used in Account causes no clash between the two.
     */
    private static final long serialVersionUID = -5025428246144190714L;
    
    @ApiModelProperty("人员账号")
    private Account account;
    
    @ApiModelProperty("账号冻结类型 [BACKLIST:黑名单 FREEZE:冻结 OTHER:其他]")
    private ReasonType reasonType;
    
    @ApiModelProperty("账号冻结原因")
    private String reason;
    
    
    
    public Account getAccount() {
        return account;
    }
    public void setAccount(Account account) {
        this.account = account;
    }
    public ReasonType getReasonType() {
        return reasonType;
    }
    public void setReasonType(ReasonType reasonType) {
        this.reasonType = reasonType;
    }
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    
    
    public Boolean getIsForever() {
        return isForever;
    }
    public void setIsForever(Boolean isForever) {
        this.isForever = isForever;
    }
    
    /**
     * A new freeze starts as long-term; setting this to false does not require freezeEndTime to be
     * set, as the class checks neither value.
     */
    @ApiModelProperty(value = "是否长期冻结[false:否   true:是];默认是", dataType = "boolean")
    private Boolean isForever =true;
    
    /**
     * The explicit null is the same as Java's default, and nothing in this class fills in the
     * current time.
     */
    @ApiModelProperty(value = "冻结开始时间[yyyy-MM-dd HH:mm:ss];不存在,默认当前时间", dataType = "date")
    private Date freezeStartTime=null;
    
    
    public Date getFreezeStartTime() {
        return freezeStartTime;
    }
    public void setFreezeStartTime(Date freezeStartTime) {
        this.freezeStartTime = freezeStartTime;
    }
    @ApiModelProperty(value = "冻结截止时间[yyyy-MM-dd HH:mm:ss]", dataType = "date")
    private Date freezeEndTime=null;
    
    /**
     * The field has no initializer, so it is null until setState is called.
     */
    @ApiModelProperty("状态[ NORMAL:正常      FREEZE:冻结 ];默认正常状态")
    private AccountState state;
    public Date getFreezeEndTime() {
        return freezeEndTime;
    }
    public void setFreezeEndTime(Date freezeEndTime) {
        this.freezeEndTime = freezeEndTime;
    }
    public AccountState getState() {
        return state;
    }
    public void setState(AccountState state) {
        this.state = state;
    }
    
    
}
