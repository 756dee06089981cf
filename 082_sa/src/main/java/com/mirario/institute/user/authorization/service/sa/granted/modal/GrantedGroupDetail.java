/*
 * Holds one role granted to a user group, with its expiry date, its grant date and the grantor, as
 * a serializable modal on ABaseModal. It matches the account detail modal field for field, with
 * groupId in place of accountId. The constructor and setters store values as given, and any value
 * not supplied stays null.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class GrantedGroupDetail extends ABaseModal {

    private static final long serialVersionUID = 2732016580964376061L;

    /**
     * 用户组id
     */
    private String groupId;

    /**
     * 角色名称
     */
    private String roleName;
    
    /**
     * 授权截止日期
     */
    private Date grantExpiredDate;
    
    /**
     * Leaves every field null for later filling through the setters.
     */
    public GrantedGroupDetail() {
        super();
    }

    /**
     * As in the account version, grantExpiredDate comes before grantDate and both are Dates, so
     * swapping them in a call still compiles; check the argument order.
     */
    public GrantedGroupDetail(String groupId, String roleName, Date grantExpiredDate, Date grantDate, String grantAccount) {
        super();
        this.groupId = groupId;
        this.roleName = roleName;
        this.grantExpiredDate = grantExpiredDate;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Date getGrantExpiredDate() {
        return grantExpiredDate;
    }

    public void setGrantExpiredDate(Date grantExpiredDate) {
        this.grantExpiredDate = grantExpiredDate;
    }

    /**
     * hidden = true keeps the grant time out of the Swagger model description; the explicit null
     * matches Java's default.
     */
    @ApiModelProperty(value = "授权时间", hidden = true)
    private Date grantDate = null;
    
    public Date getGrantDate() {
        return grantDate;
    }

    public void setGrantDate(Date grantDate) {
        this.grantDate = grantDate;
    }

    /**
     * The grantor is also hidden from the Swagger model description and starts as null.
     */
    @ApiModelProperty(value = "授权人", hidden = true)
    private String grantAccount = null;

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    /**
     * Reads values through the getters; null fields print as "null", and dates use Date's default
     * text form.
     */
    @Override
    public String toString() {
        return "GrantedGroupDetail(groupId=" + getGroupId() + ", roleName=" + getRoleName() + ", grantExpiredDate=" + getGrantExpiredDate() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
    }
    
}
