/*
 * Describes one row of a grant batch, pairing a subject (userType plus userPk) with a role or role
 * group (roleType plus rolePk), together with who granted or cancelled it and when. The type
 * fields decide how the matching key field is read, and GrantBatch's derived getters filter rows
 * on exactly these type strings.
 */
package com.mirario.institute.authx.service.bff.entity.user.authorization.service.sa.api.grantbatch;

import com.mirario.institute.authx.service.bff.base.entity.ABaseEntity;

import java.util.Date;

public class GrantBatchDetail extends ABaseEntity {
    private static final long serialVersionUID = 276218020309106070L;

    /**
     * Possible codes for operateType, which is stored as a String with no check against these
     * values.
     */
    public static final String OPERATE_TYPE_GRANT = "1";
    public static final String OPERATE_TYPE_REVOKE = "2";
    
    /**
     * userType must equal one of these strings exactly, case included, for GrantBatch to count the
     * row's userPk as an account, user scope or group key.
     */
    public static final String USER_TYPE_ACCOUNT = "Account";
    public static final String USER_TYPE_USERSCOPE = "Userscope";
    public static final String USER_TYPE_GROUP = "Group";
    
    /**
     * roleType must match one of these strings exactly for GrantBatch to list the row's rolePk as
     * a role or a role group.
     */
    public static final String ROLE_TYPE_ROLE = "Role";
    public static final String ROLE_TYPE_ROLEGROUP = "Rolegroup";
    
    private String batchId; // 授权批次 
    private String operateType; // 操作类型 
    private String userType; // 用户类型 
    /**
     * Holds a key whose meaning depends on userType, so the pair must be set together.
     */
    private String userPk; // 用户主键 
    private String roleType; // 权限类型 
    /**
     * Holds a key whose meaning depends on roleType, so the pair must be set together.
     */
    private String rolePk; // 权限主键 
    private String grantAccount; // 授权人 
    private Date grantTime; // 授权时间 
    private String cancelAccount; // 取消授权人 
    private Date cancelTime; // 取消授权时间
    
    public String getBatchId() {
        return batchId;
    }
    public void setBatchId(final String batchId) {
        this.batchId = batchId;
    }
    public String getOperateType() {
        return operateType;
    }
    public void setOperateType(final String operateType) {
        this.operateType = operateType;
    }
    public String getUserType() {
        return userType;
    }
    public void setUserType(final String userType) {
        this.userType = userType;
    }
    public String getUserPk() {
        return userPk;
    }
    public void setUserPk(final String userPk) {
        this.userPk = userPk;
    }
    public String getRoleType() {
        return roleType;
    }
    public void setRoleType(final String roleType) {
        this.roleType = roleType;
    }
    public String getRolePk() {
        return rolePk;
    }
    public void setRolePk(final String rolePk) {
        this.rolePk = rolePk;
    }
    public String getGrantAccount() {
        return grantAccount;
    }
    public void setGrantAccount(final String grantAccount) {
        this.grantAccount = grantAccount;
    }
    public Date getGrantTime() {
        return grantTime;
    }
    public void setGrantTime(final Date grantTime) {
        this.grantTime = grantTime;
    }
    public String getCancelAccount() {
        return cancelAccount;
    }
    public void setCancelAccount(final String cancelAccount) {
        this.cancelAccount = cancelAccount;
    }
    public Date getCancelTime() {
        return cancelTime;
    }
    public void setCancelTime(final Date cancelTime) {
        this.cancelTime = cancelTime;
    }
}
