/*
 * Carries a per-account summary of role-group grants: how many role groups the account holds, one
 * role-group name, when the grant was made and by whom. It mirrors the role-count modal field for
 * field, with role groups in place of roles. Values are stored as given, with no checks, through
 * either the full constructor or the setters.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

public class GrantedAccountRolegroupCount extends ABaseModal {

    private static final long serialVersionUID = -6560215089781914172L;

    /**
     * 用户id
     */
    private String accountId;

    /**
     * 当前用户下的角色组个数
     */
    private long rolegroupCount;

    /**
     * 当前用户下的角色组名称
     */
    private String rolegroupName;

    /**
     * 授权时间
     */
    private Date grantDate;

    /**
     * 授权人
     */
    private String grantAccount;

    /**
     * Leaves rolegroupCount at 0 and every reference field null.
     */
    public GrantedAccountRolegroupCount() {
        super();
    }

    /**
     * The arguments follow the field declaration order, so a call reads the same way the fields
     * are listed above.
     */
    public GrantedAccountRolegroupCount(String accountId, long rolegroupCount, String rolegroupName, Date grantDate,
            String grantAccount) {
        super();
        this.accountId = accountId;
        this.rolegroupCount = rolegroupCount;
        this.rolegroupName = rolegroupName;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns a primitive, so an unset count and a real count of zero both come back as 0.
     */
    public long getRolegroupCount() {
        return rolegroupCount;
    }

    /**
     * Accepts any long value; keeping it consistent with rolegroupName is left to the code that
     * fills this object.
     */
    public void setRolegroupCount(long rolegroupCount) {
        this.rolegroupCount = rolegroupCount;
    }

    public String getRolegroupName() {
        return rolegroupName;
    }

    public void setRolegroupName(String rolegroupName) {
        this.rolegroupName = rolegroupName;
    }

    public Date getGrantDate() {
        return grantDate;
    }

    public void setGrantDate(Date grantDate) {
        this.grantDate = grantDate;
    }

    public String getGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(String grantAccount) {
        this.grantAccount = grantAccount;
    }

    /**
     * Builds the text through the getters; a null name or date prints as "null" rather than
     * causing an exception.
     */
    @Override
    public String toString() {
        return "GrantedAccountRolegroupCount(accountId=" + getAccountId() + ", rolegroupCount=" + getRolegroupCount()
                + ", rolegroupName=" + getRolegroupName() + ", grantDate=" + getGrantDate() + ", grantAccount="
                + getGrantAccount() + ")";
    }

}
