/*
 * Holds one role granted to an account, with the date the grant expires, the date it was made and
 * who made it, as a serializable modal built on ABaseModal. Values arrive either through the
 * five-argument constructor or through the setters. Nothing is checked or defaulted: any field not
 * given stays null, and each getter returns exactly what was stored.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class GrantedAccountDetail extends ABaseModal {

    private static final long serialVersionUID = 2732016580964376061L;

    /**
     * 用户id
     */
    private String accountId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 授权截止日期
     */
    private Date grantExpiredDate;

    /**
     * Leaves every field null, so a framework or caller can create the object empty and fill it
     * afterwards through the setters.
     */
    public GrantedAccountDetail() {
        super();
    }

    /**
     * The argument order differs from the order the fields are declared in, and grantExpiredDate
     * and grantDate sit next to each other with the same type, so swapping them still compiles;
     * check the order when calling.
     */
    public GrantedAccountDetail(String accountId, String roleName, Date grantExpiredDate, Date grantDate,
            String grantAccount) {
        super();
        this.accountId = accountId;
        this.roleName = roleName;
        this.grantExpiredDate = grantExpiredDate;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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
     * hidden = true keeps this field out of the Swagger model description. The explicit null is
     * the same value Java would give the field anyway.
     */
    @ApiModelProperty(value = "创建时间", hidden = true)
    private Date grantDate = null;

    public Date getGrantDate() {
        return grantDate;
    }

    public void setGrantDate(Date grantDate) {
        this.grantDate = grantDate;
    }

    @ApiModelProperty(value = "创建人", hidden = true)
    private String grantAccount = null;

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    /**
     * Reads the values through the getters, so a subclass that overrides a getter changes the
     * printed text. Null fields print as "null", and dates use Date's own toString format.
     */
    @Override
    public String toString() {
        return "GrantedAccountDetail(accountId=" + getAccountId() + ", roleName=" + getRoleName()
                + ", grantExpiredDate=" + getGrantExpiredDate() + ", grantDate=" + getGrantDate() + ", grantAccount="
                + getGrantAccount() + ")";
    }

}
