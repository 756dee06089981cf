/*
 * Carries a per-account summary of role grants: a role count, one role name, the grant time and
 * the grantor, as a serializable modal on ABaseModal. It is a plain value holder, so the
 * constructor and setters store what they receive without any check or conversion.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

public class GrantedAccountRoleCount extends ABaseModal {

    private static final long serialVersionUID = 70466497392317097L;

    /**
     * 用户id
     */
    private String accountId;

    /**
     * 当前用户下的角色个数
     */
    private long roleCount;

    /**
     * 当前用户下的角色名称
     */
    private String roleName;

    /**
     * 授权时间
     */
    private Date grantDate;

    /**
     * 授权人
     */
    private String grantAccount;

    /**
     * Leaves roleCount at 0 and the reference fields null until the setters run.
     */
    public GrantedAccountRoleCount() {
        super();

    }
    
    /**
     * roleCount is a primitive long, so it can never be null. A count that was never set therefore
     * looks the same as a real count of 0, for example an account built with the no-argument
     * constructor reports 0 roles.
     */
    public GrantedAccountRoleCount(String accountId, long roleCount, String roleName, Date grantDate,
            String grantAccount) {
        super();
        this.accountId = accountId;
        this.roleCount = roleCount;
        this.roleName = roleName;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getRoleCount() {
        return roleCount;
    }

    /**
     * Any long is accepted, including negative values; nothing here ties the count to the roleName
     * field.
     */
    public void setRoleCount(long roleCount) {
        this.roleCount = roleCount;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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
     * Follows the same pattern as the other modals: values are read through the getters, and null
     * names or dates print as the text "null".
     */
    @Override
    public String toString() {
        return "GrantedAccountRoleCount(accountId=" + getAccountId() + ", roleCount=" + getRoleCount() + ", roleName="
                + getRoleName() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
    }

}
