/*
 * Carries a per-group summary of role grants: the number of roles, one role name, the grant time
 * and the grantor, as a serializable modal on ABaseModal. It is the group counterpart of the
 * account role-count modal, with groupId in place of accountId, and stores values without checks.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

public class GrantedGroupRoleCount extends ABaseModal {

    private static final long serialVersionUID = 70466497392317097L;
    
    /**
     * 用户组id
     */
    private String groupId;
    
    /**
     * 当前用户组下的角色个数
     */
    private long roleCount;
    
    /**
     * 当前用户组下的角色名称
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
     * Leaves roleCount at 0 and the reference fields null.
     */
    public GrantedGroupRoleCount() {
        super();
    }

    /**
     * roleCount is a primitive long, so a count that was never given cannot be told apart from a
     * real 0; for example, a group built with the no-argument constructor reports 0 roles.
     */
    public GrantedGroupRoleCount(String groupId, long roleCount, String roleName, Date grantDate, String grantAccount) {
        super();
        this.groupId = groupId;
        this.roleCount = roleCount;
        this.roleName = roleName;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getRoleCount() {
        return roleCount;
    }

    /**
     * Any long is accepted, including negative values; nothing here ties the count to roleName.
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
     * Builds the text through the getters, printing null fields as "null".
     */
    @Override
    public String toString() {
        return "GrantedGroupRoleCount(groupId=" + getGroupId() + ", roleCount=" + getRoleCount() + ", roleName=" + getRoleName() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
    }
    
    
}
