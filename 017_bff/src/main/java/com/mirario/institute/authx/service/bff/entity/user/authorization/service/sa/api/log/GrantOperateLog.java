/*
 * Holds one record of a grant operation: who carried it out (operateAccount) and when
 * (operateTime), what kind of operation and grant it was, and which subject (userType, userPk) and
 * which role (roleType, rolePk) it concerned. Every field except the time is a plain String, set
 * and read through paired accessors that do no checking, and toString renders all eight fields for
 * logging.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.log;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

/**
 *  授权操作日志
 * 
 *
 */
public class GrantOperateLog extends ABaseEntity {

    /**
     * Java serialization compares this fixed number when reading a stream back, so changing it
     * makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -8633715282798003755L;

    
    /** 操作类型 */
    private String operateType;
    /** 授权类型 */
    private String grantType;
    /** 授权对象类型 */
    private String userType;
    /**
     * 授权对象主键
     */
    private String userPk;
    /**
     * 角色类型
     */
    private String roleType;
    /**
     * 角色主键
     */
    private String rolePk;
    /**
     * 操作人
     */
    private String operateAccount;
    /**
     * 操作时间
     */
    private Date operateTime;
    
    
    /**
     * Reads each value through its getter rather than the field, so a subclass that overrides a
     * getter changes the output; super.toString() is not called, so nothing from ABaseEntity
     * appears.
     */
    @Override
    public String toString() {
        // String concatenation prints an unset field as the text null, and operateTime in Date's
        // default toString format.
        return "GrantOperateLog(operateType=" + this.getOperateType() + ", grantType=" + this.getGrantType() + ", userType=" + this.getUserType() + ", userPk=" + this.getUserPk() + ", roleType=" + this.getRoleType() + ", rolePk=" + this.getRolePk() + ", operateAccount=" + this.getOperateAccount() + ", operateTime=" + this.getOperateTime() + ")";
    }


    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserPk() {
        return userPk;
    }

    public void setUserPk(String userPk) {
        this.userPk = userPk;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRolePk() {
        return rolePk;
    }

    public void setRolePk(String rolePk) {
        this.rolePk = rolePk;
    }

    public String getOperateAccount() {
        return operateAccount;
    }

    public void setOperateAccount(String operateAccount) {
        this.operateAccount = operateAccount;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it also changes this log
     * entry.
     */
    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

}
