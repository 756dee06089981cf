/*
 * Carries a per-group summary of role-group grants: the number of role groups, one role-group
 * name, the grant time and the grantor. It is the group counterpart of the account role-group
 * count modal and, like it, only stores and returns the values it is given.
 */
package com.mirario.institute.user.authorization.service.sa.granted.modal;

import com.mirario.institute.common.modal.ABaseModal;

import java.util.Date;

/**
 * 当前用户组下的角色组个数
 *
 */
public class GrantedGroupRolegroupCount extends ABaseModal {

    private static final long serialVersionUID = -6560215089781914172L;
    
    /**
     * 用户组id
     */
    private String groupId;
    
    /**
     * 当前用户组下的角色组个数
     */
    private long rolegroupCount;
    
    
    /**
     * 当前用户组下的角色组名称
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
     * Leaves rolegroupCount at 0 and every other field null until the setters run.
     */
    public GrantedGroupRolegroupCount() {
        super();
    }

    /**
     * The arguments follow the field declaration order: group id, count, name, grant time,
     * grantor.
     */
    public GrantedGroupRolegroupCount(String groupId, long rolegroupCount, String rolegroupName, Date grantDate, String grantAccount) {
        super();
        this.groupId = groupId;
        this.rolegroupCount = rolegroupCount;
        this.rolegroupName = rolegroupName;
        this.grantDate = grantDate;
        this.grantAccount = grantAccount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns a primitive, so an unset count and a real count of zero both come back as 0.
     */
    public long getRolegroupCount() {
        return rolegroupCount;
    }

    /**
     * Accepts any long value; keeping it in step with rolegroupName is up to the code that fills
     * this object.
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
     * Reads values through the getters, so a null name or date prints as "null" rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "GrantedGroupRolegroupCount(groupId=" + getGroupId() + ", rolegroupCount=" + getRolegroupCount() + ", rolegroupName=" + getRolegroupName() + ", grantDate=" + getGrantDate() + ", grantAccount=" + getGrantAccount() + ")";
    }

}
